// Stand-in of the Bukkit API, written for this project.
package org.bukkit.attribute;

public record AttributeInstance(double value) {
    public double getValue() {
        return value;
    }
}
