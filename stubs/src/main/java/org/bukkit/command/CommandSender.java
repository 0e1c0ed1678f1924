// Stand-in for Bukkit's CommandSender, by default the console.
package org.bukkit.command;

public interface CommandSender
{
	default String getName()
	{
		return "CONSOLE";
	}

	boolean hasPermission(String permission);

	default void sendMessage(String message)
	{
		System.out.println(getName() + " < " + message);
	}
}
