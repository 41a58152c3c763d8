// Stand-in of the Bukkit API, written for RuneCircles because no registry serves the real one.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
    public PotionEffectType getType() {
        return type;
    }
}
