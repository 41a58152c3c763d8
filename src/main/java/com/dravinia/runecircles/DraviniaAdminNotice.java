package com.dravinia.runecircles;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A notice for the server's admin, given once when the plugin is enabled.
 */
final class DraviniaAdminNotice {

    private DraviniaAdminNotice() {
    }

    /**
     * Changing this text breaks RuneCirclesTest, which expects it word for word.
     */
    static void register(JavaPlugin plugin) {
        plugin.getLogger().info("Admin notice: /runes reload needs the permission runecircles.reload.");
    }
}
