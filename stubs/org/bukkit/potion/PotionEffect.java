// Stand-in of the Bukkit API, written for this project.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
    public PotionEffectType getType() {
        return type;
    }
}
