/*
 * Drives the BetterEnchanting plug-in end to end through a ConsoleServer that loads it from
 * target/classes by its plugin.yml. Each test feeds console lines to handle and then checks the
 * printed text, the player's open inventory or the held item. start redirects System.out into out,
 * and restore puts the console back. run drains out after each batch, so every assertion sees only
 * the output of its own lines.
 */
package de.pridara.betterenchanting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.pridara.EventListener;
import standin.ConsolePlayer;
import standin.ConsoleServer;

/** The jobs, through the stand-in server with the plug-in loaded from its plugin.yml. */
public class BetterEnchantingTest {
	/**
	 * The exact listing ConsolePlayer.openInventory prints for the 18-slot menu: only slots 0 to
	 * 10 hold items, and empty slots are not printed.
	 */
	private static final String MENU = "Inventory §3Enchantings (18 slots) opened:\n"
			+ "  0: GOLD_PICKAXE name §1Pickaxe Enchantings\n"
			+ "  1: GOLD_SWORD name §1Sword Enchantings\n"
			+ "  2: GOLD_AXE name §1Axe Enchantings\n"
			+ "  3: GOLD_SPADE name §1Spade Enchantings\n"
			+ "  4: BOW name §1Bow Enchantings\n"
			+ "  5: DIAMOND_CHESTPLATE name §1Armor Enchantings\n"
			+ "  6: FISHING_ROD name §1Angel Enchantings\n"
			+ "  7: ANVIL name §4Repair\n"
			+ "  8: PAPER name §4Rename\n"
			+ "  9: BOOK_AND_QUILL name §4Add Lore\n"
			+ "  10: REDSTONE_BLOCK name §4Close\n";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;
	private ConsoleServer server;
	private ConsolePlayer player;
	private String started;

	@Before
	public void start() throws Exception {
		console = System.out;
		// Autoflush pushes each println through to out before run reads it.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = ConsoleServer.start(new File("target/classes"));
		player = server.getPlayer();
		// Taking the onEnable output here keeps the startup line out of every later run result.
		started = run();
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	/** Carries out the console lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		for (String line : lines) {
			server.handle(line);
		}
		// println writes the platform separator, so the output is normalised to \n to keep the
		// expected strings valid on any OS.
		String shown = out.toString("UTF-8").replace(System.lineSeparator(), "\n");
		out.reset();
		return shown;
	}

	private String title() {
		// closeInventory sets the open inventory to null, so a null title means nothing is open.
		return player.getOpenInventory() == null ? null : player.getOpenInventory().getName();
	}

	@Test
	public void enablesAndDisables() throws Exception {
		assertEquals("Starting BetterEnchanting v:1.0\n", started);
		server.stop();
		// stop calls onDisable, and run with no lines just collects what that printed.
		assertEquals("Stopping BetterEnchanting\n", run());
	}

	@Test
	public void commandInAnyCaseOpensTheMenu() throws Exception {
		// getCommand lowercases the name, so this form and "/BetterEnchanting" reach the same
		// executor.
		assertEquals(MENU, run("/betterenchanting"));
	}

	@Test
	public void eachPageOpensWithItsPermissionAndHoldsAColumnOfLevelsEachEnchantment() throws Exception {
		// Each row holds the menu slot, the permission suffix and the page title after "§3",
		// followed by pairs of enchantment and top level. Pair k sits at indices 3+2k and 4+2k and
		// fills column k of the page.
		Object[][] pages = {
				{ "0", "Pickaxe", "Pickaxe", Enchantment.DIG_SPEED, 5, Enchantment.LOOT_BONUS_BLOCKS, 3,
						Enchantment.DURABILITY, 3, Enchantment.SILK_TOUCH, 1 },
				{ "1", "Sword", "Sword", Enchantment.DAMAGE_ALL, 5, Enchantment.DAMAGE_UNDEAD, 5,
						Enchantment.DAMAGE_ARTHROPODS, 5, Enchantment.LOOT_BONUS_MOBS, 3, Enchantment.DURABILITY, 3,
						Enchantment.KNOCKBACK, 2, Enchantment.FIRE_ASPECT, 2 },
				{ "2", "Axe", "Axe", Enchantment.DIG_SPEED, 5, Enchantment.LOOT_BONUS_BLOCKS, 3, Enchantment.DURABILITY, 3,
						Enchantment.SILK_TOUCH, 1 },
				{ "3", "Spade", "Spade", Enchantment.DIG_SPEED, 5, Enchantment.LOOT_BONUS_BLOCKS, 3,
						Enchantment.DURABILITY, 3, Enchantment.SILK_TOUCH, 1 },
				{ "4", "Bow", "Bow", Enchantment.ARROW_DAMAGE, 5, Enchantment.DURABILITY, 3, Enchantment.ARROW_FIRE, 2,
						Enchantment.ARROW_KNOCKBACK, 2, Enchantment.ARROW_INFINITE, 1 },
				{ "5", "Armor", "Armor", Enchantment.PROTECTION_ENVIRONMENTAL, 4, Enchantment.PROTECTION_PROJECTILE, 4,
						Enchantment.PROTECTION_EXPLOSIONS, 4, Enchantment.PROTECTION_FALL, 4, Enchantment.PROTECTION_FIRE, 4,
						Enchantment.DURABILITY, 3, Enchantment.THORNS, 2, Enchantment.WATER_WORKER, 1 },
				{ "6", "Fishingrod", "Rod", Enchantment.LUCK, 3, Enchantment.LURE, 3, Enchantment.DURABILITY, 3 } };
		run("hold PAPER");
		for (Object[] page : pages) {
			// Without the permission the click prints nothing, so the output is only the menu from
			// the command.
			assertEquals(MENU, run("/BetterEnchanting", "click " + page[0]));
			// The menu is still open, so the same click now opens the page.
			run("perm BetterEnchanting." + page[1], "click " + page[0]);
			assertEquals("§3" + page[2], title());
			Inventory inv = player.getOpenInventory();
			assertEquals("§4Back", inv.getItem(53).getItemMeta().getDisplayName());
			int books = 0;
			// For Pickaxe the row length is 11, giving columns 0 to 3 (3+2*4=11 stops the loop).
			// Level l of column c is at slot c+9*(l-1), so DIG_SPEED 5 is at slot 36.
			for (int column = 0; 3 + 2 * column < page.length; column++) {
				for (int level = 1; level <= (Integer) page[4 + 2 * column]; level++, books++) {
					ItemStack book = inv.getItem(column + 9 * (level - 1));
					assertEquals(Material.ENCHANTED_BOOK, book.getType());
					assertEquals(Collections.singletonMap(page[3 + 2 * column], level), book.getEnchantments());
				}
			}
			// Subtracting each filled slot below 53, the Back slot, must bring books to zero, so
			// the page holds no items beyond the expected books.
			for (int slot = 0; slot < 53; slot++) {
				books -= inv.getItem(slot) == null ? 0 : 1;
			}
			assertEquals(0, books);
			// Slot 0 is level 1 of the first enchantment, and it applies even to the PAPER in
			// hand.
			assertEquals("Sound: LEVEL_UP\n", run("click 0"));
		}
	}

	@Test
	public void booksEnchantTheHeldItemOneAfterAnother() throws Exception {
		run("perm BetterEnchanting.Sword", "hold GOLD_SWORD 20", "/BetterEnchanting", "click 1");
		// Slots 0, 9 and 1 are DAMAGE_ALL 1, DAMAGE_ALL 2 and DAMAGE_UNDEAD 1. The second
		// DAMAGE_ALL replaces the first, the damage of 20 is untouched, and the page stays open.
		assertEquals("Sound: LEVEL_UP\nSound: LEVEL_UP\nSound: LEVEL_UP\n", run("click 0", "click 9", "click 1"));
		assertEquals("§3Sword", title());
		assertEquals("Hand: GOLD_SWORD damage 20 {DAMAGE_ALL=2, DAMAGE_UNDEAD=1}\n", run("hand"));
	}

	@Test
	public void backReopensTheMenu() throws Exception {
		run("perm BetterEnchanting.Bow", "/BetterEnchanting", "click 4");
		assertEquals(MENU, run("click 53"));
	}

	@Test
	public void repairResetsTheDamage() throws Exception {
		run("perm BetterEnchanting.Repair", "hold BOW 100", "/BetterEnchanting", "click 7");
		assertEquals(0, player.getItemInHand().getDurability());
	}

	@Test
	public void renameTakesTheNextChatLine() throws Exception {
		assertEquals("Message: Enter the name in the chat.\nInventory closed\n",
				run("perm BetterEnchanting.Rename", "hold GOLD_AXE", "/BetterEnchanting", "click 8").replace(MENU, ""));
		// Each & becomes §, and the chat line is cancelled, so no <Steve> line appears.
		assertEquals("Message: New displayname: §6Axe of §Doom\n", run("&6Axe of &Doom"));
		assertEquals("§6Axe of §Doom", player.getItemInHand().getItemMeta().getDisplayName());
		// The pending rename is used up, so the next chat passes through.
		assertEquals("<Steve> again\n", run("again"));
	}

	@Test
	public void addLoreMakesTheNextChatLineTheOnlyLore() throws Exception {
		// "first" sets a lore; the second request below must replace it rather than add to it.
		run("perm BetterEnchanting.Addlore", "hold BOW", "/BetterEnchanting", "click 9", "first");
		assertEquals("Message: Enter the lore in the chat.\nInventory closed\nMessage: New lore: §aSecond\n",
				run("/BetterEnchanting", "click 9", "&aSecond").replace(MENU, ""));
		assertEquals(Collections.singletonList("§aSecond"), player.getItemInHand().getItemMeta().getLore());
		assertEquals("<Steve> third\n", run("third"));
	}

	@Test
	public void closeClosesTheMenu() throws Exception {
		assertEquals("Inventory closed\n", run("/BetterEnchanting", "click 10").replace(MENU, ""));
		assertNull(player.getOpenInventory());
	}

	@Test
	public void chatWithNothingPendingGoesThrough() throws Exception {
		assertEquals("<Steve> hello\n", run("hello"));
	}

	@Test
	public void emptyHandGetsNothingOrAReminder() throws Exception {
		run("perm BetterEnchanting.Spade", "perm BetterEnchanting.Repair", "perm BetterEnchanting.Rename",
				"/BetterEnchanting", "click 3");
		// With an AIR hand, a book click prints nothing and the hand stays AIR.
		assertEquals("", run("click 0"));
		assertEquals("Hand: AIR\n", run("hand"));
		assertEquals(MENU + "Message: Hold an item in your hand.\nInventory closed\n", run("/BetterEnchanting", "click 7"));
		run("/BetterEnchanting", "click 8");
		assertEquals("Message: Hold an item in your hand.\n", run("Name"));
		// The rename stays pending after the reminder, so holding an item lets the next line
		// apply.
		assertEquals("Message: New displayname: Name\n", run("hold GOLD_SPADE", "Name"));
	}

	@Test
	public void everyClickIsCancelledAndEmptySlotsDoNothing() throws Exception {
		run("perm BetterEnchanting.Fishingrod");
		// Slot 11 is empty, so the click leaves the menu as it was.
		assertEquals(MENU, run("/BetterEnchanting", "click 11"));
		// Slot 11 is empty, 6 opens the Rod page, and on that page 3 is empty while 0 is a book
		// with an empty hand; every one of these clicks must be cancelled.
		for (int slot : new int[] { 11, 6, 3, 0 }) {
			Inventory inv = player.getOpenInventory();
			InventoryClickEvent click = new InventoryClickEvent(player, inv, inv.getItem(slot));
			server.getPluginManager().callEvent(click);
			assertTrue(click.isCancelled());
		}
		assertTrue(run().startsWith("Inventory §3Rod"));
		assertEquals("", run("click 3"));
		// A second Main, only initialised and never enabled, supplies an EventListener whose klick
		// is called directly with inventories bearing these titles.
		de.pridara.Main earlier = new de.pridara.Main();
		try (FileInputStream yml = new FileInputStream("target/classes/plugin.yml")) {
			earlier.init(server, new PluginDescriptionFile(yml));
		}
		EventListener listener = new EventListener(earlier);
		for (String title : new String[] { "§3Enchantings", "§3Angel Enchantings" }) {
			// A null current item stands for a click on an empty slot.
			InventoryClickEvent outside = new InventoryClickEvent(player, server.createInventory(null, 54, title), null);
			listener.klick(outside);
			assertTrue(outside.isCancelled());
		}
	}
}
