// Stand-in of the Bukkit API, written for this project.
package org.bukkit.command;

public record Command(String name) {
    public String getName() {
        return name;
    }
}
