/*
 * Reads each option from the configuration once into public final fields, substituting defaults
 * for missing keys. The listener and healer read these fields directly on every event. Negative or
 * non-finite multipliers and radius caps become 0 with a warning. Heal timings are floored,
 * unknown material names are skipped with a warning, and per-world flags are collected into a name
 * map that appliesTo checks before falling back to worlds.default. A reload builds a fresh
 * instance through load rather than changing this one.
 */
package net.pellano.creeperconduct;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Immutable, validated snapshot of the plugin configuration. Built once at startup (and on
 * reload) so the explosion hot path never touches the YAML layer.
 */
public final class PluginSettings {

    public final boolean breakBlocks;

    public final boolean entityDamageEnabled;
    public final double mobDamageMultiplier;
    public final double playerDamageMultiplier;

    public final boolean radiusEnabled;
    public final double radiusMultiplier;
    public final double radiusMaxNormal;
    public final double radiusMaxCharged;

    public final boolean protectedBlocksEnabled;
    /**
     * An EnumSet keeps the per-block contains check in the explode handler cheap.
     */
    public final Set<Material> protectedMaterials;

    public final boolean yGatingEnabled;
    public final int minY;
    public final int maxY;

    public final boolean healEnabled;
    public final int healDelaySeconds;
    public final int healRestorePeriodTicks;
    public final int healRestoreBatchSize;

    public final boolean worldDefault;
    /**
     * Keys are world names exactly as written in the config, matched case-sensitively against
     * World.getName().
     */
    public final Map<String, Boolean> worldOverrides;

    private PluginSettings(FileConfiguration config, Logger logger) {
        // Defaults to false, so creeper explosions break no terrain unless this is enabled.
        this.breakBlocks = config.getBoolean("break-blocks", false);

        this.entityDamageEnabled = config.getBoolean("entity-damage.enabled", true);
        this.mobDamageMultiplier = nonNegative(config.getDouble("entity-damage.mob-multiplier", 1.0),
                "entity-damage.mob-multiplier", logger);
        this.playerDamageMultiplier = nonNegative(config.getDouble("entity-damage.player-multiplier", 1.0),
                "entity-damage.player-multiplier", logger);

        this.radiusEnabled = config.getBoolean("radius.enabled", false);
        this.radiusMultiplier = nonNegative(config.getDouble("radius.multiplier", 1.0),
                "radius.multiplier", logger);
        // The default of 0 means no cap, because the listener only applies a cap greater than 0.
        this.radiusMaxNormal = nonNegative(config.getDouble("radius.max-normal", 0.0),
                "radius.max-normal", logger);
        this.radiusMaxCharged = nonNegative(config.getDouble("radius.max-charged", 0.0),
                "radius.max-charged", logger);

        this.protectedBlocksEnabled = config.getBoolean("protected-blocks.enabled", true);
        this.protectedMaterials = parseMaterials(config, "protected-blocks.materials", logger);

        this.yGatingEnabled = config.getBoolean("y-gating.enabled", false);
        this.minY = config.getInt("y-gating.min-y", -64);
        this.maxY = config.getInt("y-gating.max-y", 320);

        this.healEnabled = config.getBoolean("heal.enabled", false);
        // A delay of 0 is allowed here, and the healer raises its tick delay to at least 1.
        this.healDelaySeconds = Math.max(0, config.getInt("heal.delay-seconds", 30));
        // The period and batch size are floored at 1, so each timer run restores at least one
        // block and the timer never gets a zero period.
        this.healRestorePeriodTicks = Math.max(1, config.getInt("heal.restore-period-ticks", 2));
        this.healRestoreBatchSize = Math.max(1, config.getInt("heal.restore-batch-size", 16));

        this.worldDefault = config.getBoolean("worlds.default", true);
        this.worldOverrides = parseWorlds(config);
    }

    public static PluginSettings load(FileConfiguration config, Logger logger) {
        return new PluginSettings(config, logger);
    }

    /** Whether creeper modification applies in the given world. */
    public boolean appliesTo(World world) {
        // A world with no override uses worldDefault. For example, with default true and
        // world_nether false, only the nether is excluded.
        return worldOverrides.getOrDefault(world.getName(), worldDefault);
    }

    private static double nonNegative(double value, String path, Logger logger) {
        // The isFinite check catches NaN, which fails value < 0, as well as infinities. Both -2
        // and NaN therefore become 0.
        if (value < 0 || !Double.isFinite(value)) {
            logger.warning(path + " is invalid (" + value + "); using 0.");
            return 0.0;
        }
        return value;
    }

    private static Set<Material> parseMaterials(FileConfiguration config, String path, Logger logger) {
        Set<Material> materials = EnumSet.noneOf(Material.class);
        for (String name : config.getStringList(path)) {
            // Names are trimmed first so surrounding spaces do not make a valid name unknown.
            Material mat = Material.matchMaterial(name.trim());
            if (mat == null) {
                logger.warning("Unknown material in " + path + ": '" + name + "' (skipped)");
            } else {
                materials.add(mat);
            }
        }
        return materials;
    }

    private static Map<String, Boolean> parseWorlds(FileConfiguration config) {
        Map<String, Boolean> overrides = new HashMap<>();
        ConfigurationSection section = config.getConfigurationSection("worlds");
        if (section != null) {
            // Only direct children of worlds are read, so nested sections are not treated as world
            // names.
            for (String key : section.getKeys(false)) {
                // The default key is already read into worldDefault. The case-insensitive check
                // also keeps spellings like Default out of the override map.
                if (key.equalsIgnoreCase("default")) {
                    continue;
                }
                overrides.put(key, section.getBoolean(key));
            }
        }
        return overrides;
    }

    public String summary() {
        // Locale.ROOT keeps the logged line the same regardless of server locale. The heal part
        // shows only the delay, not the period or batch size.
        return String.format(Locale.ROOT,
                "break-blocks=%b, damage=%s, radius=%s, protect=%s(%d), y-gating=%s, heal=%s",
                breakBlocks,
                entityDamageEnabled ? "mob x" + mobDamageMultiplier + "/player x" + playerDamageMultiplier : "off",
                radiusEnabled ? "x" + radiusMultiplier : "off",
                protectedBlocksEnabled ? "on" : "off", protectedMaterials.size(),
                yGatingEnabled ? "[" + minY + ".." + maxY + "]" : "off",
                healEnabled ? healDelaySeconds + "s" : "off");
    }
}
