/*
 * Runs the stub server end to end: each test deletes the saved config, sends typed lines through
 * System.in, runs Server.main and compares everything printed to System.out. A player spec is
 * name:group, and an optional third part makes that player an operator. When there are no specs,
 * the server registers no permission provider. A line that starts with a known player name runs as
 * that player, and any other line runs as the console.
 */
package me.ObdeFen.everfreecraft;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.Test;

public class GroupCommandTest
{
	static final Path CONFIG = Path.of("plugins/GroupCommand/config.yml");
	/**
	 * Only user1 is an operator, so only its permission checks pass, while vip1 and guest1 fail
	 * every one.
	 */
	static final String[] PLAYERS = {"vip1:vip", "user1:default:op", "guest1:guest"};

	static InputStream typed(String lines)
	{
		return new ByteArrayInputStream(lines.getBytes());
	}

	static String run(InputStream typed, String... players) throws Exception
	{
		// With the old file gone, saveDefaultConfig copies a fresh config from resources, so no
		// test sees another test's edits.
		Files.deleteIfExists(CONFIG);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(typed);
		System.setOut(new PrintStream(out));
		Server.main(players);
		return out.toString();
	}

	@Test
	public void enablingNeedsAPermissionService() throws Exception
	{
		assertEquals("CONSOLE ran gcmd\n", run(typed("gcmd")));
	}

	@Test
	public void subcommandForSelf() throws Exception
	{
		assertEquals("CONSOLE ran give user1 bread 1\nvip1 < Sub command is not defined!\nguest1 < You can't run that sub command!\n",
				run(typed("user1 gcmd kit\nvip1 gcmd nothing\nguest1 gcmd kit"), PLAYERS));
	}

	@Test
	public void subcommandForOtherPlayer() throws Exception
	{
		assertEquals("CONSOLE ran give vip1 diamond 1\nuser1 < That player can't run that sub command!\n"
				+ "vip1 < You don't have permission to run gcmd for other players!\nCONSOLE < The console is required to specify a player!\nCONSOLE < Player not found!\n",
				run(typed("gcmd kit vip1\nuser1 gcmd kit guest1\nvip1 gcmd kit user1\ngcmd kit\ngcmd kit nobody"), PLAYERS));
	}

	@Test
	public void usageAndListThatFollowsGcreload() throws Exception
	{
		InputStream edit = new InputStream()
		{
			public int read() throws IOException
			{
				// This runs once the first typed block is used up and before gcreload is read, so
				// the reload loads an empty map.
				Files.writeString(CONFIG, "{}");
				return -1;
			}
		};
		assertEquals("CONSOLE < Usage: /gcmd <subcommand> [player]\nCONSOLE < Available subcommands:\nCONSOLE < kit\nCONSOLE < Config reloaded!\nCONSOLE < Available subcommands:\n",
				run(new SequenceInputStream(new SequenceInputStream(typed("gcmd\ngcmd list\n"), edit), typed("gcreload\ngcmd list")), PLAYERS));
	}
}
