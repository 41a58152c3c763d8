// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
