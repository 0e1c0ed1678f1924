/*
 * Runs configured console commands for a player, picked by a subcommand name and the player's
 * primary permission group from Vault. On enable it writes the default config and looks up a Vault
 * Permission provider, disabling itself if none is found; the static perms field then serves every
 * gcmd lookup. onCommand routes "gcmd" and "gcreload" to private handlers, and gcreload re-reads
 * the config so later gcmd calls see the new entries. Each subcommand section holds entries with
 * "groups" and "commands" string lists.
 */
package me.ObdeFen.everfreecraft;

import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class GroupCommand extends JavaPlugin 
{
	/**
	 * When true, gcmd echoes each lookup step to the sender.
	 */
	public boolean debug = false;
	
	public final Logger logger = Logger.getLogger("Minecraft");
	public static Permission perms = null;
	public static GroupCommand plugin;

	public void onEnable()
	{
		saveDefaultConfig();
		if(!setupPermissions()) 
		{
			logger.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		logger.info(getDescription().getName() + " Has Been Enabled!");
	}
	
	public void onDisable()
	{
		logger.info(getDescription().getName() + " Has Been Disabled!");
	}

	/**
	 * Returns false when no Vault Permission service is registered or its provider is null, and
	 * onEnable then disables the plugin.
	 */
	private boolean setupPermissions()
    {
	    RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
	    if(rsp == null)
	    {
	    	return false;
	    }
	    perms = rsp.getProvider();
	    return perms != null;
    }

	private boolean gcmd(CommandSender sender, String[] args)
	{
		if(args.length == 0)
		{
			sender.sendMessage("Usage: /gcmd <subcommand> [player]");
			return true;
		}
		if(args[0].equals("list"))
		{
			sender.sendMessage("Available subcommands:");
			// Top-level config keys are the subcommand names, and getKeys(false) skips nested
			// keys.
			for(String subcommand : getConfig().getKeys(false))
			{
				sender.sendMessage(subcommand);
			}
			return true;
		}
		String sub = args[0];
		Player player;
		// The console must name a target in args[1]; a player may target others only with
		// groupcommand.other, otherwise the player targets themselves.
		if(!(sender instanceof Player))
		{
			if(args.length == 1)
			{
				sender.sendMessage("The console is required to specify a player!");
				return true;
			}
			else
			{
				// getPlayer returns null when no online player matches, which the null check below
				// reports.
				player = Bukkit.getServer().getPlayer(args[1]);
			}
		}
		else
		{
			if(args.length >= 2 && sender.hasPermission("groupcommand.other"))
			{
				player = Bukkit.getServer().getPlayer(args[1]);
			}
			else if(args.length >= 2)
			{
				sender.sendMessage("You don't have permission to run gcmd for other players!");
				return true;
			}
			else
			{
				player = (Player) sender;
			}
		}
		if(player == null)
		{
			sender.sendMessage("Player not found!");
			return true;
		}
		if(!getConfig().contains(sub))
		{
			sender.sendMessage("Sub command is not defined!");
			return true;
		}
		String group = perms.getPrimaryGroup(player);
		if(debug)
		{
			sender.sendMessage("DEBUG: " + group);
		}
		// Run the commands of the first entry whose group list contains the player's primary group
		for(String key : getConfig().getConfigurationSection(sub).getKeys(false))
		{
			if(debug)
			{
				sender.sendMessage("DEBUG: " + sub + "." + key + ".groups");
			}
			// For sub "kit" and key "a", this reads "kit.a.groups"; a missing list comes back
			// empty, so that entry never matches.
			for(String groupname : getConfig().getStringList(sub + "." + key + ".groups"))
			{
				if(debug)
				{
					sender.sendMessage("DEBUG: " + groupname);
				}
				if(group.equals(groupname))
				{
					if(debug)
					{
						sender.sendMessage("DEBUG: Matched!");
					}
					for(String cmd : getConfig().getStringList(sub + "." + key + ".commands"))
					{
						// For target Steve, "give @p diamond" becomes "give Steve diamond".
						cmd = cmd.replaceAll("@p", player.getName());
						if(debug)
						{
							sender.sendMessage("DEBUG: Running command: " + cmd);
						}
						// Commands run as the console, so the target's own permissions do not
						// limit them.
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
					}
					// Only the first matching entry runs; later entries are not checked.
					return true;
				}
			}
		}
		// Reached when no entry lists the primary group; the identity check tells self-targeting
		// apart from targeting another player.
		if(player == sender)
		{
			sender.sendMessage("You can't run that sub command!");
		}
		else
		{
			sender.sendMessage("That player can't run that sub command!");
		}
		return true;
	}

	private boolean gcreload(CommandSender sender, String[] args)
	{
		reloadConfig();
		sender.sendMessage("Config reloaded!");
		return true;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("gcmd"))
		{
			return gcmd(sender, args);
		}
		else if (cmd.getName().equalsIgnoreCase("gcreload"))
		{
			return gcreload(sender, args);
		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}
}
