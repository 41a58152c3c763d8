// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.block;

import org.bukkit.Material;

public record Block(Material type) {
    public Material getType() {
        return type;
    }
}
