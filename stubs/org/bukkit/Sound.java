// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE
}
