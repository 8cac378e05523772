/*
 * Starts the plugin on enable. It writes the default config if none exists, creates the scheduler
 * wrapper, loads the validated settings, builds the crater healer, registers the creeper listener
 * and wires the command executor and tab completer. The settings live in one field that reload()
 * replaces as a whole. The listener and healer fetch them through settings() on each event, so a
 * reload applies to the next explosion without re-registering anything.
 */
package net.pellano.creeperconduct;

import net.pellano.creeperconduct.lib.folialib.FoliaLib;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/** Entry point: owns the loaded settings and registers the explosion modifier. */
public final class CreeperConductPlugin extends JavaPlugin {

    private PluginSettings settings;
    private CraterHealer healer;
    private FoliaLib foliaLib;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        this.foliaLib = new FoliaLib(this);
        // Settings must be loaded before the listener is registered and before the summary below
        // is logged, because both read this field.
        this.settings = PluginSettings.load(getConfig(), getLogger());
        this.healer = new CraterHealer(this);

        getServer().getPluginManager().registerEvents(new CreeperExplosionListener(this), this);

        CreeperConductCommand command = new CreeperConductCommand(this);
        PluginCommand pluginCommand = getCommand("creeperconduct");
        // getCommand returns null when the command is not declared in the plugin description, so
        // the executor is only wired if it exists.
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }

        getLogger().info("CreeperConduct enabled: " + settings.summary());
    }

    public void reload() {
        // The file is re-read from disk first, so the new settings see current edits and not the
        // cached config.
        reloadConfig();
        settings = PluginSettings.load(getConfig(), getLogger());
        getLogger().info("CreeperConduct config reloaded: " + settings.summary());
    }

    public PluginSettings settings() {
        return settings;
    }

    public CraterHealer healer() {
        return healer;
    }

    public FoliaLib foliaLib() {
        return foliaLib;
    }
}
