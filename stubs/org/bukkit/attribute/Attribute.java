// Stand-in of the Bukkit API, written for this project.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
