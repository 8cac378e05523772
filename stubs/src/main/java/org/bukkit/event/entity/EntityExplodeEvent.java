// Stand-in for Bukkit's EntityExplodeEvent.
package org.bukkit.event.entity;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public final class EntityExplodeEvent extends EntityEvent {
    private final List<Block> blocks = new ArrayList<>();
    private float yield = 1;

    public EntityExplodeEvent(Entity entity) { super(entity); }
    public List<Block> blockList() { return blocks; }
    public float getYield() { return yield; }
    public void setYield(float yield) { this.yield = yield; }
}
