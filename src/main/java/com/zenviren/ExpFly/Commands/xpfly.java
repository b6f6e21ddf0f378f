/*
 * Lets players fly by spending experience. The command toggles a player in or out of the shared
 * static flyers list and turns flight on or off with it. The repeating task started by start()
 * runs every tick, takes the configured "Exp" amount from each listed player's level progress, and
 * takes them out of the list and grounds them once they are at level 0 with too little progress
 * left. The reload subcommand has Main reread the options file.
 */
package com.zenviren.ExpFly.Commands;

import com.zenviren.ExpFly.Main;
import com.zenviren.ExpFly.Utils.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class xpfly implements CommandExecutor {


    /**
     * Static, so the executors registered for both commands and the ticking task all use one list.
     */
    private static List<Player> flyers = new ArrayList<>();

    public static List<Player> getFlyers(){return flyers;}

    public void start(){
        // Delay 0 and period 1, so the drain happens every server tick.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new BukkitRunnable() {
            @Override
            public void run() {
                // An empty list skips reading the config.
                if(flyers.size() == 0){
                    return;
                }
                FileConfiguration options = Main.getSettings();
                // An explicit iterator is used so iterator.remove() can drop a player while the
                // loop is running.
                Iterator<Player> iterator = flyers.iterator();
                while(iterator.hasNext()){
                    Player player = iterator.next();
                    float currentProgress = player.getExp();

                    // Only a level-0 player can run out. A player with higher levels borrows from
                    // the next level below.
                    if(player.getLevel() == 0){
                        if(currentProgress < (float) options.getDouble("Exp")){
                            player.sendMessage(Color.add(options.getString("Messages.RanOutOfExp")));
                            iterator.remove();
                            player.setAllowFlight(false);
                            player.setFlying(false);
                            continue;
                        }
                    }

                    // Example with Exp 0.05 at level 3 and progress 0.02: newProgress is -0.03, so
                    // the level drops to 2 and progress becomes 0.97.
                    float newProgress = currentProgress - (float) options.getDouble("Exp");

                    if(newProgress < 0f){
                        player.setLevel(player.getLevel() - 1);
                        player.setExp(1f + newProgress);
                        continue;
                    }else{
                        player.setExp(newProgress);
                    }
                }
            }
        }, 0L, 1L);
    }

    public boolean onCommand(CommandSender sender, Command command, String cmd, String[] args) {
        FileConfiguration options = Main.getSettings();
        // cmd is the label the player typed, so both registered names are matched here.
        if(cmd.equalsIgnoreCase("xpfly") || cmd.equalsIgnoreCase("expfly")){

            if(!(sender instanceof Player)){
                sender.sendMessage(Color.add(options.getString("Messages.NotPlayer")));
                return true;
            }

            Player p = (Player) sender;

            if(p.hasPermission("ExpFly.Use") || p.hasPermission("ExpFly.*")){

            }else{
                p.playSound(p.getLocation(), Sound.ENTITY_IRON_GOLEM_DEATH, 2f, 1f);
                p.sendMessage(Color.add(options.getString("Messages.NoPermission")));
                return true;
            }

            // With no arguments the command is a toggle.
            if(args.length < 1){
                if(flyers.contains(p)){
                    p.sendMessage(Color.add(options.getString("Messages.FlyDisabled")));
                    flyers.remove(p);
                    p.setAllowFlight(false);
                    p.setFlying(false);
                    return true;
                }else{
                    // A player with any level above 0 may start flying. At level 0 they need
                    // progress above 0.01.
                    if(p.getLevel() == 0){
                        if(p.getExp() <= 0.01){
                            p.sendMessage(Color.add(options.getString("Messages.NotEnoughExp")));
                            return true;
                        }
                    }
                    p.sendMessage(Color.add(options.getString("Messages.FlyEnabled")));
                    flyers.add(p);
                    p.setAllowFlight(true);
                    p.setFlying(true);
                    return true;
                }
            }else{
                // Matching is case-sensitive. Any argument other than "reload" leaves the switch,
                // and the method returns false.
                String arg = args[0];
                switch(arg){
                    case"reload":
                        if(p.hasPermission("ExpFly.Reload") || p.hasPermission("ExpFly.*")){

                        }else{
                            p.playSound(p.getLocation(), Sound.ENTITY_IRON_GOLEM_DEATH, 2f, 1f);
                            p.sendMessage(Color.add(options.getString("Messages.NoPermission")));
                            return true;
                        }
                        Main.getInstance().reloadPlugin();
                        // reloadPlugin replaced the settings, so they are fetched again to show
                        // the reloaded message instead of the one in options.
                        p.sendMessage(Color.add(Main.getSettings().getString("Messages.PluginReloaded")));
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 2f, 1f);
                        return true;
                }
            }
        }



        // Returning false makes Bukkit show the command's usage.
        return false;
    }
}
