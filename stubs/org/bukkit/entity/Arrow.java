// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    public Player shooter;
    public double damage;

    public Arrow(Location location) {
        super(location);
    }

    public void setShooter(Player shooter) {
        this.shooter = shooter;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }
}
