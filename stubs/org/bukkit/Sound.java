// Stand-in of the Bukkit API, written for this project.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE
}
