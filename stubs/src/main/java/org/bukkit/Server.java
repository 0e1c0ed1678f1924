// Stand-in for a server with Vault: loads the plugin in plugin.yml, runs typed lines.
package org.bukkit;

import java.io.*;
import java.util.*;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	final Map<String, CommandSender> players = new HashMap<>();
	RegisteredServiceProvider<Permission> vault;
	public Map<?, ?> description;
	JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		Server server = Bukkit.server = new Server();
		for(String arg : args)
		{
			String[] part = arg.split(":");
			server.players.put(part[0], new Player(part[0], part[1], part.length > 2));
		}
		if(args.length > 0)
		{
			server.vault = new RegisteredServiceProvider<>(new Permission());
		}
		server.description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		(server.plugin = (JavaPlugin) Class.forName(server.description.get("main").toString()).getConstructor().newInstance()).onEnable();
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line ->
		{
			CommandSender sender = server.players.getOrDefault(line.split(" ")[0], Bukkit.getConsoleSender());
			server.dispatchCommand(sender, sender instanceof Player ? line.substring(line.indexOf(' ') + 1) : line);
		});
		server.disablePlugin(server.plugin);
	}

	public Player getPlayer(String name)
	{
		return (Player) players.get(name);
	}

	/**
	 * Commands that plugin.yml does not declare are only printed as "<name> ran <line>" and are
	 * never run, and this stub returns nothing, unlike Bukkit, which returns a boolean.
	 */
	public void dispatchCommand(CommandSender sender, String line)
	{
		String[] word = line.split(" ");
		if(plugin != null && ((Map<?, ?>) description.get("commands")).containsKey(word[0]))
		{
			plugin.onCommand(sender, new Command(word[0]), word[0], Arrays.copyOfRange(word, 1, word.length));
		}
		else
		{
			System.out.println(sender.getName() + " ran " + line);
		}
	}

	public Server getPluginManager()
	{
		return this;
	}

	public Server getServicesManager()
	{
		return this;
	}

	public void disablePlugin(JavaPlugin disabled)
	{
		if(plugin != null)
		{
			plugin = null;
			disabled.onDisable();
		}
	}

	/**
	 * The service class is ignored here, so the Vault provider (null when main got no players)
	 * comes back for any class, unlike Bukkit, which looks the class up.
	 */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service)
	{
		return (RegisteredServiceProvider<T>) vault;
	}
}
