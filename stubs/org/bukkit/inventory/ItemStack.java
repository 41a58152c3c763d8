// Stand-in of the Bukkit API, written for this project.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type) {
    public Material getType() {
        return type;
    }
}
