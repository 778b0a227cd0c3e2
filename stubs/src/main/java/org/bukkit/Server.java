// Stand-in for the server that loads a plug-in: the API's Server, and a console main that loads
// the plug-in from plugin.yml, enables it and turns console lines into players' events and commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike the API, where Server is an interface, this is a concrete class, and its load, run and
 * main methods have no counterpart there.
 */
public class Server {
    private final CommandSender console = System.out::println;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Gives a plain Command looked up by lower-cased name, whereas the API's method returns a
     * PluginCommand.
     */
    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Loads the plug-in that plugin.yml names, with its data folder in pluginsFolder, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, Object> description = YamlConfiguration.read(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", new HashMap<>());
        for (String name : declared.keySet()) {
            commands.put(name.toLowerCase(), new Command(name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Returns nothing here, whereas the API's dispatchCommand returns a boolean.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Carries out one console line; false for stop. */
    public boolean run(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
            return true;
        }
        if (words[0].equals("stop")) {
            return false;
        }
        if (words.length < 2 || words[0].equals("kill") && words.length < 3) {
            console.sendMessage("Unknown line: " + line);
            return true;
        }
        if (words[0].equals("mobpickup")) {
            pluginManager.callEvent(new EntityPickupItemEvent(new Entity(words[1])));
            return true;
        }
        Player player = players.computeIfAbsent(words[words[1].startsWith("/") ? 0 : 1], Player::new);
        switch (words[0]) {
            case "join":
                pluginManager.callEvent(new PlayerJoinEvent(player));
                break;
            case "kill":
                Player victim = players.computeIfAbsent(words[2], Player::new);
                victim.setKiller(player);
                pluginManager.callEvent(new PlayerDeathEvent(victim));
                break;
            case "die":
                player.setKiller(null);
                pluginManager.callEvent(new PlayerDeathEvent(player));
                break;
            case "respawn":
                pluginManager.callEvent(new PlayerRespawnEvent(player));
                break;
            case "pickup":
                pluginManager.callEvent(new EntityPickupItemEvent(player));
                break;
            default:
                if (!words[1].startsWith("/")) {
                    console.sendMessage("Unknown line: " + line);
                    return true;
                }
                dispatchCommand(player, line.trim().substring(words[0].length()).trim().substring(1));
        }
        console.sendMessage(player.getName() + ": level " + player.getLevel() + ", xp bar " + player.getExp());
        return true;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.load(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.trim().isEmpty() && !server.run(line)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        plugin.onDisable();
    }
}
