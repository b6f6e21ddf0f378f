// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static ConsoleServer server;

    public static BukkitScheduler getScheduler(){return server;}
    public static PluginManager getPluginManager(){return server;}
    /**
     * Exact key only; Bukkit also matches aliases.
     */
    public static PluginCommand getPluginCommand(String name){return server.commands.get(name);}

}
