// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Callable;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
	private final Path file = Path.of("plugins", getDescription().getName(), "config.yml");
	private Config config;

	public PluginDescriptionFile getDescription()
	{
		return new PluginDescriptionFile(getServer().description.get("name") + "");
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public void saveDefaultConfig()
	{
		if(!Files.exists(file))
		{
			io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), Files.createDirectories(file.getParent()).resolve("config.yml")));
		}
	}

	public Config getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}

	/**
	 * Only the file is read here, unlike Bukkit, which also sets the bundled config.yml as
	 * defaults.
	 */
	public void reloadConfig()
	{
		config = new Config(new Yaml().load(io(() -> Files.readString(file))));
	}

	private static <T> T io(Callable<T> call)
	{
		try
		{
			return call.call();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public record Config(Map<String, Object> map)
	{
		private Object get(String path)
		{
			Object value = map;
			for(String key : path.split("\\."))
			{
				value = value instanceof Map<?, ?> section ? section.get(key) : null;
			}
			return value;
		}

		/**
		 * The deep flag is ignored and only top-level keys come back, unlike Bukkit, which also
		 * lists nested paths when it is true.
		 */
		public Set<String> getKeys(boolean deep)
		{
			return map.keySet();
		}

		public boolean contains(String path)
		{
			return get(path) != null;
		}

		public Config getConfigurationSection(String path)
		{
			return new Config((Map<String, Object>) get(path));
		}

		public List<String> getStringList(String path)
		{
			return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
		}
	}
}
