/*
 * Serves the command that re-reads the plugin's settings. Exactly one argument, reload in any
 * case, calls the plugin's reload and confirms to the sender. Anything else returns false, which
 * makes Bukkit send the usage.
 */
package net.pellano.creeperconduct;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/** Handles {@code /creeperconduct reload}: re-reads config.yml. */
public final class CreeperConductCommand implements CommandExecutor, TabCompleter {

    private final CreeperConductPlugin plugin;

    public CreeperConductCommand(CreeperConductPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }
        plugin.reload();
        sender.sendMessage("CreeperConduct config reloaded.");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty or partial first word, such as RE, lowercases to a prefix of reload, so reload
        // is offered.
        return args.length == 1 && "reload".startsWith(args[0].toLowerCase(Locale.ROOT)) ? List.of("reload") : List.of();
    }
}
