// Stand-in for Bukkit's Entity, with a health; a plain one is a mob.
package org.bukkit.entity;

import org.bukkit.*;

public class Entity {
    public double health = 20;
    private final Location location;

    public Entity(Location location) {
        this.location = location;
        location.world().entities.add(this);
    }

    public World getWorld() { return location.world(); }
    public Location getLocation() { return location; }
}
