/*
 * Runs a chest-menu enchanting tool: clicks in the main menu (titled "§3Enchantings") are checked
 * against permissions and then open a per-tool sub menu, repair the held item, or mark the player
 * as waiting to rename or add lore. Clicks in the seven sub menus copy the clicked book's
 * enchantments onto the held item, or run the "BetterEnchanting" command as the player for the
 * Back button. The two player lists are shared between invClick and chat. Clicking paper or a book
 * and quill arms a list entry, and the player's next chat message is then used as the new name or
 * lore.
 */
package de.pridara.betterenchanting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The interface is named in full because this class's own simple name, Listener, hides the
 * imported Bukkit one.
 */
public class Listener implements org.bukkit.event.Listener{
	private Main plugin;
	
	/**
	 * Registering in the constructor means creating the object is enough to receive events. Each
	 * instance made this way is registered on its own and keeps its own pending lists.
	 */
	public Listener (Main main) {
		this.plugin = main;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Players whose next chat message becomes the held item's display name. An entry is removed
	 * only after chat has applied a name to a held item.
	 */
	ArrayList<Player> rename = new ArrayList<Player>();
	/**
	 * Players whose next chat message becomes the held item's lore, with the same lifetime rules
	 * as rename.
	 */
	ArrayList<Player> lore = new ArrayList<Player>();
	
	@EventHandler
	public void invClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// Menus are recognised only by their title string, so every title built below must match
		// these literals exactly. Cancelling stops the player from taking the display items.
		if (e.getInventory().getName().equals("§3Enchantings")) {
			e.setCancelled(true);
			// A click on an empty slot or outside the window has no current item. The click is
			// still cancelled, but nothing else happens.
			if (e.getCurrentItem() == null) {
				return;
			}
			switch (e.getCurrentItem().getType()) {
			
			// If the player lacks a permission in any case below, the click is simply swallowed
			// and the menu stays open.
			case BOOK_AND_QUILL:
				if (p.hasPermission("BetterEnchanting.Addlore")) {
					// Removing before adding keeps at most one entry per player. ArrayList.remove
					// drops only the first match, so a duplicate entry would leave the player
					// pending after chat cleared one.
					this.lore.remove(p);
					this.lore.add(p);
					p.sendMessage("Enter the lore in the chat.");
					p.closeInventory();
				}
				break;
			case DIAMOND_CHESTPLATE:
				if (p.hasPermission("BetterEnchanting.Armor")) {
					openArmorInventory(p);
				}
				break;
			case BOW:
				if (p.hasPermission("BetterEnchanting.Bow")) {
					openBowInventory(p);
				}
				break;
			case GOLD_SWORD:
				if (p.hasPermission("BetterEnchanting.Sword")) {
					openSwordInventory(p);
				}
				break;
			case GOLD_SPADE:
				if (p.hasPermission("BetterEnchanting.Spade")) {
					openSpadeInventory(p);
				}
				break;
			case GOLD_PICKAXE:
				if (p.hasPermission("BetterEnchanting.Pickaxe")) {
					openPickaxeInventory(p);
				}
				break;
			case GOLD_AXE:
				if (p.hasPermission("BetterEnchanting.Axe")) {
					openAxeInventory(p);
				}
				break;
			case FISHING_ROD:
				if (p.hasPermission("BetterEnchanting.Fishingrod")) {
					openRodInventory(p);
				}
				break;
			case PAPER:
				if (p.hasPermission("BetterEnchanting.Rename")) {
					this.rename.remove(p);
					this.rename.add(p);
					p.sendMessage("Enter the name in the chat.");
					p.closeInventory();
				}
				break;
			case ANVIL:
				if (p.hasPermission("BetterEnchanting.Repair")) {
					// Setting durability to 0 restores full durability. On success the menu stays
					// open; it closes only when the hand is empty.
					if (p.getItemInHand().getType() != Material.AIR) {
						ItemStack hand = p.getItemInHand();
						hand.setDurability((short) 0);
					} else {
						p.sendMessage("Hold an item in your hand.");
						p.closeInventory();
					}
				}
				break;
			case REDSTONE_BLOCK:
				// Closes the menu without checking any permission.
				p.closeInventory();
				break;
			default:
				break;
			}
		} else if(e.getInventory().getName().equals("§3Pickaxe") | e.getInventory().getName().equals("§3Rod") | 
				e.getInventory().getName().equals("§3Armor") | e.getInventory().getName().equals("§3Bow") | 
				e.getInventory().getName().equals("§3Sword") | e.getInventory().getName().equals("§3Axe") | 
				e.getInventory().getName().equals("§3Spade")) {
			// The e.getInventory() result is the view's top inventory. So while a sub menu is
			// open, clicks in the player's own inventory are cancelled too and fall through to the
			// same handling.
			e.setCancelled(true);
			if (e.getCurrentItem() == null) {
				return;
			}
			// The Back button in slot 53 runs the command as the player instead of reopening a
			// menu directly.
			if (e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)) {
				this.plugin.getServer().dispatchCommand(p, "BetterEnchanting");
			} else {
				// Any other item, such as a book, applies its enchantments. An empty-looking but
				// non-null item has no enchantments and only plays the sound.
				if (p.getItemInHand().getType() != Material.AIR) {
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 0.2f, 0.2f);
					// Unsafe adding skips level caps and item-type checks, so a sword book can
					// enchant a pickaxe. An existing enchantment is overwritten: clicking
					// Sharpness 1 after Sharpness 5 leaves level 1.
					p.getItemInHand().addUnsafeEnchantments(e.getCurrentItem().getEnchantments());
				}
			}
		}
	}
	
	/**
	 * Each enchantment in IteratorList gets one column, in list order, and its levels run down the
	 * rows. The HashMap only supplies the highest level, and an enchantment listed but missing
	 * from the map would fail when its null level is unboxed. Sharpness (column 0, max 5) fills
	 * slots 0, 9, 18, 27 and 36; Fire Aspect (column 6, max 2) fills slots 6 and 15.
	 */
	private void openSwordInventory(Player p) {
		// 54 slots give 6 rows of 9. The title must equal one of the names tested in invClick, or
		// clicks there are not cancelled.
		Inventory inv = p.getServer().createInventory(null, 54, "§3Sword");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.DAMAGE_ALL);
		IteratorList.add(Enchantment.DAMAGE_UNDEAD);
		IteratorList.add(Enchantment.DAMAGE_ARTHROPODS);
		IteratorList.add(Enchantment.LOOT_BONUS_MOBS);
		IteratorList.add(Enchantment.DURABILITY);
		IteratorList.add(Enchantment.KNOCKBACK);
		IteratorList.add(Enchantment.FIRE_ASPECT);
		
		Enchantments.put(Enchantment.DAMAGE_ALL, 5);
		Enchantments.put(Enchantment.DAMAGE_UNDEAD, 5);
		Enchantments.put(Enchantment.DAMAGE_ARTHROPODS, 5);
		Enchantments.put(Enchantment.KNOCKBACK, 2);
		Enchantments.put(Enchantment.LOOT_BONUS_MOBS, 3);
		Enchantments.put(Enchantment.DURABILITY, 3);
		Enchantments.put(Enchantment.FIRE_ASPECT, 2);
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				// Passing true lets the stored level exceed the enchantment's normal maximum.
				// Level i+1 is placed on row i.
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				// The slot is column + row*9. A level above 5 would reach row 5 and could collide
				// with the Back button in slot 53.
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		// The Back button sits in the bottom-right slot, which no book reaches while levels stay
		// at 5 or below.
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	/**
	 * Same column layout as the sword menu with 8 columns (0 to 7), so a ninth enchantment would
	 * still fit in row 0's last slot.
	 */
	private void openArmorInventory(Player p) {
		Inventory inv = p.getServer().createInventory(null, 54, "§3Armor");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.PROTECTION_ENVIRONMENTAL);
		IteratorList.add(Enchantment.PROTECTION_PROJECTILE);
		IteratorList.add(Enchantment.PROTECTION_EXPLOSIONS);
		IteratorList.add(Enchantment.PROTECTION_FALL);
		IteratorList.add(Enchantment.PROTECTION_FIRE);
		IteratorList.add(Enchantment.DURABILITY);
		IteratorList.add(Enchantment.THORNS);
		IteratorList.add(Enchantment.WATER_WORKER);
		
		Enchantments.put(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		Enchantments.put(Enchantment.PROTECTION_PROJECTILE, 4);
		Enchantments.put(Enchantment.PROTECTION_EXPLOSIONS, 4);
		Enchantments.put(Enchantment.PROTECTION_FALL, 4);
		Enchantments.put(Enchantment.PROTECTION_FIRE, 4);
		// The highest value here is 4, so armor books use rows 0 to 3 only.
		Enchantments.put(Enchantment.DURABILITY, 3);
		Enchantments.put(Enchantment.THORNS, 2);
		Enchantments.put(Enchantment.WATER_WORKER, 1);
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	/**
	 * Columns follow IteratorList order, not the map's insertion order. Power is column 0 with 5
	 * rows, and Infinity is column 4 with 1 row.
	 */
	private void openBowInventory(Player p) {
		Inventory inv = p.getServer().createInventory(null, 54, "§3Bow");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.ARROW_DAMAGE);
		IteratorList.add(Enchantment.DURABILITY);
		IteratorList.add(Enchantment.ARROW_FIRE);
		IteratorList.add(Enchantment.ARROW_KNOCKBACK);
		IteratorList.add(Enchantment.ARROW_INFINITE);
		
		Enchantments.put(Enchantment.ARROW_DAMAGE, 5);
		Enchantments.put(Enchantment.ARROW_FIRE, 2);
		Enchantments.put(Enchantment.ARROW_INFINITE, 1);
		Enchantments.put(Enchantment.ARROW_KNOCKBACK, 2);
		Enchantments.put(Enchantment.DURABILITY, 3);
		
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	/**
	 * The spade, axe and pickaxe menus hold identical books. Only the title differs, which still
	 * matches in invClick's sub menu test.
	 */
	private void openSpadeInventory(Player p) {
		Inventory inv = p.getServer().createInventory(null, 54, "§3Spade");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.DIG_SPEED);
		IteratorList.add(Enchantment.LOOT_BONUS_BLOCKS);
		IteratorList.add(Enchantment.DURABILITY);
		IteratorList.add(Enchantment.SILK_TOUCH);
		
		Enchantments.put(Enchantment.DIG_SPEED, 5);
		
		Enchantments.put(Enchantment.LOOT_BONUS_BLOCKS, 3);
		
		Enchantments.put(Enchantment.DURABILITY, 3);
		
		Enchantments.put(Enchantment.SILK_TOUCH, 1);
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	/**
	 * Same contents as the spade menu, under the "§3Axe" title.
	 */
	private void openAxeInventory(Player p) {
		Inventory inv = p.getServer().createInventory(null, 54, "§3Axe");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.DIG_SPEED);
		IteratorList.add(Enchantment.LOOT_BONUS_BLOCKS);
		IteratorList.add(Enchantment.DURABILITY);
		IteratorList.add(Enchantment.SILK_TOUCH);
		
		Enchantments.put(Enchantment.DIG_SPEED, 5);
		
		Enchantments.put(Enchantment.LOOT_BONUS_BLOCKS, 3);
		
		Enchantments.put(Enchantment.DURABILITY, 3);
		
		Enchantments.put(Enchantment.SILK_TOUCH, 1);
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	/**
	 * Same contents as the spade menu, under the "§3Pickaxe" title.
	 */
	private void openPickaxeInventory(Player p) {
		Inventory inv = p.getServer().createInventory(null, 54, "§3Pickaxe");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.DIG_SPEED);
		IteratorList.add(Enchantment.LOOT_BONUS_BLOCKS);
		IteratorList.add(Enchantment.DURABILITY);
		IteratorList.add(Enchantment.SILK_TOUCH);
		
		Enchantments.put(Enchantment.DIG_SPEED, 5);
		
		Enchantments.put(Enchantment.LOOT_BONUS_BLOCKS, 3);
		
		Enchantments.put(Enchantment.DURABILITY, 3);
		
		Enchantments.put(Enchantment.SILK_TOUCH, 1);
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	/**
	 * Three enchantments with 3 levels each fill a 3-by-3 block in slots 0 to 2, 9 to 11 and 18 to
	 * 20.
	 */
	private void openRodInventory(Player p) {
		Inventory inv = p.getServer().createInventory(null, 54, "§3Rod");
		ArrayList<Enchantment> IteratorList =  new ArrayList<>();
		HashMap<Enchantment, Integer> Enchantments =  new HashMap<>();
		IteratorList.add(Enchantment.LUCK);
		IteratorList.add(Enchantment.LURE);
		IteratorList.add(Enchantment.DURABILITY);
		
		Enchantments.put(Enchantment.LUCK, 3);
		Enchantments.put(Enchantment.LURE, 3);
		Enchantments.put(Enchantment.DURABILITY, 3);
		
		Iterator<Enchantment> iterator = IteratorList.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			Enchantment e = iterator.next();
			for (int i = 0; i<Enchantments.get(e); i++) {
				ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
				ItemMeta bookm = book.getItemMeta();
				bookm.addEnchant(e, i+1, true);
				book.setItemMeta(bookm);
				inv.setItem(counter+(i*9), book);
			}
			counter++;
		}
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);
		inv.setItem(53, back);
		p.openInventory(inv);
	}

	@EventHandler
	public void chat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		// A player in both lists is handled as a rename first. The lore entry then waits for the
		// following message.
		if(rename.contains(p)) {
			e.setCancelled(true);
			// With an empty hand the entry stays, so each later message is swallowed until the
			// player holds an item.
			if (p.getItemInHand().getType() != Material.AIR) {
				ItemStack hand = p.getItemInHand();
				ItemMeta handm = hand.getItemMeta();
				// "&" is turned into the section sign so colour codes work; "&aSword" becomes
				// "§aSword".
				handm.setDisplayName(e.getMessage().replace("&", "§"));
				hand.setItemMeta(handm);
				this.rename.remove(p);
				p.sendMessage("New displayname: "+e.getMessage().replace("&", "§"));
			} else {
				p.sendMessage("Hold an item in your hand.");
			}
		} else if(lore.contains(p)) {
			e.setCancelled(true);
			if (p.getItemInHand().getType() != Material.AIR) {
				ItemStack hand = p.getItemInHand();
				ItemMeta handm = hand.getItemMeta();
				// The new lore is a single line that replaces any existing lore rather than adding
				// to it.
				ArrayList<String> lo = new ArrayList<>();
				lo.add(e.getMessage().replace("&", "§"));
				handm.setLore(lo);
				hand.setItemMeta(handm);
				this.lore.remove(p);
				p.sendMessage("New lore: "+e.getMessage().replace("&", "§"));
			} else {
				p.sendMessage("Hold an item in your hand.");
			}
		}
		
	}
	
}
