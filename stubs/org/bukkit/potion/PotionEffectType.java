// Stand-in of the Bukkit API, written for this project.
package org.bukkit.potion;

public enum PotionEffectType {
    POISON, WITHER, WEAKNESS, SLOWNESS, MINING_FATIGUE, BLINDNESS, NAUSEA, HUNGER, BAD_OMEN, DARKNESS,
    REGENERATION, SPEED, JUMP_BOOST, RESISTANCE, FIRE_RESISTANCE
}
