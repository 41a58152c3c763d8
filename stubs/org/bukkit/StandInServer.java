// Stand-in of a Minecraft server, written for RuneCircles because no registry serves one. It does the host's
// part and no more: it loads the plugin named by plugin.yml, holds one world with one player, Steve, runs the
// scheduler and the event listeners, and takes typed lines from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

/**
 * Acts as the host server: it builds the plugin from plugin.yml's main class, enables it, and
 * turns typed lines into block edits, spawns, events, ticks and commands. Unlike Bukkit, where the
 * plugin manager and scheduler are objects of their own, both getters here return the server
 * itself. Here runTaskLater returns nothing rather than a task, and callEvent invokes matching
 * handlers through reflection in registration order, with no priorities. Time passes only on a
 * tick line, so delayed tasks wait until then.
 */
public class StandInServer {
    private record Task(long tick, Runnable run) {
    }

    public final World world = new World();
    public final Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;
    private long now;

    /** Loads the plugin as a server does: from plugin.yml, with its data folder in pluginsFolder, and enables it. */
    public StandInServer(File pluginsFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        steve.op = true;
        Map<?, ?> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line.trim());
        }
        server.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Carries out one typed line; a bad line is reported and skipped. */
    public void handle(String line) {
        System.out.println("> " + line);
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "setblock" -> world.blocks.put(List.of(number(w[1]), number(w[2]), number(w[3])), material(w[4]));
                case "summon" -> new Monster(new Location(world, decimal(w[1]), decimal(w[2]), decimal(w[3])));
                case "effect" -> steve.addPotionEffect(
                        new PotionEffect(PotionEffectType.valueOf(w[1].toUpperCase()), number(w[2]), number(w[3])));
                case "health" -> steve.setHealth(decimal(w[1]));
                case "fire" -> steve.setFireTicks(number(w[1]));
                case "deop" -> steve.op = false;
                case "drop" -> callEvent(new PlayerDropItemEvent(steve,
                        new Item(steve.getLocation(), new ItemStack(material(w[1])))));
                case "tick" -> tick(number(w[1]));
                case "status" -> System.out.println("health " + steve.health + ", fire " + steve.fireTicks
                        + ", effects " + steve.effects.values() + ", monsters " + count(Monster.class)
                        + ", arrows " + count(Arrow.class) + ", items " + count(Item.class));
                default -> command(line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Bad line, " + e.getMessage() + ": " + line);
        }
    }

    /** Steve types a command. */
    private void command(String line) {
        if (!line.startsWith("/")) throw new IllegalArgumentException("unknown verb");
        String[] words = line.substring(1).split("\\s+");
        if (commands == null || !commands.containsKey(words[0])) {
            System.out.println("Unknown command");
            return;
        }
        plugin.onCommand(steve, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    private static double decimal(String word) {
        return Double.parseDouble(word);
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new IllegalArgumentException("unknown material " + name);
        return material;
    }

    private long count(Class<?> type) {
        return world.entities.stream().filter(type::isInstance).count();
    }

    // The plugin manager's part.

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Invokes each listener method marked @EventHandler whose parameter fits the event. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    // The scheduler's part.

    public StandInServer getScheduler() {
        return this;
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(now + delay, task));
    }

    /** Runs the given number of ticks, each running the tasks that are then due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Task task : List.copyOf(tasks)) {
                if (task.tick <= now) {
                    tasks.remove(task);
                    task.run.run();
                }
            }
        }
    }
}
