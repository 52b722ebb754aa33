/*
 * Opens an 18-slot chest menu for the player who runs the command. onCommand turns away senders
 * that are not players, then hands the player to openInventory. openInventory builds eleven items
 * the same way: a new stack, its meta, a display name with § color codes, then the meta written
 * back. It places them in slots 0–9 and 17, which leaves slots 10–16 empty.
 */
package de.pridara;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BetterEnchanting implements CommandExecutor {

	public Main plugin;

	public BetterEnchanting(Main main) {
		this.plugin = main;
	}

	@SuppressWarnings("null")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Console and command-block senders get a message instead of a menu; returning true keeps
		// Bukkit from printing the command's usage text.
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can use this command.");
			return true;
		}
		Player p = (Player) sender;

		openInventory(p);

		return true;
	}

	public void openInventory(Player p) {

		// getItemMeta returns a copy, so a name set on it only shows once setItemMeta writes it
		// back.
		ItemStack lore = new ItemStack(Material.BOOK_AND_QUILL);
		ItemMeta lorem = lore.getItemMeta();
		lorem.setDisplayName("§4Add Lore");
		lore.setItemMeta(lorem);

		ItemStack name = new ItemStack(Material.PAPER);
		ItemMeta namem = name.getItemMeta();
		namem.setDisplayName("§4Rename");
		name.setItemMeta(namem);

		ItemStack angel = new ItemStack(Material.FISHING_ROD);
		ItemMeta angelm = angel.getItemMeta();
		angelm.setDisplayName("§1Angel Enchantings");
		angel.setItemMeta(angelm);

		ItemStack axe = new ItemStack(Material.GOLD_AXE);
		ItemMeta axem = axe.getItemMeta();
		axem.setDisplayName("§1Axe Enchantings");
		axe.setItemMeta(axem);

		ItemStack spade = new ItemStack(Material.GOLD_SPADE);
		ItemMeta spadem = spade.getItemMeta();
		spadem.setDisplayName("§1Spade Enchantings");
		spade.setItemMeta(spadem);

		ItemStack bow = new ItemStack(Material.BOW);
		ItemMeta bowm = bow.getItemMeta();
		bowm.setDisplayName("§1Bow Enchantings");
		bow.setItemMeta(bowm);

		ItemStack chest = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta chestm = chest.getItemMeta();
		chestm.setDisplayName("§1Armor Enchantings");
		chest.setItemMeta(chestm);

		ItemStack close = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta closem = close.getItemMeta();
		closem.setDisplayName("§4Close");
		close.setItemMeta(closem);

		ItemStack schwert = new ItemStack(Material.GOLD_SWORD);
		ItemMeta schwertm = schwert.getItemMeta();
		schwertm.setDisplayName("§1Sword Enchantings");
		schwert.setItemMeta(schwertm);

		ItemStack picke = new ItemStack(Material.GOLD_PICKAXE);
		ItemMeta pickem = picke.getItemMeta();
		pickem.setDisplayName("§1Pickaxe Enchantings");
		picke.setItemMeta(pickem);

		ItemStack repair = new ItemStack(Material.ANVIL);
		ItemMeta repairm = repair.getItemMeta();
		repairm.setDisplayName("§4Repair");
		repair.setItemMeta(repairm);

		// A null holder ties the inventory to no block or entity; 9 * 2 gives two rows of nine
		// slots, numbered 0–17.
		Inventory inv = p.getServer().createInventory(null, 9 * 2, "§3Enchantings");

		inv.setItem(0, picke);
		inv.setItem(1, schwert);
		inv.setItem(2, axe);
		inv.setItem(3, spade);
		inv.setItem(4, bow);
		inv.setItem(5, chest);
		inv.setItem(6, angel);
		inv.setItem(7, repair);
		inv.setItem(8, name);
		// Slot 9 starts the second row and slot 17 ends it, so Close sits at the bottom right.
		inv.setItem(9, lore);
		inv.setItem(17, close);

		p.openInventory(inv);

	}

}
