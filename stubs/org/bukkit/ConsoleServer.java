// Minecraft server stand-in: loads the plugin from plugin.yml, runs typed lines and ticks.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements BukkitScheduler, PluginManager {

    final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long ticks;

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        JavaPlugin plugin = server.load(new File("plugins"));
        Scanner in = new Scanner(System.in);
        for(String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop");){
            try{
                server.run(line);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        plugin.onDisable();
    }

    public JavaPlugin load(File pluginsFolder) throws Exception {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for(Object name : ((Map<?, ?>) description.get("commands")).keySet()){
            commands.put((String) name, new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if(words[0].equals("join")){
            join(words[1], Integer.parseInt(words[2]), Float.parseFloat(words[3]), Arrays.copyOfRange(words, 4, words.length));
        }else if(words[0].equals("tick")){
            tick(Integer.parseInt(words[1]));
            players.values().forEach(System.out::println);
        }else if(words[0].equals("quit")){
            System.out.println(quit(words[1]));
        }else{
            CommandSender sender = players.get(words[0]);
            if(sender == null){
                sender = message -> System.out.println(message);
            }else{
                words = Arrays.copyOfRange(words, 1, words.length);
            }
            PluginCommand command = commands.get(words[0].toLowerCase());
            if(command == null){
                sender.sendMessage("Unknown command.");
            }else{
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    public Player join(String name, int level, float exp, String... permissions){
        ConsolePlayer player = new ConsolePlayer();
        player.name = name;
        player.permissions = permissions;
        player.level = level;
        player.exp = exp;
        players.put(name, player);
        return player;
    }

    public void tick(int count){
        for(int i = 0; i < count; i++, ticks++){
            tasks.forEach(Runnable::run);
        }
    }

    /** Hands the quit event to each @EventHandler method that takes it. */
    public Player quit(String name) throws Exception {
        Player player = players.remove(name);
        PlayerQuitEvent event = new PlayerQuitEvent(player);
        for(Listener listener : listeners){
            for(Method method : listener.getClass().getMethods()){
                // Only public methods are scanned here; Bukkit also registers declared non-public
                // ones.
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
                    method.invoke(listener, event);
                }
            }
        }
        return player;
    }

    public void registerEvents(Listener listener, Plugin plugin){listeners.add(listener);}

    /**
     * Ignores the plugin and returns the task count as the id; unlike Bukkit, tasks can never be
     * cancelled.
     */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period){
        long[] next = {ticks + delay};
        tasks.add(() -> {
            if(ticks >= next[0]){
                next[0] = ticks + period;
                task.run();
            }
        });
        return tasks.size();
    }

    private static class ConsolePlayer implements Player {

        private String name;
        private String[] permissions;
        private int level;
        private float exp;
        private boolean allowFlight, flying;

        /**
         * Bukkit grants unset permissions to operators and expands child permissions; this stub
         * only matches the listed names, ignoring case.
         */
        public boolean hasPermission(String name){return Arrays.stream(permissions).anyMatch(name::equalsIgnoreCase);}
        public int getLevel(){return level;}
        public void setLevel(int level){this.level = level;}
        public float getExp(){return exp;}
        public void setExp(float exp){this.exp = exp;}
        public boolean getAllowFlight(){return allowFlight;}
        public void setAllowFlight(boolean flight){allowFlight = flight;}
        public boolean isFlying(){return flying;}
        public void setFlying(boolean value){flying = value;}
        /**
         * A fresh empty Location each call, not the player's position.
         */
        public Location getLocation(){return new Location();}
        public void sendMessage(String message){System.out.println("[" + name + "] " + message);}
        /**
         * Sends a chat line naming the sound instead of playing it.
         */
        public void playSound(Location location, Sound sound, float volume, float pitch){sendMessage("sound " + sound);}

        public String toString(){
            return name + ": level " + level + ", bar " + exp + ", allowed to fly " + allowFlight + ", flying " + flying;
        }

    }

}
