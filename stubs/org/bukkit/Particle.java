// Stand-in of the Bukkit API, written for this project.
package org.bukkit;

public enum Particle {
    END_ROD, WITCH, HEART, CLOUD, ENCHANT
}
