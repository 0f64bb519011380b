/*
 * Each test starts the stub server in-process and compares what it prints. The `run` helper feeds
 * console lines through System.in to Server.main, which enables the plugin named in plugin.yml,
 * and captures System.out as text. The config file is deleted before each test so every test
 * starts from the bundled default. The expected strings depend on the console stripping colour
 * codes and on commands without a plugin handler being echoed as "Ran:" lines.
 */
package me.ixretec.bukkit.packageladders;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Test;

public class PackageLaddersTest {
	/**
	 * The path is relative to the working directory, like the file the stub JavaPlugin writes.
	 */
	private static final File CONFIG = new File("plugins/PackageLadders/config.yml");

	@Before
	public void removeConfig() {
		// The result is ignored, since the file may be absent; deleting it stops one test's edited
		// config from leaking into the next.
		CONFIG.delete();
	}

	/** Runs the stand-in server as the README's start command does. */
	private static String run(String... lines) throws Exception {
		// The original stream is kept for restoring. System.in is not restored; each call simply
		// replaces it.
		PrintStream out = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// No "stop" line is sent, so main reads to the end of the input and then calls onDisable.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(output, true));
		try {
			Server.main(new String[0]);
		} finally {
			// Restoring in finally keeps the test runner's output intact if the plugin throws.
			System.setOut(out);
		}
		return output.toString();
	}

	@Test
	public void startSavesDefaultConfigAndReportsMetrics() throws Exception {
		// The two Ladders lines are printed by the Metrics stub before the reload command runs;
		// their counts follow from the bundled config.
		assertEquals("Ladders: Number of ladders = 1\nLadders: Average number of steps per ladder = 3\n"
				+ "Package Ladders reloaded.\n", run("packageladder reload"));
		// A line-by-line match with the packaged resource shows the default was copied unchanged.
		assertEquals(Files.readAllLines(Paths.get("src/main/resources/config.yml")), Files.readAllLines(CONFIG.toPath()));
	}

	@Test
	public void setMovesPlayerUpTheLadder() throws Exception {
		String output = run("packageladder Steve mvp", "packageladder Steve mvp", "packageladder Steve vip",
				"packageladder Steve none", "packageladder Steve legend item:gold");
		// Moving straight to mvp also runs vip's emerald step. Of the repeated mvp, the lower vip
		// and none, only "Group not found." is printed. The legend step removes mvp first, then
		// fills its item from item:gold. Cutting at the first "Ran:" drops the start-up lines.
		assertEquals("Ran: give Steve emerald 1\nRan: give Steve diamond 1\nRan: say Steve is now mvp\n"
				+ "Steve added to group mvp\nGroup not found.\nSteve removed from group mvp\nRan: give Steve gold 1\n"
				+ "Steve added to group legend\n", output.substring(output.indexOf("Ran:")));
	}

	@Test
	public void badArgumentsAreReported() throws Exception {
		String output = run("packageladder Steve vip oops", "packageladder Steve");
		// "oops" has no colon, yet the vip step still runs.
		assertEquals("Bad argument provided.\nArgs should be in the format: key:value\nRan: give Steve emerald 1\n"
				+ "Steve added to group vip\nNot enough arguments.\nUsage: /packageladder <username> <group> [args...]\n",
				output.substring(output.indexOf("Bad")));
	}

	@Test
	public void reloadAppliesAnEditedConfig() throws Exception {
		// This empty run only starts and stops the server, creating the default config for
		// editing.
		run();
		Files.write(CONFIG.toPath(), "ladders:\n  staff:\n    mod:\n    - say {player} is {group}\n".getBytes());
		String output = run("packageladder reload", "packageladder Steve mod");
		// The slice shows that {player} and {group} were replaced.
		assertEquals("Ran: say Steve is mod\n", output.substring(output.indexOf("Ran:"), output.indexOf("Steve added")));
	}

	@Test
	public void senderWithoutPermissionIsRefused() throws Exception {
		final StringBuilder messages = new StringBuilder();
		// Here the server is built without the console loop, and the sender refuses every
		// permission.
		new Server().dispatchCommand(new CommandSender() {
			public void sendMessage(String message) {
				messages.append(message);
			}

			public boolean hasPermission(String name) {
				return false;
			}
		}, "packageladder reload");
		// The colour code stays because this sender, unlike the console, keeps it.
		assertEquals(ChatColor.RED + "You do not have permission to do this.", messages.toString());
	}
}
