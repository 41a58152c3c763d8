// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.attribute;

public record AttributeInstance(double value) {
    public double getValue() {
        return value;
    }
}
