// Stand-in for Bukkit's RegisteredServiceProvider.
package org.bukkit.plugin;

public record RegisteredServiceProvider<T>(T getProvider)
{
}
