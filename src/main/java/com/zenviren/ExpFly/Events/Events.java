/*
 * On quit, takes the player out of the flyers list drained each tick and revokes their flight, so
 * the task stops charging that player.
 */
package com.zenviren.ExpFly.Events;

import com.zenviren.ExpFly.Commands.xpfly;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    @EventHandler
    public void PlayerQuitEvent(PlayerQuitEvent e){
        if(xpfly.getFlyers().contains(e.getPlayer())){
            Player player = e.getPlayer();
            xpfly.getFlyers().remove(player);
            player.setFlying(false);
            player.setAllowFlight(false);
        }
    }

}
