// Stand-in for the Bukkit API (stubs/, named in README.md): only the members that BetterEnchanting calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final HumanEntity who;
	private final Inventory inventory;
	private final ItemStack current;

	/**
	 * Unlike Bukkit, which builds this from a view, slot and click, this stub takes the item
	 * directly.
	 */
	public InventoryClickEvent(HumanEntity who, Inventory inventory, ItemStack current) {
		this.who = who;
		this.inventory = inventory;
		this.current = current;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The item in the clicked slot, null for an empty one. */
	public ItemStack getCurrentItem() {
		return current;
	}
}
