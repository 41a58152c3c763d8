// Stand-in of the Bukkit API, written for this project.
package org.bukkit;

public final class Bukkit {
    static StandInServer server;

    public static StandInServer getServer() {
        return server;
    }

    /** The stand-in server keeps the listeners itself. */
    public static StandInServer getPluginManager() {
        return server;
    }
}
