/*
 * Handles the packageladder command. It checks the sender against the plugin's Vault permission,
 * then either reloads the config, prints usage, or asks the plugin to move a player to a group,
 * passing any extra key:value arguments as replacements.
 */
package me.ixretec.bukkit.packageladders;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Commands
 */
public class Commands implements CommandExecutor {
	private final PackageLadders plugin;
	public Commands(PackageLadders plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The permission check runs first, so even reload needs packageladder.set.
		if (!plugin.getPermission().has(sender, "packageladder.set"))
			sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
		// Reload Package Ladders config
		else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			plugin.reload();
			sender.sendMessage(ChatColor.GREEN + "Package Ladders reloaded.");
		} else if (args.length < 2) {
			sender.sendMessage(ChatColor.RED + "Not enough arguments.");
			sender.sendMessage(ChatColor.AQUA + "Usage: " + ChatColor.WHITE + "/" + label + " <username> <group> [args...]");
		} else if (args.length == 2) {
			if (!plugin.set(args[0], args[1]))
				sender.sendMessage(ChatColor.RED + "Group not found.");
		}
		// Set argument replacements
		else {
			Map<String, String> replacements = new HashMap<String, String>();
			String arg, key, value;
			for (int i = 2; i < args.length; i++) {
				arg = args[i];
				// Ignore arguments that do not contain a colon
				if (!arg.contains(":")) {
					sender.sendMessage(ChatColor.RED + "Bad argument provided.");
					sender.sendMessage(ChatColor.AQUA + "Args should be in the format: " + ChatColor.WHITE + "key:value");
				} else {
					// Add the argument as a replacement
					key = arg.substring(0, arg.indexOf(":"));
					// Splits at the first colon only, so "url:a:b" gives key "url" and value
					// "a:b"; a repeated key overwrites the earlier value.
					value = arg.substring(arg.indexOf(":") + 1);
					replacements.put(key, value);
				}
			}
			// Bad arguments only warn; set still runs with the valid pairs, and the plugin then
			// overwrites any player or group keys.
			if (!plugin.set(args[0], args[1], replacements))
				sender.sendMessage(ChatColor.RED + "Group not found.");
		}
		// Returning true stops Bukkit from printing its own usage text.
		return true;
	}
}
