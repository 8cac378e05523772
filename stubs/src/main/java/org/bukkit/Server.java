// Stand-in for a Minecraft server running the plugin on the classpath; main is its console.
package org.bukkit;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    /** A tick scheduler task; cancel() clears its body. */
    public static final class Task {
        private Consumer<Task> body;
        private long wait, period;

        public void cancel() { body = null; }
    }

    public final World world = new World("world", this);
    private final Path pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();

    public Server(Path pluginsFolder) { this.pluginsFolder = pluginsFolder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    /** Loads and enables the plugin that plugin.yml names. */
    public JavaPlugin load() throws Exception {
        ConfigurationSection yml = new ConfigurationSection(new Yaml().load(Server.class.getResourceAsStream("/plugin.yml")));
        ConfigurationSection declared = yml.getConfigurationSection("commands");
        for (String name : declared.getKeys(false)) {
            commands.put(name, new PluginCommand((String) declared.get(name + ".usage")));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, pluginsFolder.resolve((String) yml.get("name")));
        // Only onEnable runs here; Bukkit calls onLoad before it.
        plugin.onEnable();
        return plugin;
    }

    /**
     * Bukkit schedules timers through getScheduler() with an owning plugin; these tasks have no
     * owner.
     */
    public void runTaskTimer(Consumer<Task> body, long delay, long period) {
        Task task = new Task();
        task.body = body;
        task.wait = delay;
        task.period = period;
        tasks.add(task);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (Task task : List.copyOf(tasks)) {
                if (task.body != null && --task.wait <= 0) {
                    task.wait = task.period;
                    task.body.accept(task);
                }
            }
            tasks.removeIf(task -> task.body == null);
        }
    }

    /** Runs a console line and returns what it prints. */
    public String console(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].equals("explode") && w.length >= 4) {
            world.entities.clear();
            Location at = new Location(world, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            Creeper creeper = new Creeper(at, w.length > 4 && w[4].equals("charged"));
            Entity player = new Player(new Location(world, at.x() + 2, at.y(), at.z()));
            Entity mob = new Entity(new Location(world, at.x() - 2, at.y(), at.z()));
            long before = world.missing();
            float radius = creeper.explode();
            return String.format(Locale.ROOT, "radius %.1f, %d blocks broken, player -%.1f, mob -%.1f",
                    radius, world.missing() - before, 20 - player.health, 20 - mob.health);
        }
        if (w[0].equals("tick") && w.length == 2) {
            tick(Integer.parseInt(w[1]));
            return world.missing() + " blocks missing";
        }
        PluginCommand command = commands.get(w[0]);
        if (command == null) {
            return "Unknown command: " + w[0];
        }
        List<String> out = new ArrayList<>();
        command.execute(out::add, w[0], Arrays.copyOfRange(w, 1, w.length));
        return String.join("\n", out);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"));
        server.load();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (!line.isBlank()) {
                System.out.println(server.console(line));
            }
        }
    }
}
