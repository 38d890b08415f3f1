/*
 * Provides lobby commands for a Bukkit server: players can save their current position as the main
 * lobby, teleport back to it, and view a help list. New players are also moved to that lobby when
 * they join. The lobby position is kept in the plugin config under MainLobby, and player-facing
 * text comes from messages.yml in the data folder. That file is read again on every message, so
 * edits apply without a restart. When no usable lobby is stored, the first loaded world's spawn is
 * used instead.
 */
package net.zalsadex.thebest.mainlobby;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MainLobby
  extends JavaPlugin
  implements Listener
{
  public void onEnable()
  {
    // messages.yml has to be on disk before the logging line below, because sendLogger reads it
    // straight from the data folder.
    LoadMessages();
    registerFeatures();
    
    getLogger().info(sendLogger("Logger.Enabled"));
    
    super.onEnable();
  }
  
  public void onDisable()
  {
    getLogger().info(sendLogger("Logger.Disabled"));
    
    super.onDisable();
  }
  
  public boolean onCommand(CommandSender console, Command cmd, String label, String[] args)
  {
    // Each of the three commands takes no arguments and needs a player sender. It runs when the
    // sender has either its own permission or mainlobby.main.admin.
    switch (cmd.getName().toLowerCase())
    {
    case "mainlobby": 
      if (console instanceof Player)
      {
        if (args.length == 0)
        {
          if (console.hasPermission("mainlobby.main.help"))
          {
            showHelp((Player)console);
          }
          else
          {
            if (console.hasPermission("mainlobby.main.admin"))
            {
              showHelp((Player)console);
            }
            else
            {
              console.sendMessage(resumeMessage("Commands.NoPermission"));
            }
          }
        }
        else {
          console.sendMessage(resumeMessage("Commands.InvalidCommand"));
        }
      }
      else {
        console.sendMessage(resumeMessage("Commands.OnlyPlayers"));
      }
      break;
    case "lobby": 
      if (console instanceof Player)
      {
        if (args.length == 0)
        {
          if (console.hasPermission("mainlobby.main.lobby"))
          {
            teleportToLobby((Player)console);
          }
          else
          {
            if (console.hasPermission("mainlobby.main.admin"))
            {
              teleportToLobby((Player)console);
            }
            else
            {
              console.sendMessage(resumeMessage("Commands.NoPermission"));
            }
          }
        }
        else {
          console.sendMessage(resumeMessage("Commands.InvalidCommand"));
        }
      }
      else {
        console.sendMessage(resumeMessage("Commands.OnlyPlayers"));
      }
      break;
    case "setlobby": 
      if (console instanceof Player)
      {
        if (args.length == 0)
        {
          if (console.hasPermission("mainlobby.main.setlobby"))
          {
            setMainLobby((Player)console);
          }
          else
          {
            if (console.hasPermission("mainlobby.main.admin"))
            {
              setMainLobby((Player)console);
            }
            else
            {
              console.sendMessage(resumeMessage("Commands.NoPermission"));
            }
          }
        }
        else {
          console.sendMessage(resumeMessage("Commands.InvalidCommand"));
        }
      }
      else {
        console.sendMessage(resumeMessage("Commands.OnlyPlayers"));
      }
      break;
    default: 
      console.sendMessage(resumeMessage("Commands.ThisCommandNoExist"));
      break;
    }
    // Always returning true handles every outcome here, so Bukkit never prints the command's usage
    // text.
    return true;
  }
  
  /**
   * MONITOR runs after other plugins' handlers, so this teleport takes priority over earlier join
   * handlers.
   */
  @EventHandler(priority=EventPriority.MONITOR)
  public void onJoinInServer(PlayerJoinEvent event)
  {
    if (hasMainLobby())
    {
      event.getPlayer().teleport(getMainLobby());
    }
    else
    {
      event.getPlayer().teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
    }
  }
  
  private String resumeMessage(String message)
  {
    // Reloaded from disk on every call instead of cached.
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    
    // Prefix and message are joined, then '&' colour codes become the section sign Minecraft uses.
    // For example, "&aDone" is shown as green "Done".
    return (msg.getString("Prefix") + msg.getString(message)).replace('&', '§');
  }
  
  private boolean hasMainLobby()
  {
    File config = new File(getDataFolder(), "config.yml");
    // The file must exist on disk; defaults held only in memory don't count as a set lobby, and
    // neither does a lobby whose world isn't loaded.
    if ((config.exists()) && (getConfig().contains("MainLobby")) && (getConfig().getString("MainLobby.World") != null) && (Bukkit.getWorld(getConfig().getString("MainLobby.World")) != null)) {
      return true;
    }
    return false;
  }
  
  private void setMainLobby(Player sender)
  {
    try
    {
      File config = new File(getDataFolder(), "config.yml");
      // Location and rotation are taken from where the player stands when running /setlobby.
      Location loc = sender.getLocation();
      if (!config.exists()) {
        config.createNewFile();
      }
      getConfig().set("MainLobby.World", loc.getWorld().getName());
      getConfig().set("MainLobby.PossX", loc.getX());
      getConfig().set("MainLobby.PossY", loc.getY());
      getConfig().set("MainLobby.PossZ", loc.getZ());
      getConfig().set("MainLobby.Yaw", loc.getYaw());
      getConfig().set("MainLobby.Pitch", loc.getPitch());
      // Writes the in-memory config back to config.yml, which is the file hasMainLobby checks for.
      saveConfig();
      
      sender.sendMessage(resumeMessage("Commands.LobbySettedWithSuccess"));
    }
    catch (Exception e)
    {
      // A failure is only printed to the console, and the player gets no reply.
      e.printStackTrace();
    }
  }
  
  public void teleportToLobby(Player target)
  {
    if (hasMainLobby()) {
      target.teleport(getMainLobby());
    } else {
      // Used when no valid lobby is stored. This matches the join handler's fallback.
      target.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
    }
    target.sendMessage(resumeMessage("Commands.YouWereTeleportToLobby"));
  }
  
  private void showHelp(Player target)
  {
    // Help lines get colour translation but no Prefix, unlike resumeMessage.
    FileConfiguration messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    for (String line : messages.getStringList("Help")) {
      target.sendMessage(line.replace('&', '§'));
    }
  }
  
  /**
   * Callers check hasMainLobby first. Without that check, a missing world or value would give a
   * null world or an exception while parsing.
   */
  private Location getMainLobby()
  {
    String world = getConfig().getString("MainLobby.World");
    // The numbers were saved as doubles and floats but are read back as text and parsed. For
    // example, a saved X of 100.5 is read as "100.5" and becomes 100.5 again.
    String possx = getConfig().getString("MainLobby.PossX");
    String possy = getConfig().getString("MainLobby.PossY");
    String possz = getConfig().getString("MainLobby.PossZ");
    String yaw = getConfig().getString("MainLobby.Yaw");
    String pitch = getConfig().getString("MainLobby.Pitch");
    
    return new Location(Bukkit.getWorld(world), Double.parseDouble(possx), Double.parseDouble(possy), Double.parseDouble(possz), Float.parseFloat(yaw), Float.parseFloat(pitch));
  }
  
  private String sendLogger(String message)
  {
    FileConfiguration messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    // Console log text is returned without the prefix or colour translation.
    return new String(messages.getString(message));
  }
  
  private void LoadMessages()
  {
    File messages = new File(getDataFolder(), "messages.yml");
    if (!messages.exists()) {
      // The bundled default is copied only when the file is missing, so a server's edited copy is
      // never overwritten.
      saveResource("messages.yml", false);
    }
  }
  
  private void registerFeatures()
  {
    // Registers this class as a listener so onJoinInServer receives join events.
    Bukkit.getPluginManager().registerEvents(this, this);
    
    getCommand("setlobby").setExecutor(this);
    getCommand("lobby").setExecutor(this);
  }
}
