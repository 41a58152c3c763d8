// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends Entity {
    public Monster(Location location) {
        super(location);
    }
}
