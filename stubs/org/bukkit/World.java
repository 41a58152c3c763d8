// Stand-in of the Bukkit API, written for this project.
// Blocks by position (unset is AIR) and a list of entities; what it shows or plays is printed and kept in events.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Keeps blocks and entities in plain collections. Unlike Bukkit, spawnArrow ignores direction,
 * speed and spread, and lightning, particles and sounds are only printed and recorded in events.
 */
public class World {
    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks.getOrDefault(List.of(x, y, z), Material.AIR));
    }

    public List<Entity> getNearbyEntities(Location center, double dx, double dy, double dz) {
        return entities.stream().filter(e -> {
            Location l = e.getLocation();
            return Math.abs(l.x - center.x) <= dx && Math.abs(l.y - center.y) <= dy && Math.abs(l.z - center.z) <= dz;
        }).toList();
    }

    public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
        return new Arrow(location);
    }

    public void strikeLightning(Location location) {
        record("lightning at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz) {
        spawnParticle(particle, location, count, dx, dy, dz, 0);
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz,
            double extra) {
        record(count + " " + particle + " particles at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        record("sound " + sound + " at " + location);
    }

    private void record(String event) {
        System.out.println(event);
        events.add(event);
    }
}
