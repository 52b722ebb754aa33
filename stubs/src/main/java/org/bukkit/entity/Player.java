// Stand-in for the Bukkit API (stubs/, named in README.md): only the members that BetterEnchanting calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	boolean hasPermission(String name);

	Server getServer();

	Player getPlayer();

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
