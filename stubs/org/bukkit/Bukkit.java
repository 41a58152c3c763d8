// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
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
