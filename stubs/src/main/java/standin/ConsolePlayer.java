// Stand-in for a Minecraft server's player (stubs/, named in README.md): the one player that the console acts as.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Starts with no permissions and an empty hand; prints what the player would see. */
public class ConsolePlayer implements Player {
	private final ConsoleServer server;
	private final Set<String> permissions = new HashSet<>();
	private final Location location = new Location();
	private ItemStack hand = new ItemStack(Material.AIR);
	private Inventory open;

	ConsolePlayer(ConsoleServer server) {
		this.server = server;
	}

	public void grant(String permission) {
		permissions.add(permission.toLowerCase());
	}

	public void hold(ItemStack item) {
		hand = item;
	}

	/** The inventory open in front of the player, null when none is. */
	public Inventory getOpenInventory() {
		return open;
	}

	@Override
	public boolean hasPermission(String name) {
		return permissions.contains(name.toLowerCase());
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public Player getPlayer() {
		return this;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("Sound: " + sound);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("Message: " + message);
	}

	@Override
	public void closeInventory() {
		open = null;
		System.out.println("Inventory closed");
	}

	@Override
	public void openInventory(Inventory inventory) {
		open = inventory;
		System.out.println("Inventory " + inventory.getName() + " (" + inventory.getSize() + " slots) opened:");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				System.out.println("  " + slot + ": " + ConsoleServer.describe(inventory.getItem(slot)));
			}
		}
	}

	@Override
	public ItemStack getItemInHand() {
		return hand;
	}
}
