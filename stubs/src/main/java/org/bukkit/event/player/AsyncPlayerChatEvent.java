// Stand-in for the Bukkit API (stubs/, named in README.md): only the members that BetterEnchanting calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Only the earlier version handles it, and the stand-in server never fires it; it has PlayerChatEvent's members. */
public class AsyncPlayerChatEvent extends PlayerChatEvent {
	public AsyncPlayerChatEvent(Player player, String message) {
		super(player, message);
	}
}
