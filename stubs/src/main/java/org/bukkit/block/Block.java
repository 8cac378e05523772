// Stand-in for Bukkit's Block: a position in a world.
package org.bukkit.block;

import org.bukkit.*;

public record Block(World world, int x, int y, int z) {
    public int getY() { return y; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return getState().type(); }
    public void setType(Material type) { new BlockState(this, type, null).update(true, true); }

    public BlockState getState() {
        return world.changed.getOrDefault(this, new BlockState(this, y < 64 ? Material.STONE : Material.AIR, null));
    }
}
