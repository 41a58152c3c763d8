// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A player whose state sits in public fields. Unlike Bukkit, any attribute is 20, any permission
 * is just op, and setHealth takes any value with no range check.
 */
public class Player extends Entity implements CommandSender {
    public final String name;
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    public final List<String> messages = new ArrayList<>();
    public double health = 20;
    public int fireTicks;
    public boolean op;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    /** Every attribute asked for here is the maximum health, 20. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return new AttributeInstance(20);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message.replaceAll("\u00a7.", ""));
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }
}
