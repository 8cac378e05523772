// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Location;

public final class Player extends Entity {
    public Player(Location location) { super(location); }
}
