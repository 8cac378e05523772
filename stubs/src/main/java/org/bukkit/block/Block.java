// Stand-in for Bukkit's Block: a position in a world.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.block.data.BlockData;

public record Block(World world, int x, int y, int z) {
    public int getY() { return y; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return getBlockData().material(); }
    public void setType(Material type) { setBlockData(new BlockData(type), true); }
    public void setBlockData(BlockData data, boolean applyPhysics) { world.changed.put(this, data); }

    public BlockData getBlockData() {
        return world.changed.getOrDefault(this, new BlockData(y < 64 ? Material.STONE : Material.AIR));
    }
}
