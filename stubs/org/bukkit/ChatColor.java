// Bukkit API stand-in.
package org.bukkit;

public final class ChatColor {

    /** Turns the character into a section sign before a colour or format code. */
    public static String translateAlternateColorCodes(char altColorChar, String text){
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
    }

}
