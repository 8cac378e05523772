// Stand-in for Bukkit's EntityEvent, cancellable here.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public abstract class EntityEvent {
    private final Entity entity;
    private boolean cancelled;

    protected EntityEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
