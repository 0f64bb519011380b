package me.ixretec.bukkit.packageladders;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

/**
 * Package ladders plugin
 */
public class PackageLadders extends JavaPlugin {
	private Permission permission = null;
	
	@Override
	public void onEnable() {
		// Load the configuration
		saveDefaultConfig();
		// Setup Vault
		setupPermissions();
		// Register the command executor
		Commands commands = new Commands(this);
		this.getCommand("packageladder").setExecutor(commands);
		// Setup Metrics
		setupMetrics();
	}
	
	@Override
	public void onDisable() {
		permission = null;
	}
	
	public void reload() {
		// set() reads getConfig() on every call, so reloaded ladders apply to the next command.
		this.reloadConfig();
	}

	public Permission getPermission() {
		return this.permission;
	}
	
	/**
	 * Setup Vault
	 * 
	 * @return boolean Successful or not
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer()
				.getServicesManager()
				.getRegistration(Permission.class);
		if (permissionProvider != null) {
			this.permission = permissionProvider.getProvider();
		}
		return (this.permission != null);
	}

	/**
	 * Setup Mcstats' Metrics
	 * 
	 * @return boolean Successful or not
	 */
	private boolean setupMetrics() {
		Metrics metrics;
		// Setup metrics
		try {
		    metrics = new Metrics(this);
		    // Create the graphs
		    Metrics.Graph graphLadders = metrics.createGraph("Ladders");
		    // Number of ladders graph
		    graphLadders.addPlotter(new Metrics.Plotter("Number of ladders") {
				@Override
				public int getValue() {
					return getConfig().getConfigurationSection("ladders").getKeys(false).size();
				}
			});
		    // Average number of steps graph
		    graphLadders.addPlotter(new Metrics.Plotter("Average number of steps per ladder") {
		        @Override
		        public int getValue() {
		    		int sum = 0; // The total number of steps for each ladder
		    		ConfigurationSection ladders = getConfig().getConfigurationSection("ladders");
		    		for (String ladder : ladders.getKeys(false))
		    			sum += ladders.getConfigurationSection(ladder).getKeys(false).size();
		    		// Return the average
		    		return sum / Math.max(1, ladders.getKeys(false).size());
		        }
		    });
		    // Start Metrics
		    return metrics.start();
		} catch (IOException e) { return false; }
	}
	
	/**
	 * Set a player's group
	 * 
	 * @param player
	 * @param group
	 * @return whether the group was found on a ladder
	 */
	public boolean set(String player, String group) {
		return set(player, group, new HashMap<String, String>());
	}
	
	/**
	 * Set a player's group with replacements
	 * 
	 * The player and group replacements are always set from the arguments.
	 * 
	 * @param player
	 * @param group
	 * @param replacements
	 * @return whether the group was found on a ladder
	 */
	public boolean set(String player, String group, Map<String, String> replacements) {
		// This writes into the caller's map, so any "player" or "group" key passed in is
		// overwritten.
		replacements.put("player", player);
		replacements.put("group", group);
		ConfigurationSection laddersCS = getConfig().getConfigurationSection("ladders");
		boolean start;
		String startGroup;
		// Loop through each ladder
		for (String ladder : laddersCS.getKeys(false)) {
			ConfigurationSection ladderCS = laddersCS.getConfigurationSection(ladder);
			// If the group is on this ladder then proceed
			if (ladderCS.contains(group)) {
				startGroup = null;
				// Start stays true only if the player is in no group on this ladder. In that case
				// commands run from the ladder's first group up to the target.
				start = true; // While true, commands are run for each group reached
				// Loop through each group the player is in
				for (String playerGroup : permission.getPlayerGroups((World) null, player)) {
					// If player is in a group on this ladder and no start group was found yet
					if (start && ladderCS.contains(playerGroup)) {
						start = false;
						startGroup = playerGroup;
					}
				}
				// Loop through each group on this ladder
				for (String currGroup : ladderCS.getKeys(false)) {
					// Only proceed if we are past the player's current group
					if (start) {
						// Loop through each command for this ladder member
						for (String command : ladderCS.getStringList(currGroup)) {
							// Commands are sent as the console, so the player's own permissions
							// don't limit them.
							getServer().dispatchCommand(
								Bukkit.getConsoleSender(),
								prepareCommand(command, replacements));
						}
						// Add the new group once it is reached
						if (currGroup.equals(group)) {
							permission.playerAddGroup((World) null, player, group);
							break;
						}
					} else if (currGroup.equals(group)) {
						break; // End if you are at the new group
					} else if (currGroup.equals(startGroup)) {
						// Remove the old group in favor of the new
						permission.playerRemoveGroup((World) null, player, currGroup);
						start = true;
					}
				}
				// Return from the main loop - don't care about other ladders
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each "{key}" becomes its value, so "give {player} 1" with player "p1" gives "give p1 1".
	 */
	public String prepareCommand(String command, Map<String, String> replacements) {
		// Loop through all the replacements
		for (String replacement : replacements.keySet()) {
			// Replace in the command
			command = command.replace("{" + replacement + "}", replacements.get(replacement));
		}
		return command;
	}
}
