// Stand-in of the Bukkit API, written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public record PlayerDropItemEvent(Player player, Item itemDrop) {
    public Player getPlayer() {
        return player;
    }

    public Item getItemDrop() {
        return itemDrop;
    }
}
