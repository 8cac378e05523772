// Stand-in for Bukkit's Material: a handful of block types.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, OBSIDIAN, BEDROCK;

    public boolean isAir() { return this == AIR; }

    /**
     * Only exact enum names in any case; Bukkit also accepts a minecraft: prefix.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
