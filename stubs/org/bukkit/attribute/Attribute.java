// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
