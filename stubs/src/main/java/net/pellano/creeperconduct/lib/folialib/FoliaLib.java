// Small replacement for FoliaLib: its timer hands on to the stand-in server's scheduler.
package net.pellano.creeperconduct.lib.folialib;

import java.util.function.Consumer;

import org.bukkit.*;
import org.bukkit.plugin.java.JavaPlugin;

public final class FoliaLib {
    private final JavaPlugin plugin;

    public FoliaLib(JavaPlugin plugin) { this.plugin = plugin; }

    public FoliaLib getScheduler() { return this; }

    /**
     * Ignores location; FoliaLib on Folia runs the task on that location's region.
     */
    public void runAtLocationTimer(Location location, Consumer<Server.Task> body, long delay, long period) {
        plugin.getServer().runTaskTimer(body, delay, period);
    }
}
