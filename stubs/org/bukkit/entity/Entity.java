// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;

/** An entity joins the world of its location when it is made. */
public class Entity {
    private final Location location;
    private boolean dead;

    public Entity(Location location) {
        this.location = location.clone();
        location.getWorld().entities.add(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    public void remove() {
        dead = true;
        location.getWorld().entities.remove(this);
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isValid() {
        return !dead;
    }
}
