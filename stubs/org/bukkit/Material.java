// Stand-in of the Bukkit API, written for this project.
// It holds AIR and the materials that config.yml names.
package org.bukkit;

public enum Material {
    AIR(false), TARGET(true), QUARTZ_BLOCK(true), GLOWSTONE(true), COPPER_BLOCK(true), WHITE_WOOL(true), OBSIDIAN(true),
    ARROW(false), MILK_BUCKET(false), GOLDEN_APPLE(false), TRIDENT(false), FEATHER(false), SHIELD(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    /** The material of that name in any case, or null when there is none. */
    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, no spaces or namespace prefix.
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
