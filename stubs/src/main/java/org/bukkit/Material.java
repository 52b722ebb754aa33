// Stand-in for the Bukkit API (stubs/, named in README.md): only the members that BetterEnchanting calls.
package org.bukkit;

public enum Material {
	AIR, ANVIL, BOOK_AND_QUILL, BOW, DIAMOND_CHESTPLATE, ENCHANTED_BOOK, FISHING_ROD, GOLD_AXE, GOLD_PICKAXE,
	GOLD_SPADE, GOLD_SWORD, PAPER, REDSTONE_BLOCK, SIGN
}
