/*
 * Turns titled chest inventories into click menus and uses chat messages to edit the item a player
 * is holding. A click in the "§3Enchantings" menu is matched against icon items rebuilt on every
 * click. After a permission check it opens one of seven 54-slot submenus of single-enchantment
 * books, closes the menu, resets the held item's durability, or queues the player for a rename or
 * lore edit. A click in a submenu copies the clicked item's enchantments onto the held item, or
 * runs the BetterEnchanting command for the Back icon. The rename and lore player lists link the
 * click handler to the chat handler: a click adds the player, and their next chat message is
 * applied to the held item, which removes them again. Menus are recognised only by their exact
 * title strings, so the title passed to createInventory and the one compared in klick must stay
 * identical.
 */
package de.pridara;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EventListener implements Listener {

	/**
	 * Scratch buffer shared by all players for lore edits. In chat, each add is followed by a
	 * remove of an equal string, so it returns to its previous contents. Starting from empty, an
	 * item gets a one-line lore holding only the typed text, and any earlier lore is replaced
	 * rather than extended.
	 */
	public ArrayList<String> lorelist = new ArrayList<String>();

	/**
	 * Held so the constructor can register this listener and the Back icon can dispatch a command
	 * through the plugin's server.
	 */
	public Main plugin;

	/**
	 * Registering here means constructing the listener is enough to receive events. A second
	 * instance would be registered as a second listener with its own separate player lists.
	 */
	public EventListener(Main instance) {
		plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);

	}

	/**
	 * Players whose next chat message becomes the held item's lore. Inside klick, a local variable
	 * of the same name shadows this field, which is why it is reached there through this.lore.
	 */
	public ArrayList<Player> lore = new ArrayList<Player>();
	/**
	 * Players whose next chat message becomes the held item's display name. klick removes before
	 * adding, so a player appears at most once.
	 */
	public ArrayList<Player> rename = new ArrayList<Player>();

	/**
	 * Synchronized together with chat because AsyncPlayerChatEvent runs off the main server
	 * thread, while both handlers read and change the rename and lore lists. Icons are matched
	 * with ItemStack.equals, which compares material, amount, durability and meta. A menu icon
	 * therefore only triggers a branch if it has the same material, the display name built below
	 * and an amount of 1.
	 */
	@EventHandler
	public synchronized void klick(InventoryClickEvent e) {

		// Every icon is rebuilt on each click purely to serve as a comparison key. Changing a
		// material or display name here without changing the menu contents makes that button match
		// nothing.
		ItemStack name = new ItemStack(Material.PAPER);
		ItemMeta namem = name.getItemMeta();
		namem.setDisplayName("§4Rename");
		name.setItemMeta(namem);

		ItemStack lore = new ItemStack(Material.BOOK_AND_QUILL);
		ItemMeta lorem = lore.getItemMeta();
		lorem.setDisplayName("§4Add Lore");
		lore.setItemMeta(lorem);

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

		// Close and Back share REDSTONE_BLOCK, so only their display names tell them apart in
		// equals.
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

		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// getWhoClicked returns a HumanEntity; the cast relies on clicks in these menus coming
		// from players.
		Player p = (Player) e.getWhoClicked();
		// getInventory is the top inventory of the open view. While this title is shown, clicks in
		// the player's own inventory are also cancelled below.
		if (e.getInventory().getName().equals("§3Enchantings")) {
			// Cancelling before any other check keeps icons from being taken or moved, even when
			// no branch matches.
			e.setCancelled(true);
			// getCurrentItem is null for clicks outside the window, and every equals call below
			// would fail on it.
			if (e.getCurrentItem() == null) {
				return;
			}
			// Each icon has its own permission node. Without it, noPerms closes the menu and sends
			// a message instead of opening the submenu.
			if (e.getCurrentItem().equals(picke)) {
				if (p.hasPermission("BetterEnchant.Pickaxe")) {
					openPickEnchanting(p);
				} else {
					noPerms(p);
				}
				
			} else if (e.getCurrentItem().equals(schwert)) {
				if (p.hasPermission("BetterEnchant.Sword")) {
					openSwordEnchanting(p);
				} else {
					noPerms(p);
				}
			
			} else if (e.getCurrentItem().equals(spade)) {
				if (p.hasPermission("BetterEnchant.Spade")) {
					openSpadeEnchanting(p);
				} else {
					noPerms(p);
				}
				
			} else if (e.getCurrentItem().equals(axe)) {
				if (p.hasPermission("BetterEnchant.Axe")) {
					openAxeEnchanting(p);
				} else {
					noPerms(p);
				}
				
			} else if (e.getCurrentItem().equals(bow)) {
				if (p.hasPermission("BetterEnchant.Bow")) {
					openBowEnchanting(p);
				} else {
					noPerms(p);
				}
				
			} else if (e.getCurrentItem().equals(chest)) {
				if (p.hasPermission("BetterEnchant.Armor")) {
					openArmorEnchanting(p);
				} else {
					noPerms(p);
				}
				
			} else if (e.getCurrentItem().equals(close)) {
				// Close is the only button with no permission check.
				p.closeInventory();
			} else if (e.getCurrentItem().equals(repair)) {
				// Durability in this API is the damage value, so writing 0 marks the held stack as
				// undamaged. This happens after the menu closes, with no cost taken.
				if (p.hasPermission("BetterEnchant.Repair")) {
					p.closeInventory();
					p.getItemInHand().setDurability((short) 0);
				} else {
					noPerms(p);
				}

			} else if (e.getCurrentItem().equals(angel)) {
				if (p.hasPermission("BetterEnchant.Angel")) {
					openAngelEnchanting(p);
				} else {
					noPerms(p);
				}

			} else if (e.getCurrentItem().equals(name)) {
				if (p.hasPermission("BetterEnchant.Rename")) {
					// The menu is closed first so the player's next chat message reaches the chat
					// handler as the name text.
					p.closeInventory();
					p.sendMessage("§5Enter the new name in the chat");
					// Removing before adding keeps one entry even if the player clicks Rename
					// several times before typing.
					this.rename.remove(p);
					this.rename.add(p);
				} else {
					noPerms(p);
				}

			} else if (e.getCurrentItem().equals(lore)) {
				if (p.hasPermission("BetterEnchant.Lore")) {
					// The same remove-then-add pattern as rename. This branch closes the inventory
					// after messaging, which has the same effect.
					this.lore.remove(p);
					this.lore.add(p);
					p.sendMessage("§5Enter the new lore in the chat");
					p.closeInventory();
				} else {
					noPerms(p);
				}

			}
		} else if (e.getInventory().getName().equals("§3Pickaxe Enchantings") | e.getInventory().getName().equals("§3Angel Enchantings") | e.getInventory().getName().equals("§3Armor Enchantings") | e.getInventory().getName().equals("§3Bow Enchantings") | e.getInventory().getName().equals("§3Sword Enchantings") | e.getInventory().getName().equals("§3Axe Enchantings") | e.getInventory().getName().equals("§3Spade Enchantings")) {
			 	// Cancelled for the same reason as in the main menu, so books cannot be pulled out
			 	// of a submenu.
			 	e.setCancelled(true);
			if (e.getCurrentItem() == null) {
				return;
			}
			if (e.getCurrentItem().equals(back)) {
				// Runs the command as if the player typed it, so that command's own handling and
				// permissions apply to them.
				plugin.getServer().dispatchCommand(p, "BetterEnchanting");
			} else {
				// Any other clicked item, not only a book, has its enchantments copied onto the
				// held item. addUnsafeEnchantments skips level limits and item-type checks, and an
				// enchantment already present takes the new level. For example, slot 37 of the
				// Pickaxe menu adds DIG_SPEED 5 even to a held sword. The menu stays open, so
				// several books can be applied one after another.
				p.getItemInHand().addUnsafeEnchantments(e.getCurrentItem().getEnchantments());
			}
		}

	}

	/**
	 * Builds a 6-row by 9-column chest in which each enchantment fills one column and higher
	 * levels go down one row, adding 9 to the slot each time. For example, PROTECTION_FIRE levels
	 * 1 to 4 sit in slots 4, 13, 22 and 31, which is column 4, rows 0 to 3. The books hold their
	 * enchantment through ItemMeta.addEnchant rather than stored book enchantments, so
	 * getEnchantments in klick returns them.
	 */
	private void openArmorEnchanting(Player p) {
		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		// The true argument lets addEnchant ignore the normal level cap for the enchantment.
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);
		
		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);
		
		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);
		
		ItemStack protI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta protIm = protI.getItemMeta();
		protIm.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, true);
		protI.setItemMeta(protIm);
		
		ItemStack protII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta protIIm = protII.getItemMeta();
		protIIm.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2, true);
		protII.setItemMeta(protIIm);
		
		ItemStack protIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta protIIIm = protIII.getItemMeta();
		protIIIm.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 3, true);
		protIII.setItemMeta(protIIIm);
		
		ItemStack protIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta protIVm = protIV.getItemMeta();
		protIVm.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 4, true);
		protIV.setItemMeta(protIVm);
		
		ItemStack prI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta prIm = prI.getItemMeta();
		prIm.addEnchant(Enchantment.PROTECTION_PROJECTILE, 1, true);
		prI.setItemMeta(prIm);
		
		ItemStack prII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta prIIm = prII.getItemMeta();
		prIIm.addEnchant(Enchantment.PROTECTION_PROJECTILE, 2, true);
		prII.setItemMeta(prIIm);
		
		ItemStack prIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta prIIIm = prIII.getItemMeta();
		prIIIm.addEnchant(Enchantment.PROTECTION_PROJECTILE, 3, true);
		prIII.setItemMeta(prIIIm);
		
		ItemStack prIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta prIVm = prIV.getItemMeta();
		prIVm.addEnchant(Enchantment.PROTECTION_PROJECTILE, 4, true);
		prIV.setItemMeta(prIVm);
		
		ItemStack fpI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fpIm = fpI.getItemMeta();
		fpIm.addEnchant(Enchantment.PROTECTION_FIRE, 1, true);
		fpI.setItemMeta(fpIm);
		
		ItemStack fpII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fpIIm = fpII.getItemMeta();
		fpIIm.addEnchant(Enchantment.PROTECTION_FIRE, 2, true);
		fpII.setItemMeta(fpIIm);
		
		ItemStack fpIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fpIIIm = fpIII.getItemMeta();
		fpIIIm.addEnchant(Enchantment.PROTECTION_FIRE, 3, true);
		fpIII.setItemMeta(fpIIIm);
		
		ItemStack fpIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fpIVm = fpIV.getItemMeta();
		fpIVm.addEnchant(Enchantment.PROTECTION_FIRE, 4, true);
		fpIV.setItemMeta(fpIVm);
		
		ItemStack fapI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fapIm = fapI.getItemMeta();
		fapIm.addEnchant(Enchantment.PROTECTION_FALL, 1, true);
		fapI.setItemMeta(fapIm);
		
		ItemStack fapII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fapIIm = fapII.getItemMeta();
		fapIIm.addEnchant(Enchantment.PROTECTION_FALL, 2, true);
		fapII.setItemMeta(fapIIm);
		
		ItemStack fapIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fapIIIm = fapIII.getItemMeta();
		fapIIIm.addEnchant(Enchantment.PROTECTION_FALL, 3, true);
		fapIII.setItemMeta(fapIIIm);
		
		ItemStack fapIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fapIVm = fapIV.getItemMeta();
		fapIVm.addEnchant(Enchantment.PROTECTION_FALL, 4, true);
		fapIV.setItemMeta(fapIVm);
		
		ItemStack bpI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta bpIm = bpI.getItemMeta();
		bpIm.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, 1, true);
		bpI.setItemMeta(bpIm);
		
		ItemStack bpII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta bpIIm = bpII.getItemMeta();
		bpIIm.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, 2, true);
		bpII.setItemMeta(bpIIm);
		
		ItemStack bpIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta bpIIIm = bpIII.getItemMeta();
		bpIIIm.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, 3, true);
		bpIII.setItemMeta(bpIIIm);
		
		ItemStack bpIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta bpIVm = bpIV.getItemMeta();
		bpIVm.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, 4, true);
		bpIV.setItemMeta(bpIVm);
		
		ItemStack thI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta thIm = thI.getItemMeta();
		thIm.addEnchant(Enchantment.THORNS, 1, true);
		thI.setItemMeta(thIm);
		
		ItemStack thII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta thIIm = thII.getItemMeta();
		thIIm.addEnchant(Enchantment.THORNS, 2, true);
		thII.setItemMeta(thIIm);
		
		ItemStack thIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta thIIIm = thIII.getItemMeta();
		thIIIm.addEnchant(Enchantment.THORNS, 3, true);
		thIII.setItemMeta(thIIIm);
		
		ItemStack aqI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta aqIm = aqI.getItemMeta();
		aqIm.addEnchant(Enchantment.WATER_WORKER, 1, true);
		aqI.setItemMeta(aqIm);
		
		// The Back icon must keep this material and name to equal the back key built in klick.
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// Uses a null holder; the title is the only thing klick uses to recognise this menu, so it
		// must match its comparison string exactly.
		Inventory armor = p.getServer().createInventory(null, 54, "§3Armor Enchantings");
		// Column 0 holds WATER_WORKER level 1, and column 1 holds THORNS 1 to 3 at slots 1, 10 and
		// 19.
		armor.setItem(0, aqI);
		armor.setItem(1, thI);
		armor.setItem(10, thII);
		armor.setItem(19, thIII);
		
		armor.setItem(2, bpI);
		armor.setItem(11, bpII);
		armor.setItem(20, bpIII);
		armor.setItem(29, bpIV);
		
		armor.setItem(3, fapI);
		armor.setItem(12, fapII);
		armor.setItem(21, fapIII);
		armor.setItem(30, fapIV);
		
		armor.setItem(4, fpI);
		armor.setItem(13, fpII);
		armor.setItem(22, fpIII);
		armor.setItem(31, fpIV);
		
		armor.setItem(5, prI);
		armor.setItem(14, prII);
		armor.setItem(23, prIII);
		armor.setItem(32, prIV);
		
		armor.setItem(6, protI);
		armor.setItem(15, protII);
		armor.setItem(24, protIII);
		armor.setItem(33, protIV);
		
		armor.setItem(7, unbreakingI);
		armor.setItem(16, unbreakingII);
		armor.setItem(25, unbreakingIII);
		
		// Slot 53 is the last slot of a 54-slot chest, the bottom-right corner (row 5, column 8).
		armor.setItem(53, back);
		
		p.openInventory(armor);
		
	}

	/**
	 * Bow submenu with the same column-per-enchantment layout as the armor menu. ARROW_DAMAGE has
	 * five levels and fills column 3 down to slot 39 (3 + 4 × 9).
	 */
	private void openBowEnchanting(Player p) {
		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);

		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);

		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);
		
		ItemStack afI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta afIm = afI.getItemMeta();
		afIm.addEnchant(Enchantment.ARROW_FIRE, 1, true);
		afI.setItemMeta(afIm);			
		
		ItemStack aiI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta aiIm = aiI.getItemMeta();
		aiIm.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
		aiI.setItemMeta(aiIm);
		
		ItemStack adI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta adIm = adI.getItemMeta();
		adIm.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		adI.setItemMeta(adIm);
		
		ItemStack adII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta adIIm = adII.getItemMeta();
		adIIm.addEnchant(Enchantment.ARROW_DAMAGE, 2, true);
		adII.setItemMeta(adIIm);
		
		ItemStack adIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta adIIIm = adIII.getItemMeta();
		adIIIm.addEnchant(Enchantment.ARROW_DAMAGE, 3, true);
		adIII.setItemMeta(adIIIm);
		
		ItemStack adIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta adIVm = adIV.getItemMeta();
		adIVm.addEnchant(Enchantment.ARROW_DAMAGE, 4, true);
		adIV.setItemMeta(adIVm);
		
		ItemStack adV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta adVm = adV.getItemMeta();
		adVm.addEnchant(Enchantment.ARROW_DAMAGE, 5, true);
		adV.setItemMeta(adVm);
		
		ItemStack akI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta akIm = akI.getItemMeta();
		akIm.addEnchant(Enchantment.ARROW_KNOCKBACK, 1, true);
		akI.setItemMeta(akIm);
		
		ItemStack akII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta akIIm = akII.getItemMeta();
		akIIm.addEnchant(Enchantment.ARROW_KNOCKBACK, 2, true);
		akII.setItemMeta(akIIm);
		
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// Title checked in klick's submenu branch; slots 0 and 1 hold the single-level
		// ARROW_INFINITE and ARROW_FIRE books.
		Inventory bow1 = p.getServer().createInventory(null, 54, "§3Bow Enchantings");
		bow1.setItem(0, aiI);
		bow1.setItem(1, afI);
		
		bow1.setItem(2, akI);
		bow1.setItem(11, akII);
		
		bow1.setItem(3, adI);
		bow1.setItem(12, adII);
		bow1.setItem(21, adIII);
		bow1.setItem(30, adIV);
		bow1.setItem(39, adV);
		
		bow1.setItem(4, unbreakingI);
		bow1.setItem(13, unbreakingII);
		bow1.setItem(22, unbreakingIII);
		
		bow1.setItem(53, back);
		
		p.openInventory(bow1);
	}

	/**
	 * Axe submenu with the same contents and layout as the spade and pickaxe menus. Only the title
	 * differs, so klick sends Back and book clicks through the shared submenu branch.
	 */
	private void openAxeEnchanting(Player p) {

		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);

		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);

		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);

		ItemStack silkI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta silkIm = silkI.getItemMeta();
		silkIm.addEnchant(Enchantment.SILK_TOUCH, 1, true);
		silkI.setItemMeta(silkIm);

		// The DIG_SPEED books are built from level 5 down, but setItem below places them top to
		// bottom from level 1 at slot 1 to level 5 at slot 37.
		ItemStack digspeedV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedVm = digspeedV.getItemMeta();
		digspeedVm.addEnchant(Enchantment.DIG_SPEED, 5, true);
		digspeedV.setItemMeta(digspeedVm);

		ItemStack digspeedIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIVm = digspeedIV.getItemMeta();
		digspeedIVm.addEnchant(Enchantment.DIG_SPEED, 4, true);
		digspeedIV.setItemMeta(digspeedIVm);

		ItemStack digspeedIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIIIm = digspeedIII.getItemMeta();
		digspeedIIIm.addEnchant(Enchantment.DIG_SPEED, 3, true);
		digspeedIII.setItemMeta(digspeedIIIm);

		ItemStack digspeedII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIIm = digspeedII.getItemMeta();
		digspeedIIm.addEnchant(Enchantment.DIG_SPEED, 2, true);
		digspeedII.setItemMeta(digspeedIIm);

		ItemStack digspeedI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIm = digspeedI.getItemMeta();
		digspeedIm.addEnchant(Enchantment.DIG_SPEED, 1, true);
		digspeedI.setItemMeta(digspeedIm);

		ItemStack fortuneI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIm = fortuneI.getItemMeta();
		fortuneIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 1, true);
		fortuneI.setItemMeta(fortuneIm);

		ItemStack fortuneII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIIm = fortuneII.getItemMeta();
		fortuneIIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 2, true);
		fortuneII.setItemMeta(fortuneIIm);

		ItemStack fortuneIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIIIm = fortuneIII.getItemMeta();
		fortuneIIIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 3, true);
		fortuneIII.setItemMeta(fortuneIIIm);

		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// Columns are SILK_TOUCH (0), DIG_SPEED (1), DURABILITY (2) and LOOT_BONUS_BLOCKS (3),
		// each starting in row 0.
		Inventory axe1 = p.getServer().createInventory(null, 54, "§3Axe Enchantings");
		axe1.setItem(0, silkI);
		axe1.setItem(1, digspeedI);
		axe1.setItem(10, digspeedII);
		axe1.setItem(19, digspeedIII);
		axe1.setItem(28, digspeedIV);
		axe1.setItem(37, digspeedV);
		axe1.setItem(2, unbreakingI);
		axe1.setItem(11, unbreakingII);
		axe1.setItem(20, unbreakingIII);
		axe1.setItem(3, fortuneI);
		axe1.setItem(12, fortuneII);
		axe1.setItem(21, fortuneIII);
		axe1.setItem(53, back);
		p.openInventory(axe1);
		
	}

	/**
	 * Spade submenu laid out the same way as the axe menu: silk touch, efficiency, durability and
	 * fortune columns, with Back at slot 53.
	 */
	private void openSpadeEnchanting(Player p) {
		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);

		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);

		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);

		ItemStack silkI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta silkIm = silkI.getItemMeta();
		silkIm.addEnchant(Enchantment.SILK_TOUCH, 1, true);
		silkI.setItemMeta(silkIm);

		ItemStack digspeedV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedVm = digspeedV.getItemMeta();
		digspeedVm.addEnchant(Enchantment.DIG_SPEED, 5, true);
		digspeedV.setItemMeta(digspeedVm);

		ItemStack digspeedIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIVm = digspeedIV.getItemMeta();
		digspeedIVm.addEnchant(Enchantment.DIG_SPEED, 4, true);
		digspeedIV.setItemMeta(digspeedIVm);

		ItemStack digspeedIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIIIm = digspeedIII.getItemMeta();
		digspeedIIIm.addEnchant(Enchantment.DIG_SPEED, 3, true);
		digspeedIII.setItemMeta(digspeedIIIm);

		ItemStack digspeedII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIIm = digspeedII.getItemMeta();
		digspeedIIm.addEnchant(Enchantment.DIG_SPEED, 2, true);
		digspeedII.setItemMeta(digspeedIIm);

		ItemStack digspeedI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIm = digspeedI.getItemMeta();
		digspeedIm.addEnchant(Enchantment.DIG_SPEED, 1, true);
		digspeedI.setItemMeta(digspeedIm);

		ItemStack fortuneI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIm = fortuneI.getItemMeta();
		fortuneIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 1, true);
		fortuneI.setItemMeta(fortuneIm);

		ItemStack fortuneII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIIm = fortuneII.getItemMeta();
		fortuneIIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 2, true);
		fortuneII.setItemMeta(fortuneIIm);

		ItemStack fortuneIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIIIm = fortuneIII.getItemMeta();
		fortuneIIIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 3, true);
		fortuneIII.setItemMeta(fortuneIIIm);

		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		Inventory spade1 = p.getServer().createInventory(null, 54, "§3Spade Enchantings");
		spade1.setItem(0, silkI);
		spade1.setItem(1, digspeedI);
		spade1.setItem(10, digspeedII);
		spade1.setItem(19, digspeedIII);
		spade1.setItem(28, digspeedIV);
		spade1.setItem(37, digspeedV);
		spade1.setItem(2, unbreakingI);
		spade1.setItem(11, unbreakingII);
		spade1.setItem(20, unbreakingIII);
		spade1.setItem(3, fortuneI);
		spade1.setItem(12, fortuneII);
		spade1.setItem(21, fortuneIII);
		spade1.setItem(53, back);
		p.openInventory(spade1);
		
	}

	/**
	 * Sword submenu using columns 0 to 6, with DURABILITY in column 0 at slots 0, 9 and 18. The
	 * three damage enchantments each run five rows, down to slots 37, 38 and 39.
	 */
	private void openSwordEnchanting(Player p) {
		ItemStack sharpI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta sharpIm = sharpI.getItemMeta();
		sharpIm.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
		sharpI.setItemMeta(sharpIm);

		ItemStack sharpII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta sharpIIm = sharpII.getItemMeta();
		sharpIIm.addEnchant(Enchantment.DAMAGE_ALL, 2, true);
		sharpII.setItemMeta(sharpIIm);

		ItemStack sharpIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta sharpIIIm = sharpIII.getItemMeta();
		sharpIIIm.addEnchant(Enchantment.DAMAGE_ALL, 3, true);
		sharpIII.setItemMeta(sharpIIIm);

		ItemStack sharpIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta sharpIVm = sharpIV.getItemMeta();
		sharpIVm.addEnchant(Enchantment.DAMAGE_ALL, 4, true);
		sharpIV.setItemMeta(sharpIVm);

		ItemStack sharpV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta sharpVm = sharpV.getItemMeta();
		sharpVm.addEnchant(Enchantment.DAMAGE_ALL, 5, true);
		sharpV.setItemMeta(sharpVm);

		ItemStack smiteI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta smiteIm = smiteI.getItemMeta();
		smiteIm.addEnchant(Enchantment.DAMAGE_UNDEAD, 1, true);
		smiteI.setItemMeta(smiteIm);

		ItemStack smiteII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta smiteIIm = smiteII.getItemMeta();
		smiteIIm.addEnchant(Enchantment.DAMAGE_UNDEAD, 2, true);
		smiteII.setItemMeta(smiteIIm);

		ItemStack smiteIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta smiteIIIm = smiteIII.getItemMeta();
		smiteIIIm.addEnchant(Enchantment.DAMAGE_UNDEAD, 3, true);
		smiteIII.setItemMeta(smiteIIIm);

		ItemStack smiteIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta smiteIVm = smiteIV.getItemMeta();
		smiteIVm.addEnchant(Enchantment.DAMAGE_UNDEAD, 4, true);
		smiteIV.setItemMeta(smiteIVm);

		ItemStack smiteV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta smiteVm = smiteV.getItemMeta();
		smiteVm.addEnchant(Enchantment.DAMAGE_UNDEAD, 5, true);
		smiteV.setItemMeta(smiteVm);

		ItemStack spiderI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta spiderIm = spiderI.getItemMeta();
		spiderIm.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 1, true);
		spiderI.setItemMeta(spiderIm);

		ItemStack spiderII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta spiderIIm = spiderII.getItemMeta();
		spiderIIm.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 2, true);
		spiderII.setItemMeta(spiderIIm);

		ItemStack spiderIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta spiderIIIm = spiderIII.getItemMeta();
		spiderIIIm.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 3, true);
		spiderIII.setItemMeta(spiderIIIm);

		ItemStack spiderIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta spiderIVm = spiderIV.getItemMeta();
		spiderIVm.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 4, true);
		spiderIV.setItemMeta(spiderIVm);

		ItemStack spiderV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta spiderVm = spiderV.getItemMeta();
		spiderVm.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 5, true);
		spiderV.setItemMeta(spiderVm);

		ItemStack knockI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta knockIm = knockI.getItemMeta();
		knockIm.addEnchant(Enchantment.KNOCKBACK, 1, true);
		knockI.setItemMeta(knockIm);

		ItemStack knockII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta knockIIm = knockII.getItemMeta();
		knockIIm.addEnchant(Enchantment.KNOCKBACK, 2, true);
		knockII.setItemMeta(knockIIm);

		ItemStack fireI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fireIm = fireI.getItemMeta();
		fireIm.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
		fireI.setItemMeta(fireIm);

		ItemStack fireII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fireIIm = fireII.getItemMeta();
		fireIIm.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
		fireII.setItemMeta(fireIIm);

		ItemStack lootI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta lootIm = lootI.getItemMeta();
		lootIm.addEnchant(Enchantment.LOOT_BONUS_MOBS, 1, true);
		lootI.setItemMeta(lootIm);

		ItemStack lootII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta lootIIm = lootII.getItemMeta();
		lootIIm.addEnchant(Enchantment.LOOT_BONUS_MOBS, 2, true);
		lootII.setItemMeta(lootIIm);

		ItemStack lootIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta lootIIIm = lootIII.getItemMeta();
		lootIIIm.addEnchant(Enchantment.LOOT_BONUS_MOBS, 3, true);
		lootIII.setItemMeta(lootIIIm);

		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);

		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);

		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);

		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// Slot arithmetic is column + 9 × (level − 1). For example, DAMAGE_UNDEAD level 4 goes to
		// 2 + 27 = 29.
		Inventory sword = p.getServer().createInventory(null, 54, "§3Sword Enchantings");
		sword.setItem(0, unbreakingI);
		sword.setItem(9, unbreakingII);
		sword.setItem(18, unbreakingIII);
		sword.setItem(1, sharpI);
		sword.setItem(10, sharpII);
		sword.setItem(19, sharpIII);
		sword.setItem(28, sharpIV);
		sword.setItem(37, sharpV);
		sword.setItem(2, smiteI);
		sword.setItem(11, smiteII);
		sword.setItem(20, smiteIII);
		sword.setItem(29, smiteIV);
		sword.setItem(38, smiteV);
		sword.setItem(3, spiderI);
		sword.setItem(12, spiderII);
		sword.setItem(21, spiderIII);
		sword.setItem(30, spiderIV);
		sword.setItem(39, spiderV);
		sword.setItem(4, knockI);
		sword.setItem(13, knockII);
		sword.setItem(5, fireI);
		sword.setItem(14, fireII);
		sword.setItem(6, lootI);
		sword.setItem(15, lootII);
		sword.setItem(24, lootIII);
		sword.setItem(53, back);
		p.openInventory(sword);
		
	}

	/**
	 * Pickaxe submenu with the same books and slot positions as the axe and spade menus, under its
	 * own title.
	 */
	private void openPickEnchanting(Player p) {

		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);

		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);
				
		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);
		
		ItemStack silkI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta silkIm = silkI.getItemMeta();
		silkIm.addEnchant(Enchantment.SILK_TOUCH, 1, true);
		silkI.setItemMeta(silkIm);
		
		ItemStack digspeedV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedVm = digspeedV.getItemMeta();
		digspeedVm.addEnchant(Enchantment.DIG_SPEED, 5, true);
		digspeedV.setItemMeta(digspeedVm);

		ItemStack digspeedIV = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIVm = digspeedIV.getItemMeta();
		digspeedIVm.addEnchant(Enchantment.DIG_SPEED, 4, true);
		digspeedIV.setItemMeta(digspeedIVm);
		
		ItemStack digspeedIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIIIm = digspeedIII.getItemMeta();
		digspeedIIIm.addEnchant(Enchantment.DIG_SPEED, 3, true);
		digspeedIII.setItemMeta(digspeedIIIm);
		
		ItemStack digspeedII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIIm = digspeedII.getItemMeta();
		digspeedIIm.addEnchant(Enchantment.DIG_SPEED, 2, true);
		digspeedII.setItemMeta(digspeedIIm);
		
		ItemStack digspeedI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta digspeedIm = digspeedI.getItemMeta();
		digspeedIm.addEnchant(Enchantment.DIG_SPEED, 1, true);
		digspeedI.setItemMeta(digspeedIm);
		
		ItemStack fortuneI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIm = fortuneI.getItemMeta();
		fortuneIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 1, true);
		fortuneI.setItemMeta(fortuneIm);
		
		ItemStack fortuneII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIIm = fortuneII.getItemMeta();
		fortuneIIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 2, true);
		fortuneII.setItemMeta(fortuneIIm);
		
		ItemStack fortuneIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta fortuneIIIm = fortuneIII.getItemMeta();
		fortuneIIIm.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 3, true);
		fortuneIII.setItemMeta(fortuneIIIm);
		
		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// The title must equal "§3Pickaxe Enchantings" in klick's submenu check, or clicks here
		// would not be cancelled.
		Inventory pick = p.getServer()
				.createInventory(null, 54, "§3Pickaxe Enchantings");
		pick.setItem(0, silkI);
		pick.setItem(1, digspeedI);
		pick.setItem(10, digspeedII);
		pick.setItem(19, digspeedIII);
		pick.setItem(28, digspeedIV);
		pick.setItem(37, digspeedV);
		pick.setItem(2, unbreakingI);
		pick.setItem(11, unbreakingII);
		pick.setItem(20, unbreakingIII);
		pick.setItem(3, fortuneI);
		pick.setItem(12, fortuneII);
		pick.setItem(21, fortuneIII);
		pick.setItem(53, back);
		p.openInventory(pick);

	}

	/**
	 * Closes the open menu before sending the message, so a player without permission is left with
	 * no menu open.
	 */
	private void noPerms(Player p) {
		p.closeInventory();
		p.sendMessage("§4No Perms");
	}

	/**
	 * Fishing-rod submenu: DURABILITY in column 0, LUCK in column 1 and LURE in column 2, each
	 * with levels 1 to 3 in rows 0 to 2.
	 */
	private void openAngelEnchanting(Player p) {

		ItemStack luckI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta luckIm = luckI.getItemMeta();
		luckIm.addEnchant(Enchantment.LUCK, 1, true);
		luckI.setItemMeta(luckIm);

		ItemStack luckII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta luckIIm = luckII.getItemMeta();
		luckIIm.addEnchant(Enchantment.LUCK, 2, true);
		luckII.setItemMeta(luckIIm);

		ItemStack luckIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta luckIIIm = luckIII.getItemMeta();
		luckIIIm.addEnchant(Enchantment.LUCK, 3, true);
		luckIII.setItemMeta(luckIIIm);

		ItemStack lureI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta lureIm = lureI.getItemMeta();
		lureIm.addEnchant(Enchantment.LURE, 1, true);
		lureI.setItemMeta(lureIm);

		ItemStack lureII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta lureIIm = lureII.getItemMeta();
		lureIIm.addEnchant(Enchantment.LURE, 2, true);
		lureII.setItemMeta(lureIIm);

		ItemStack lureIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta lureIIIm = lureIII.getItemMeta();
		lureIIIm.addEnchant(Enchantment.LURE, 3, true);
		lureIII.setItemMeta(lureIIIm);

		ItemStack unbreakingI = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIm = unbreakingI.getItemMeta();
		unbreakingIm.addEnchant(Enchantment.DURABILITY, 1, true);
		unbreakingI.setItemMeta(unbreakingIm);

		ItemStack unbreakingII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIm = unbreakingII.getItemMeta();
		unbreakingIIm.addEnchant(Enchantment.DURABILITY, 2, true);
		unbreakingII.setItemMeta(unbreakingIIm);

		ItemStack unbreakingIII = new ItemStack(
				Material.ENCHANTED_BOOK);
		ItemMeta unbreakingIIIm = unbreakingIII.getItemMeta();
		unbreakingIIIm.addEnchant(Enchantment.DURABILITY, 3, true);
		unbreakingIII.setItemMeta(unbreakingIIIm);

		ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta backm = back.getItemMeta();
		backm.setDisplayName("§4Back");
		back.setItemMeta(backm);

		// The title is matched by klick's submenu branch; Back again sits at slot 53.
		Inventory angel1 = p.getServer()
				.createInventory(null, 54, "§3Angel Enchantings");
		angel1.setItem(0, unbreakingI);
		angel1.setItem(9, unbreakingII);
		angel1.setItem(18, unbreakingIII);
		angel1.setItem(1, luckI);
		angel1.setItem(10, luckII);
		angel1.setItem(19, luckIII);
		angel1.setItem(2, lureI);
		angel1.setItem(11, lureII);
		angel1.setItem(20, lureIII);
		angel1.setItem(53, back);
		p.openInventory(angel1);

	}

	/**
	 * Synchronized with klick because the two handlers share the player lists and this event
	 * arrives on a chat thread. The rename check comes first, so a player waiting for both edits
	 * gets the rename applied and stays in the lore list for their next message.
	 */
	@EventHandler
	public synchronized void chat(AsyncPlayerChatEvent e) {
		if (this.rename.contains(e.getPlayer())) {
			// With an empty hand, nothing happens: the player stays queued for rename, and the
			// message is not cancelled, so it is shown as normal chat.
			if (e.getPlayer().getItemInHand().getType() != Material.AIR) {
				ItemStack hand = e.getPlayer().getItemInHand();
				ItemMeta handm = hand.getItemMeta();
				// Every & becomes §, so typed formatting codes take effect. For example, "&4Sword"
				// is stored as "§4Sword".
				handm.setDisplayName(e.getMessage().replace("&", "§"));
				hand.setItemMeta(handm);
				// The same meta is written to the stack returned by a fresh getItemInHand call, as
				// well as to the local reference.
				e.getPlayer().getItemInHand().setItemMeta(handm);
				// Cancelling keeps the new name out of public chat, and the next line removes the
				// player so later messages are ordinary chat again.
				e.setCancelled(true);
				this.rename.remove(e.getPlayer());
				e.getPlayer().sendMessage(
						"§6The Itemname is now "
								+ e.getMessage().replace("&", "§"));
			}
		} else if (this.lore.contains(e.getPlayer())) {
			ItemStack hand = e.getPlayer().getItemInHand();
			// As with rename, an empty hand leaves the player queued and lets the message through
			// to chat.
			if (hand.getType() == Material.AIR) {
				return;
			}
			ItemMeta handm = hand.getItemMeta();
			// The message is added to the shared list only long enough for setLore to read it;
			// with an empty list the lore becomes exactly this one line.
			lorelist.add(e.getMessage().replace("&", "§"));
			handm.setLore(lorelist);
			hand.setItemMeta(handm);
			e.getPlayer().sendMessage(
					"§6The new Itemlore is now "
							+ e.getMessage().replace("&", "§"));
			// remove(Object) drops the first equal string, which restores the list to its contents
			// before this edit so the next lore edit does not inherit this line.
			lorelist.remove(e.getMessage().replace("&", "§"));
			this.lore.remove(e.getPlayer());
			// Cancelled last, after the player is removed from the queue, so the lore text never
			// appears in chat.
			e.setCancelled(true);
		}
	}

}
