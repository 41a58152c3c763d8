// Stand-in of the Bukkit API, written for this project.
package org.bukkit.util;

public record Vector(double x, double y, double z) {
}
