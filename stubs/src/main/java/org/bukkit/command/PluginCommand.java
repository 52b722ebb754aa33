// Stand-in for the Bukkit API (stubs/, named in README.md): only the members that BetterEnchanting calls.
package org.bukkit.command;

/** A command that plugin.yml declares; the server hands each use of it to its executor. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
