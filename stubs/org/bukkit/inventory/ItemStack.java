// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type) {
    public Material getType() {
        return type;
    }
}
