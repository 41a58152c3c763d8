/*
 * Tests RuneCircles from end to end. Each test gets a fresh StandInServer whose plugins folder is
 * a JUnit temporary directory. The test feeds the server the lines a person would type, then
 * checks what Steve was told, the world's entities and recorded events, and the plugin's log.
 * Helpers build a circle (an obsidian centre with up to eight ring blocks at distance 2), drop a
 * catalyst and advance 25 ticks, or rewrite config.yml and reload. The log comes from a handler
 * added once to the logger named RuneCircles, so LOG is cleared before each test.
 */
package com.dravinia.runecircles;

import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.StandInServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts RuneCircles as the stand-in server does and drives it with the server's typed lines. */
class RuneCirclesTest {
    /**
     * Logger.getLogger gives one shared logger per name, so this is the logger the plugin writes
     * to once JavaPlugin.init asks for the same name.
     */
    static final Logger LOGGER = Logger.getLogger("RuneCircles");
    /**
     * Static because the handler is added once per class load; start clears it so each test sees
     * only its own server's messages.
     */
    static final List<String> LOG = new ArrayList<>();
    /**
     * Ring offsets (x, z) around the centre at 0,0; ring(block, y, n) places only the first n, so
     * n = 5 gives the four axis points plus 2,2.
     */
    static final int[][] RING = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {2, -2}, {-2, 2}, {-2, -2}};

    static {
        LOGGER.addHandler(new Handler() {
            public void publish(LogRecord record) {
                LOG.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    /**
     * JUnit makes a new directory per test, so every server starts without config.yml and enabling
     * copies the default one in.
     */
    @TempDir
    Path plugins;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        LOG.clear();
        // Constructing the server enables the plugin, so the enable log lines are already in LOG
        // when a test body starts.
        server = new StandInServer(plugins.toFile());
    }

    /** Runs the lines and gives what Steve was told, without colours. */
    String run(String... lines) {
        // Cleared so the result holds only the messages caused by these lines.
        server.steve.messages.clear();
        for (String line : lines) server.handle(line);
        // A section sign plus one character is a colour code (see ChatColor.toString); stripping
        // them lets assertions compare plain text.
        return String.join("\n", server.steve.messages).replaceAll("\u00a7.", "");
    }

    void ring(String block, int y, int points) {
        // Steve stands at 0.5 64 0.5, so y = 63 puts the centre directly under his feet.
        run("setblock 0 " + y + " 0 OBSIDIAN");
        for (int i = 0; i < points; i++) run("setblock " + RING[i][0] + " " + y + " " + RING[i][1] + " " + block);
    }

    String cast(String block, String catalyst) {
        // The drop spawns an Item at Steve's location; 25 ticks are enough for the activation,
        // which test arrowStorm shows is due on exactly the 25th tick.
        ring(block, 63, 8);
        return run("drop " + catalyst, "tick 25");
    }

    String reload(String from, String to) throws IOException {
        Path config = plugins.resolve("RuneCircles/config.yml");
        // replaceAll takes a regex, so a pattern such as ringMaterial: \w+ rewrites every match at
        // once.
        Files.writeString(config, Files.readString(config).replaceAll(from, to));
        return run("/runes reload");
    }

    List<Entity> entities(Class<?> type) {
        return server.world.entities.stream().filter(type::isInstance).toList();
    }

    List<PotionEffect> effects() {
        // Effects come in insertion order from Player's LinkedHashMap, which the List.of
        // comparisons below depend on.
        return List.copyOf(server.steve.effects.values());
    }

    @Test
    void enableWritesTheDefaultConfigAndLoadsSixRunes() {
        assertTrue(Files.exists(plugins.resolve("RuneCircles/config.yml")));
        // The admin notice must be logged before the enable line for this list to match.
        assertEquals(List.of("Admin notice: /runes reload needs the permission runecircles.reload.",
                "RuneCircles enabled with 6 runes registered."), LOG);
    }

    @Test
    void usage() {
        assertTrue(run("/runes").endsWith("/runes hint <name> - reveal pattern\n/runes reload - reload configuration"));
    }

    @Test
    void journalListsTheRunes() {
        String journal = run("/runes journal");
        // Eight lines in all; the StormCall entry is checked as a whole line by the newlines
        // around it.
        assertEquals(8, journal.lines().count());
        assertTrue(journal.contains("\nStormCall - Calls lightning down on up to eight nearby monsters.\n"));
    }

    @Test
    void hintShowsThePattern() {
        // The mixed-case name still finds HealingLight, so rune names match regardless of case.
        assertTrue(run("/runes hint hEALINGlIGHT").endsWith(
                "Ring blocks: GLOWSTONE\nCatalyst: GOLDEN_APPLE\nPattern: 8 ring blocks at radius 2 around the center."
                        + " Drop the catalyst at the center to activate."));
    }

    @Test
    void reload() {
        assertEquals("RuneCircles reloaded. 6 runes loaded.", run("/runes reload"));
    }

    @Test
    void unknownSubcommand() {
        assertEquals("Unknown subcommand. Try /runes for help.", run("/runes dance"));
    }

    @Test
    void disableClearsTheRunes() {
        server.stop();
        // Index 2 comes after the admin notice and the enable line.
        assertEquals("RuneCircles disabled.", LOG.get(2));
        assertTrue(run("/runes journal").endsWith("No runes are currently known."));
    }

    @Test
    void commandErrors() {
        assertEquals("Usage: /runes hint <runeName>", run("/runes hint"));
        assertEquals("Unknown rune: Foo", run("/runes hint Foo"));
        // deop makes Player.hasPermission false for every permission, so the reload check refuses.
        assertEquals("You do not have permission to reload.", run("deop", "/runes reload"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws IOException {
        // The first reload turns every radius 2 into 3. The second turns SHIELD into NOPE, after
        // which WardingShield is unknown and 6 - 1 = 5 runes load.
        reload("radius: 2", "radius: 3");
        assertEquals("RuneCircles reloaded. 5 runes loaded.", reload("SHIELD", "NOPE"));
        // The radius edit from the first reload still holds after the second reload.
        assertTrue(run("/runes hint windwalk").contains("at radius 3 around"));
        assertEquals("Unknown rune: WardingShield", run("/runes hint WardingShield"));
        assertEquals("RuneCircles reloaded. 0 runes loaded.", reload("ringMaterial: \\w+", "ringMaterial: NOPE"));
        assertTrue(run("/runes journal").endsWith("No runes are currently known."));
    }

    @Test
    void arrowStormFiresAfterTwentyFiveTicksOnUpToSixMonsters() {
        // Seven monsters at z = 5, one more than the six the test name allows.
        for (int x = -3; x <= 3; x++) run("summon " + x + " 64 5");
        ring("TARGET", 63, 8);
        // Nothing happens at tick 24; the activation message appears only on tick 25.
        assertEquals("", run("drop ARROW", "tick 24"));
        assertEquals("[Runes] The ArrowStorm circle awakens!", run("tick 1"));
        // The dropped catalyst has been removed from the world.
        assertEquals(List.of(), entities(Item.class));
        assertEquals(30, entities(Arrow.class).size());
        Arrow arrow = (Arrow) entities(Arrow.class).get(0);
        assertEquals(server.steve, arrow.shooter);
        assertEquals(4.0, arrow.damage);
        // The effects are centred on the drop point at 0.5 64.0 0.5 and recorded in order by
        // World.
        assertEquals(List.of("60 END_ROD particles at 0.5 64.0 0.5", "40 WITCH particles at 0.5 64.0 0.5",
                "sound BLOCK_BEACON_ACTIVATE at 0.5 64.0 0.5"), server.world.events);
    }

    @Test
    void arrowStormWithoutMonsters() {
        assertTrue(cast("TARGET", "ARROW").endsWith("The arrow storm finds no targets."));
    }

    @Test
    void cleanseRemovesOnlyNegativeEffectsAndFire() {
        run("effect POISON 200 0", "effect SPEED 200 0", "fire 100");
        cast("QUARTZ_BLOCK", "MILK_BUCKET");
        // POISON is removed while SPEED stays; fireTicks goes from 100 to 0.
        assertEquals(List.of(new PotionEffect(SPEED, 200, 0)), effects());
        assertEquals(0, server.steve.fireTicks);
    }

    @Test
    void healingAddsTenHealthUpToTheMaximum() {
        run("health 4");
        cast("GLOWSTONE", "GOLDEN_APPLE");
        // 4 + 10 = 14 health; a second cast would give 24, which is held to the maximum of 20.
        assertEquals(14, server.steve.health);
        assertEquals(List.of(new PotionEffect(REGENERATION, 200, 1)), effects());
        run("drop GOLDEN_APPLE", "tick 25");
        assertEquals(20, server.steve.health);
    }

    @Test
    void stormCallStrikesUpToEightMonstersWithinTheRadius() {
        // Only the monsters at 3,3 and -7,0 are struck, so the one at x = 9 lies outside the
        // strike range.
        run("summon 9 64 0", "summon 3 64 3", "summon -7 64 0");
        cast("COPPER_BLOCK", "TRIDENT");
        assertEquals(List.of("lightning at 3.0 64.0 3.0", "lightning at -7.0 64.0 0.0"),
                server.world.events.stream().filter(e -> e.startsWith("lightning")).toList());
        // Lightning here only records an event, so the two earlier targets remain; with seven
        // more, nine monsters are in range, above the cap of eight.
        for (int x = 0; x < 7; x++) run("summon " + x + " 64 -1");
        // Cleared so that only the second cast's strikes are counted.
        server.world.events.clear();
        run("drop TRIDENT", "tick 25");
        assertEquals(8, server.world.events.stream().filter(e -> e.startsWith("lightning")).count());
    }

    @Test
    void windWalk() {
        cast("WHITE_WOOL", "FEATHER");
        assertEquals(List.of(new PotionEffect(SPEED, 600, 1), new PotionEffect(JUMP_BOOST, 600, 1)), effects());
    }

    @Test
    void wardingShield() {
        cast("OBSIDIAN", "SHIELD");
        assertEquals(List.of(new PotionEffect(RESISTANCE, 400, 1), new PotionEffect(FIRE_RESISTANCE, 400, 0)),
                effects());
    }

    @Test
    void noActivationWithoutSixRingPointsCatalystItemOrSolidCentre() {
        // Five ring points are too few to activate.
        ring("OBSIDIAN", 63, 5);
        assertEquals("", run("drop SHIELD", "tick 25"));
        ring("OBSIDIAN", 63, 6);
        // Six points are present, but OBSIDIAN is not this rune's catalyst.
        assertEquals("", run("drop OBSIDIAN", "tick 25"));
        run("drop SHIELD");
        // The catalyst item is removed before the ticks run, so nothing activates.
        entities(Item.class).forEach(Entity::remove);
        assertEquals("", run("tick 25"));
        // An air centre blocks activation even with the catalyst and the ring in place.
        assertEquals("", run("setblock 0 63 0 AIR", "drop SHIELD", "tick 25"));
        assertTrue(run("setblock 0 63 0 OBSIDIAN", "drop SHIELD", "tick 25").contains("WardingShield circle awakens"));
    }

    @Test
    void ringMayLieUpToThreeLayersBelow() {
        // y = 63 is the layer under Steve's feet. A ring at 60 is three layers below that and
        // activates; a ring at 59 is four layers below and does not. Each ring gets its own
        // obsidian centre.
        ring("OBSIDIAN", 59, 8);
        assertEquals("", run("drop SHIELD", "tick 25"));
        ring("OBSIDIAN", 60, 8);
        assertTrue(run("drop SHIELD", "tick 25").contains("awakens"));
    }

    @Test
    void particlesOff() throws IOException {
        reload("particles: true", "particles: false");
        cast("OBSIDIAN", "SHIELD");
        // With particles off, only the sound event is recorded.
        assertEquals(List.of("sound BLOCK_BEACON_ACTIVATE at 0.5 64.0 0.5"), server.world.events);
    }
}
