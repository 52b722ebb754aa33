/*
 * On enable, logs the version, binds a BetterEnchanting executor to the BetterEnchanting command
 * and constructs a Listener with this plugin. On disable, it only logs.
 */
package de.pridara.betterenchanting;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	@Override
	public void onEnable() {
		System.out.println("Starting BetterEnchanting v:" + this.getDescription().getVersion());
		BetterEnchanting cBetterEnchanting = new BetterEnchanting(this);
		this.getCommand("BetterEnchanting").setExecutor(cBetterEnchanting);
		new Listener(this);
		
	}

	@Override
	public void onDisable() {
		System.out.println("Stopping BetterEnchanting");
	}
}
