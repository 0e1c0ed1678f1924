// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit
{
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static CommandSender getConsoleSender()
	{
		// Each call makes a new sender here, unlike Bukkit, which returns the server's console
		// sender.
		return permission -> true;
	}
}
