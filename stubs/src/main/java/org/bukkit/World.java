// Stand-in for a Minecraft world: flat, stone below y = 64, air above; changed blocks kept in a map.
package org.bukkit;

import java.util.*;

import org.bukkit.block.*;
import org.bukkit.entity.Entity;

public final class World {
    public final Map<Block, BlockState> changed = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final Server server;
    public int drops;
    private final String name;

    public World(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() { return name; }

    /** How many blocks are air where the flat terrain has stone. */
    public long missing() {
        return changed.entrySet().stream().filter(e -> e.getKey().getY() < 64 && e.getValue().type().isAir()).count();
    }
}
