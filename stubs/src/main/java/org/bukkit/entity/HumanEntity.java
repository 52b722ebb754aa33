// Stand-in for the Bukkit API (stubs/, named in README.md): only the members that BetterEnchanting calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity {
	void closeInventory();

	void openInventory(Inventory inventory);

	/** The live stack in the hand: an AIR stack when the hand is empty. */
	ItemStack getItemInHand();
}
