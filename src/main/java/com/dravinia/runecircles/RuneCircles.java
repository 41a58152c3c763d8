/*
 * Turns a dropped item into a spell when it lands on a ring of blocks. Config-defined runes are
 * loaded into an ordered map. Each drop schedules a delayed check that matches the item type
 * against each rune's catalyst and scans the ground for that rune's ring. A match removes the item
 * and runs the rune's area effect around the ring's center. The /runes command reads the same map
 * and radius, and its reload action rebuilds them from the config.
 */
package com.dravinia.runecircles;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class RuneCircles extends JavaPlugin implements Listener {

    /**
     * Keys are lower-cased rune names so that /runes hint is case-insensitive. Insertion order
     * follows the name array in loadRunes, which fixes both the journal listing order and the
     * order drops are tested against runes.
     */
    private final Map<String, RuneDefinition> runes = new LinkedHashMap<>();
    private final Random random = new Random();

    /**
     * Set by loadRunes. The first two fields shape ring detection and visuals, and effectRadius is
     * the half-size of the cube each effect scans, so 8.0 covers a 16-block-wide box rather than a
     * sphere.
     */
    private int detectionRadius;
    private boolean particlesEnabled;
    private double effectRadius;

    @Override
    public void onEnable() {
        // The static register call runs first, before the default config is written or any runes
        // are loaded.
        DraviniaAdminNotice.register(this);
        saveDefaultConfig();
        // Runes must be loaded before the listener is registered so that an early drop sees a
        // filled map.
        loadRunes();
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("RuneCircles enabled with " + runes.size() + " runes registered.");
    }

    @Override
    public void onDisable() {
        runes.clear();
        getLogger().info("RuneCircles disabled.");
    }

    /**
     * Clears and refills the map, so it can be called again on reload without leaving stale
     * entries.
     */
    private void loadRunes() {
        runes.clear();
        // Clamped to at least 1, because a radius of 0 would collapse all eight ring offsets onto
        // the center block.
        detectionRadius = Math.max(1, getConfig().getInt("detection.radius", 2));
        particlesEnabled = getConfig().getBoolean("effects.particles", true);
        effectRadius = getConfig().getDouble("effects.radius", 8.0);

        // The six standard runes; their materials and descriptions come from the config
        String[] runeNames = {"ArrowStorm", "CleanseCurse", "HealingLight", "StormCall", "WindWalk", "WardingShield"};

        // A rune with no config section still registers, using the STONE and STICK defaults and
        // the generic description.
        for (String name : runeNames) {
            String base = "runes." + name + ".";
            String ringName = getConfig().getString(base + "ringMaterial", "STONE");
            String catalystName = getConfig().getString(base + "catalyst", "STICK");
            String description = getConfig().getString(base + "description", "An ancient rune.");

            Material ring = Material.matchMaterial(ringName);
            Material catalyst = Material.matchMaterial(catalystName);
            // matchMaterial gives null for an unknown name, so only a bad explicit value skips a
            // rune.
            if (ring == null || catalyst == null) {
                getLogger().warning("Rune " + name + " has invalid materials, skipping.");
                continue;
            }
            runes.put(name.toLowerCase(), new RuneDefinition(name, ring, catalyst, description));
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        Item droppedItem = event.getItemDrop();
        // The type is captured now because the stack could change during the delay. The later
        // comparison uses this snapshot.
        Material itemType = droppedItem.getItemStack().getType();

        // Wait a few ticks for item to land before checking
        getServer().getScheduler().runTaskLater(this, () -> {
            // The item may have been picked up, merged or despawned during the wait, and then
            // there is nothing to consume.
            if (droppedItem.isDead() || !droppedItem.isValid()) return;

            Location loc = droppedItem.getLocation();

            // Check for each rune pattern
            for (RuneDefinition rune : runes.values()) {
                // The first rune in map order whose catalyst and ring both match wins. Two runes
                // sharing a catalyst and ring material therefore never reach the second one.
                if (rune.catalyst != itemType) continue;

                // Check if the ring pattern is present around the drop point
                Location matched = matchPattern(loc, rune.ringMaterial);
                if (matched != null) {
                    // Consume the dropped item
                    droppedItem.remove();
                    activateRune(rune, matched, player);
                    return;
                }
            }
        }, 25L);
    }

    /**
     * Checks for the ring pattern around the given location. Returns the center location
     * if matched, null otherwise.
     */
    private Location matchPattern(Location dropLoc, Material ringMat) {
        World world = dropLoc.getWorld();
        if (world == null) return null;

        int cx = dropLoc.getBlockX();
        int cz = dropLoc.getBlockZ();
        int dropY = dropLoc.getBlockY();

        // Look for pattern at the drop level and up to three levels below it
        for (int yOffset = 0; yOffset >= -3; yOffset--) {
            int testY = dropY + yOffset;
            // Check if blocks under the drop point form a ring
            Block below = world.getBlockAt(cx, testY - 1, cz);
            // Only the block straight under the center must be solid. Its material is not checked
            // against the ring material.
            if (!below.getType().isSolid()) continue;

            if (checkRing(world, cx, testY - 1, cz, ringMat)) {
                // The returned center sits on top of the matched layer, at the middle of the block
                // column, and effects and particles use it as their origin.
                return new Location(world, cx + 0.5, testY, cz + 0.5);
            }
        }
        return null;
    }

    private boolean checkRing(World world, int cx, int y, int cz, Material ringMat) {
        // Reads the current field, so a reload changes the required ring size without a restart.
        int r = detectionRadius;
        // Check 8 points around the center at the detection radius
        int[][] offsets = {
                {r, 0}, {-r, 0},
                {0, r}, {0, -r},
                {r, r}, {r, -r},
                {-r, r}, {-r, -r}
        };
        // The eight points are the corners and edge midpoints of a square with half-side r. With r
        // = 2 that is (±2,0), (0,±2) and (±2,±2) relative to the center.
        int matches = 0;
        for (int[] off : offsets) {
            Block b = world.getBlockAt(cx + off[0], y, cz + off[1]);
            if (b.getType() == ringMat) matches++;
        }
        // Require at least 6 of 8 points to match
        return matches >= 6;
    }

    private void activateRune(RuneDefinition rune, Location center, Player caster) {
        World world = center.getWorld();
        if (world == null) return;

        // Visual effect at center
        if (particlesEnabled) {
            world.spawnParticle(Particle.END_ROD, center, 60, 1.5, 0.5, 1.5, 0.05);
            world.spawnParticle(Particle.WITCH, center, 40, 1.5, 1.5, 1.5, 0.1);
        }
        world.playSound(center, Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 1.0f);

        caster.sendMessage(ChatColor.LIGHT_PURPLE + "[Runes] " + ChatColor.GOLD +
                "The " + rune.name + " circle awakens!");

        // Execute rune effect
        switch (rune.name) {
            case "ArrowStorm" -> executeArrowStorm(center, caster);
            case "CleanseCurse" -> executeCleanse(center);
            case "HealingLight" -> executeHealing(center);
            case "StormCall" -> executeStormCall(center);
            case "WindWalk" -> executeWindWalk(center);
            case "WardingShield" -> executeWarding(center);
            default -> {
            }
        }
    }

    /**
     * Hits up to six monsters, each with five arrows, for at most 30 arrows per cast.
     */
    private void executeArrowStorm(Location center, Player caster) {
        World world = center.getWorld();
        if (world == null) return;
        int strikes = 0;
        for (Entity e : world.getNearbyEntities(center, effectRadius, effectRadius, effectRadius)) {
            if (!(e instanceof Monster)) continue;
            Location target = e.getLocation();
            for (int i = 0; i < 5; i++) {
                Location spawn = target.clone().add(
                        random.nextDouble() * 4 - 2, 14, random.nextDouble() * 4 - 2);
                Arrow arrow = world.spawnArrow(spawn, new Vector(0, -1, 0), 2.5f, 1.0f);
                // Setting the caster as shooter credits the player with the hits.
                arrow.setShooter(caster);
                arrow.setDamage(4.0);
            }
            strikes++;
            // The count rises only after a monster's arrows are spawned, so the sixth monster is
            // still hit before the loop stops.
            if (strikes >= 6) break;
        }
        // A zero count means no Monster was in range, and only the caster is told.
        if (strikes == 0) {
            caster.sendMessage(ChatColor.GRAY + "The arrow storm finds no targets.");
        }
    }

    private void executeCleanse(Location center) {
        World world = center.getWorld();
        if (world == null) return;
        for (Entity e : world.getNearbyEntities(center, effectRadius, effectRadius, effectRadius)) {
            if (!(e instanceof Player p)) continue;
            // Iterates over a copy, because removing effects while iterating the live collection
            // could break the loop.
            for (PotionEffect eff : new ArrayList<>(p.getActivePotionEffects())) {
                if (isNegative(eff.getType())) {
                    p.removePotionEffect(eff.getType());
                }
            }
            // Setting fire ticks to 0 puts out burning players, which the potion check alone would
            // not do.
            p.setFireTicks(0);
            if (particlesEnabled) {
                world.spawnParticle(Particle.HEART, p.getLocation().add(0, 1.5, 0), 6, 0.5, 0.5, 0.5);
            }
        }
    }

    /**
     * Only these ten types count as negative. Any other effect, harmful or not, survives a
     * cleanse.
     */
    private boolean isNegative(PotionEffectType type) {
        return type == PotionEffectType.POISON
                || type == PotionEffectType.WITHER
                || type == PotionEffectType.WEAKNESS
                || type == PotionEffectType.SLOWNESS
                || type == PotionEffectType.MINING_FATIGUE
                || type == PotionEffectType.BLINDNESS
                || type == PotionEffectType.NAUSEA
                || type == PotionEffectType.HUNGER
                || type == PotionEffectType.BAD_OMEN
                || type == PotionEffectType.DARKNESS;
    }

    private void executeHealing(Location center) {
        World world = center.getWorld();
        if (world == null) return;
        for (Entity e : world.getNearbyEntities(center, effectRadius, effectRadius, effectRadius)) {
            if (!(e instanceof Player p)) continue;
            double max = p.getAttribute(Attribute.MAX_HEALTH).getValue();
            // Adds 10 health points (five hearts) capped at the player's max. A player at 15 of 20
            // ends at 20, not 25.
            p.setHealth(Math.min(max, p.getHealth() + 10));
            // 200 ticks is ten seconds at the normal 20 ticks per second, and amplifier 1 means
            // Regeneration II.
            p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 1));
            if (particlesEnabled) {
                world.spawnParticle(Particle.HEART, p.getLocation().add(0, 2, 0), 8, 0.5, 0.5, 0.5);
            }
        }
    }

    private void executeStormCall(Location center) {
        World world = center.getWorld();
        if (world == null) return;
        int count = 0;
        for (Entity e : world.getNearbyEntities(center, effectRadius, effectRadius, effectRadius)) {
            if (!(e instanceof Monster)) continue;
            world.strikeLightning(e.getLocation());
            // The pre-increment stops the loop right after the eighth strike, so at most eight
            // monsters are hit.
            if (++count >= 8) break;
        }
    }

    private void executeWindWalk(Location center) {
        World world = center.getWorld();
        if (world == null) return;
        for (Entity e : world.getNearbyEntities(center, effectRadius, effectRadius, effectRadius)) {
            if (!(e instanceof Player p)) continue;
            // 600 ticks is thirty seconds, and amplifier 1 gives level II of Speed and Jump Boost.
            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1));
            p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 600, 1));
            if (particlesEnabled) {
                world.spawnParticle(Particle.CLOUD, p.getLocation().add(0, 1, 0), 15, 0.5, 0.3, 0.5, 0.05);
            }
        }
    }

    private void executeWarding(Location center) {
        World world = center.getWorld();
        if (world == null) return;
        for (Entity e : world.getNearbyEntities(center, effectRadius, effectRadius, effectRadius)) {
            if (!(e instanceof Player p)) continue;
            // Resistance II lasts twenty seconds. Fire Resistance uses amplifier 0, since higher
            // levels add nothing to it.
            p.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 400, 1));
            p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 400, 0));
            if (particlesEnabled) {
                world.spawnParticle(Particle.ENCHANT, p.getLocation().add(0, 1, 0), 25, 1.0, 1.0, 1.0, 1.0);
            }
        }
    }

    // ---------------------------------------------------------------------
    // Command
    // ---------------------------------------------------------------------

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false only for other command names makes Bukkit show its usage text for them.
        // Every /runes path returns true and prints its own messages.
        if (!command.getName().equalsIgnoreCase("runes")) return false;

        if (args.length == 0) {
            sender.sendMessage(ChatColor.LIGHT_PURPLE + "RuneCircles" + ChatColor.GRAY + " - usage:");
            sender.sendMessage(ChatColor.YELLOW + "/runes journal" + ChatColor.GRAY + " - list known runes");
            sender.sendMessage(ChatColor.YELLOW + "/runes hint <name>" + ChatColor.GRAY + " - reveal pattern");
            sender.sendMessage(ChatColor.YELLOW + "/runes reload" + ChatColor.GRAY + " - reload configuration");
            return true;
        }

        // Lower-casing the subcommand makes journal, hint and reload case-insensitive.
        String sub = args[0].toLowerCase();

        if (sub.equals("journal")) {
            sender.sendMessage(ChatColor.GOLD + "=== Rune Journal ===");
            if (runes.isEmpty()) {
                sender.sendMessage(ChatColor.GRAY + "No runes are currently known.");
            } else {
                for (RuneDefinition r : runes.values()) {
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + r.name
                            + ChatColor.GRAY + " - " + r.description);
                }
                sender.sendMessage(ChatColor.GRAY + "Use /runes hint <name> for pattern details.");
            }
            return true;
        }

        if (sub.equals("hint")) {
            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Usage: /runes hint <runeName>");
                return true;
            }
            // The argument is lower-cased to match the keys stored by loadRunes.
            RuneDefinition r = runes.get(args[1].toLowerCase());
            if (r == null) {
                sender.sendMessage(ChatColor.RED + "Unknown rune: " + args[1]);
                return true;
            }
            sender.sendMessage(ChatColor.GOLD + "Rune: " + ChatColor.LIGHT_PURPLE + r.name);
            sender.sendMessage(ChatColor.GRAY + "Description: " + ChatColor.WHITE + r.description);
            sender.sendMessage(ChatColor.GRAY + "Ring blocks: " + ChatColor.AQUA + r.ringMaterial.name());
            sender.sendMessage(ChatColor.GRAY + "Catalyst: " + ChatColor.AQUA + r.catalyst.name());
            // The hint reports eight blocks, but checkRing accepts six of them.
            sender.sendMessage(ChatColor.GRAY + "Pattern: 8 ring blocks at radius " + detectionRadius
                    + " around the center. Drop the catalyst at the center to activate.");
            return true;
        }

        if (sub.equals("reload")) {
            // Only reload is gated by a permission. Journal and hint are open to any sender.
            if (!sender.hasPermission("runecircles.reload")) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to reload.");
                return true;
            }
            // reloadConfig must come first, or loadRunes would read the cached values already in
            // memory.
            reloadConfig();
            loadRunes();
            sender.sendMessage(ChatColor.GREEN + "RuneCircles reloaded. " + runes.size() + " runes loaded.");
            return true;
        }

        sender.sendMessage(ChatColor.RED + "Unknown subcommand. Try /runes for help.");
        return true;
    }

    /**
     * Immutable after loading. The name keeps its config case for messages and the effect switch,
     * while the map key is the lower-cased form.
     */
    private static class RuneDefinition {
        final String name;
        final Material ringMaterial;
        final Material catalyst;
        final String description;

        RuneDefinition(String name, Material ringMaterial, Material catalyst, String description) {
            this.name = name;
            this.ringMaterial = ringMaterial;
            this.catalyst = catalyst;
            this.description = description;
        }
    }
}
