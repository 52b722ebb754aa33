/*
 * When the plugin is enabled, it logs a startup line, creates EventListener, binds the command
 * executor and registers itself as a listener.
 */
package de.pridara;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	@Override
	public void onEnable() {
		enable();
		registerEvents();
		registerCommands();
		
		getServer().getPluginManager().registerEvents(this, this);

	}

	private void enable() {
		System.out.println("Enabling BetterEnchanting v" + this.getDescription().getVersion() + " by examplemaker");
	}

	private void registerCommands() {
		BetterEnchanting cBetterEnchanting = new BetterEnchanting(this);
		// getCommand finds only commands declared in the plugin's descriptor; for any other name
		// it returns null and this line throws.
		this.getCommand("BetterEnchanting").setExecutor(cBetterEnchanting);
	}

	private void registerEvents() {
		new EventListener(this);
	}

}
