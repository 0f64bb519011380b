// Stand-in for a permission plugin behind Vault: each player's groups are kept in memory
// and each change is printed on the console.
package net.milkbowl.vault.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Permission {
	private final Map<String, List<String>> groups = new HashMap<String, List<String>>();

	public boolean has(CommandSender sender, String permission) {
		return sender.hasPermission(permission);
	}

	public String[] getPlayerGroups(World world, String player) {
		return groups(player).toArray(new String[0]);
	}

	public boolean playerAddGroup(World world, String player, String group) {
		System.out.println(player + " added to group " + group);
		return groups(player).add(group);
	}

	public boolean playerRemoveGroup(World world, String player, String group) {
		System.out.println(player + " removed from group " + group);
		return groups(player).remove(group);
	}

	private List<String> groups(String player) {
		return groups.computeIfAbsent(player, name -> new ArrayList<String>());
	}
}
