// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.command;

public record Command(String name) {
    public String getName() {
        return name;
    }
}
