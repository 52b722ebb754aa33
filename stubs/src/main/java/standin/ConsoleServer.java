// Stand-in for a Minecraft server (stubs/, named in README.md): loads one plug-in and lets one player act at the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ConsolePlayer player = new ConsolePlayer(this);
	private JavaPlugin plugin;

	/** Usage: java -jar bukkit-standin.jar PLUGIN.jar; then one line of input an action of the player. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		ConsoleServer server = start(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.handle(line)) {
					break;
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}

	/** Loads the plug-in from a jar (or a folder of classes) by its plugin.yml and enables it. */
	public static ConsoleServer start(File pluginFile) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() },
				ConsoleServer.class.getClassLoader());
		PluginDescriptionFile description;
		try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(stream);
		}
		ConsoleServer server = new ConsoleServer();
		server.plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		server.plugin.init(server, description);
		server.plugin.onEnable();
		return server;
	}

	public void stop() {
		plugin.onDisable();
	}

	public ConsolePlayer getPlayer() {
		return player;
	}

	/** Carries out one console line as the player's action; false for stop. */
	public boolean handle(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			dispatchCommand(player, line.substring(1));
		} else if (words[0].equals("click") && words.length == 2) {
			Inventory open = player.getOpenInventory();
			if (open == null) {
				System.out.println("No inventory is open.");
			} else {
				int slot = Integer.parseInt(words[1]);
				pluginManager.callEvent(new InventoryClickEvent(player, open, open.getItem(slot)));
			}
		} else if (words[0].equals("hold") && words.length >= 2) {
			ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase()));
			if (words.length > 2) {
				item.setDurability(Short.parseShort(words[2]));
			}
			player.hold(item);
		} else if (words[0].equals("perm") && words.length == 2) {
			player.grant(words[1]);
		} else if (line.equals("hand")) {
			System.out.println("Hand: " + describe(player.getItemInHand()));
		} else if (line.equals("stop")) {
			return false;
		} else {
			PlayerChatEvent chat = new PlayerChatEvent(player, line);
			pluginManager.callEvent(chat);
			if (!chat.isCancelled()) {
				System.out.println("<Steve> " + line);
			}
		}
		return true;
	}

	/** An item as the console shows it: type, damage, display name, lore and enchantments with levels. */
	static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return item.getType() + (item.getDurability() != 0 ? " damage " + item.getDurability() : "")
				+ (meta.getDisplayName() != null ? " name " + meta.getDisplayName() : "")
				+ (meta.getLore() != null ? " lore " + meta.getLore() : "")
				+ (item.getEnchantments().isEmpty() ? "" : " " + item.getEnchantments());
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	/** Runs a command line as the sender: the name is looked up among the plug-in's declared commands. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
