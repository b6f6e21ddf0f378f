// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private File dataFolder;

    public void setDataFolder(File dataFolder){this.dataFolder = dataFolder;}
    public File getDataFolder(){return dataFolder;}
    public void onEnable(){}
    public void onDisable(){}

    public void saveResource(String path, boolean replace){
        File file = new File(dataFolder, path);
        file.getParentFile().mkdirs();
        try(InputStream in = getClass().getResourceAsStream("/" + path)){
            // Bukkit logs a warning when keeping an existing file; this stays silent.
            if(replace || !file.exists()){
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

}
