/*
 * Turns '&' colour codes in configured messages into chat colours.
 */
package com.zenviren.ExpFly.Utils;

import org.bukkit.ChatColor;

public class Color {

    public static String add(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
