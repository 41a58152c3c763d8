// Stand-in of the Bukkit API, written for this project.
package org.bukkit.block;

import org.bukkit.Material;

public record Block(Material type) {
    public Material getType() {
        return type;
    }
}
