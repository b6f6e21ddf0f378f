/*
 * Plugin entry point. On enable it registers both commands and the quit listener, creates
 * options.yml from the bundled resource if it is missing, loads it into the static settings and
 * starts the experience-drain task. Other classes reach the plugin and its config through the
 * static getters.
 */
package com.zenviren.ExpFly;

import com.zenviren.ExpFly.Commands.xpfly;
import com.zenviren.ExpFly.Events.Events;
import com.zenviren.ExpFly.Utils.Logger;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;
    private static FileConfiguration settings;

    public static Main getInstance(){return instance;}
    public static FileConfiguration getSettings(){return settings;}

    public void onEnable() {

        instance = this;

        // Two separate executor objects are registered. They share state only through the static
        // flyers list.
        Bukkit.getPluginCommand("xpfly").setExecutor(new xpfly());
        Bukkit.getPluginCommand("expfly").setExecutor(new xpfly());
        Logger.log("Commands Initiated!");
        Bukkit.getPluginManager().registerEvents(new Events(), this);
        Logger.log("Events Registered!");

        Logger.log("is now enabled.");


        File settingsFile = new File(Main.getInstance().getDataFolder(), "options.yml" );
        if(!settingsFile.exists()){
            // Creates the data folder before the bundled default is copied into it.
            settingsFile.getParentFile().mkdirs();
            this.saveResource("options.yml", false);
            Logger.log("Default Options File Generated");
        }
        FileConfiguration settingsYML = YamlConfiguration.loadConfiguration(settingsFile);
        // Writes the loaded configuration back to the same file. A save failure is only printed.
        this.saveCustomYml(settingsYML, settingsFile);
        settings = settingsYML;

        // Starts after settings is assigned, since the task reads getSettings() on every tick.
        new xpfly().start();
    }

    public void onDisable() {
        Logger.log("is now disabled.");
    }

    private void saveCustomYml(FileConfiguration ymlConfig, File ymlFile) {
        try {
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads only the existing options.yml and swaps the shared settings. The next tick and
     * command see the new values.
     */
    public void reloadPlugin(){
        File settingsFile = new File(Main.getInstance().getDataFolder(), "options.yml" );
        settings = YamlConfiguration.loadConfiguration(settingsFile);
    }


}
