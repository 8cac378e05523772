// Stand-in for Bukkit's BlockState: a block's type and stored content, such as a sign's text.
package org.bukkit.block;

import org.bukkit.Material;

public record BlockState(Block block, Material type, String text) {
    /**
     * Ignores both flags; Bukkit's returns false without force if the type has changed.
     */
    public void update(boolean force, boolean applyPhysics) { block.world().changed.put(block, this); }
}
