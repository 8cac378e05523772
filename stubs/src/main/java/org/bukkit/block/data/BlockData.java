// Stand-in for Bukkit's BlockData: just the material.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
}
