// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    boolean hasPermission(String name);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
    boolean getAllowFlight();
    void setAllowFlight(boolean flight);
    boolean isFlying();
    void setFlying(boolean value);
    Location getLocation();
    void playSound(Location location, Sound sound, float volume, float pitch);

}
