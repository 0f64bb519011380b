// Stand-in for the Bukkit server: enables the plugin of plugin.yml, then runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Object> description;
	private final JavaPlugin plugin;
	final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message.replaceAll("\u00A7.", ""));
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public Server() throws Exception {
		Bukkit.server = this;
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put((String) name, new PluginCommand());
		servicesManager.register(Permission.class, new Permission());
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public Map<String, Object> getDescription() {
		return description;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			// A command without a plugin handler is only printed with "Ran:" here; a real server
			// would run it, for example give or say.
			System.out.println("Ran: " + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");)
			server.dispatchCommand(server.console, line);
		server.plugin.onDisable();
	}
}
