// Stand-in for Bukkit's Player; an operator has every permission.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public record Player(String getName, String group, boolean op) implements CommandSender
{
	public boolean hasPermission(String permission)
	{
		return op;
	}
}
