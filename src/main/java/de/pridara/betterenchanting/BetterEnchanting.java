/*
 * Opens a menu for a player who runs the plugin's command: onCommand turns away non-player
 * senders, then openStartInventory builds named menu items, lists them in order and puts them into
 * the first slots of a new 18-slot inventory before showing it. The list is a field that every
 * call reuses, so each opening rebuilds it from scratch.
 */
package de.pridara.betterenchanting;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BetterEnchanting implements CommandExecutor{
	
	public Main plugin;
	/**
	 * Menu entries in slot order, where index i goes into inventory slot i.
	 */
	ArrayList<ItemStack> startarray = new ArrayList<ItemStack>();
	ArrayList<Enchantment> axear = new ArrayList<Enchantment>();
	Iterator<Enchantment> axei;
	int counter = 0;
	
	
	public BetterEnchanting(Main main) {
		this.plugin = main;
	}
	
	/**
	 * Both paths return true, so Bukkit never prints the command's usage text, and a console or
	 * other non-player sender only gets the refusal message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can use this command.");
			return true;
		}
		Player p = (Player) sender;
		openStartInventory(p.getPlayer());
		return true;
	}
	
	/**
	 * Each entry is a new ItemStack whose meta is read, given a §-colour-coded display name and
	 * written back with setItemMeta, since the name does not stick without that last step.
	 */
	private void openStartInventory(Player p){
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
		
		ItemStack sign = new ItemStack(Material.SIGN);
		ItemMeta signm = sign.getItemMeta();
		signm.setDisplayName("§4Create Clickable Sign");
		sign.setItemMeta(signm);
		
		
		// The list lives on the one shared executor, so without clearing, each run would append
		// eleven more items and push later indices past the 18 slots.
		startarray.clear();
		startarray.add(picke);
		startarray.add(schwert);
		startarray.add(axe);
		startarray.add(spade);
		startarray.add(bow);
		startarray.add(chest);
		startarray.add(angel);
		startarray.add(repair);
		startarray.add(name);
		startarray.add(lore);
		startarray.add(close);
	
		// A null holder ties the inventory to no block or entity, and the size must be a multiple
		// of nine, so 18 gives two rows in which the eleven entries fill slots 0 to 10, from
		// Pickaxe to Close.
		Inventory startinv = p.getServer().createInventory(null, 18, "§3Enchantings");
		// The index maps straight to the slot, so reordering the adds above reorders the menu.
		for(int i = 0; i < startarray.size(); i++){
			startinv.setItem(i, startarray.get(i));
		}
		p.openInventory(startinv);
	}
}
