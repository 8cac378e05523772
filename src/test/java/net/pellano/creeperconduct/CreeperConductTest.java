/*
 * Drives the plugin end to end: each test writes config.yml into a temporary plugins folder, loads
 * the plugin on a Server there and compares what console lines print. An explode line reports the
 * radius, the stone blocks turned to air, and the health lost by a player 2 blocks east and a mob
 * 2 blocks west. A tick line advances the scheduler and reports all missing blocks.
 */
package net.pellano.creeperconduct;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.*;
import java.util.*;
import java.util.logging.Level;

import org.bukkit.*;
import org.bukkit.block.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Runs the plugin on the stand-in server as its console does. */
class CreeperConductTest {

    @TempDir
    Path dir;
    Server server;

    CreeperConductPlugin start(String config) throws Exception {
        Files.createDirectories(dir.resolve("CreeperConduct"));
        Files.writeString(dir.resolve("CreeperConduct/config.yml"), config);
        server = new Server(dir);
        return (CreeperConductPlugin) server.load();
    }

    @Test
    void enableWritesDefaultConfig() throws Exception {
        server = new Server(dir);
        server.load();
        assertEquals(true, Files.exists(dir.resolve("CreeperConduct/config.yml")));
        // With the bundled defaults the radius stays 3 and nothing breaks. Each entity 2 blocks
        // away loses 4·3 − 2·2 = 8 health.
        assertEquals("radius 3.0, 0 blocks broken, player -8.0, mob -8.0", server.console("explode 0 64 0"));
    }

    @Test
    void commandReloadsConfigElseShowsUsage() throws Exception {
        CreeperConductPlugin plugin = start("{}");
        Files.writeString(dir.resolve("CreeperConduct/config.yml"), "break-blocks: true");
        assertEquals("CreeperConduct config reloaded.", server.console("creeperconduct reload"));
        assertEquals(true, plugin.settings().breakBlocks);
        assertEquals("/creeperconduct reload", server.console("creeperconduct"));
        assertEquals(List.of("reload"), plugin.getCommand("creeperconduct").tabComplete(null, "cc", new String[] {"RE"}));
    }

    /**
     * Damage is 4r − 2·2 before the plugin's multipliers, so radius 6 costs 20 and radius 4 costs
     * 12. The y-gated row breaks only layer y 62, where x² + z² ≤ 5 holds for 21 columns. The row
     * with the world off breaks the whole sphere below y 64: 25 + 21 + 1 = 47. A zero multiplier
     * prints -0.0 because the minus sign is literal.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "{radius: {enabled: true, multiplier: 2}}|explode 0 64 0|radius 6.0, 0 blocks broken, player -20.0, mob -20.0",
        "{radius: {enabled: true, multiplier: 5, max-normal: 4}}|explode 0 64 0|radius 4.0, 0 blocks broken, player -12.0, mob -12.0",
        "{radius: {enabled: true, multiplier: 5, max-normal: 4}}|explode 0 64 0 charged|radius 24.0, 0 blocks broken, player -92.0, mob -92.0",
        "{break-blocks: true, protected-blocks: {materials: [stone]}}|explode 0 64 0|radius 3.0, 0 blocks broken, player -8.0, mob -8.0",
        "{break-blocks: true, y-gating: {enabled: true, min-y: 62, max-y: 62}}|explode 0 64 0|radius 3.0, 21 blocks broken, player -8.0, mob -8.0",
        "{entity-damage: {player-multiplier: 0.5, mob-multiplier: 2}}|explode 0 64 0|radius 3.0, 0 blocks broken, player -4.0, mob -16.0",
        "{entity-damage: {player-multiplier: 0}}|explode 0 64 0|radius 3.0, 0 blocks broken, player -0.0, mob -8.0",
        "{entity-damage: {enabled: false}}|explode 0 64 0|radius 3.0, 0 blocks broken, player -0.0, mob -0.0",
        "{radius: {enabled: true, multiplier: 2}, worlds: {world: false}}|explode 0 64 0|radius 3.0, 47 blocks broken, player -8.0, mob -8.0",
    })
    void explosion(String config, String line, String printed) throws Exception {
        start(config);
        assertEquals(printed, server.console(line));
    }

    @Test
    void healRestoresCraterBottomUpInBatchesAndLeavesRefilledSpace() throws Exception {
        start("{break-blocks: true, heal: {enabled: true, delay-seconds: 1, restore-batch-size: 2}}");
        World world = server.world;
        Block sign = new Block(world, 8, 62, 8);
        new BlockState(sign, Material.STONE, "Keep out").update(true, false);
        assertEquals("radius 3.0, 47 blocks broken, player -8.0, mob -8.0", server.console("explode 8 64 8"));
        assertEquals(0, world.drops);
        // A cell refilled by hand brings missing down to 46, and the check at the end shows the
        // heal does not overwrite it.
        new Block(world, 8, 63, 8).setType(Material.OBSIDIAN);
        // One second is 20 ticks, so after 19 ticks nothing is back and the 20th restores one
        // batch of 2.
        assertEquals("46 blocks missing", server.console("tick 19"));
        assertEquals("44 blocks missing", server.console("tick 1"));
        // Restoring bottom-up, the lone lowest cell at y 61 under the centre comes back first.
        assertEquals(Material.STONE, new Block(world, 8, 61, 8).getType());
        assertEquals("42 blocks missing", server.console("tick 2"));
        assertEquals("0 blocks missing", server.console("tick 50"));
        assertEquals(Material.OBSIDIAN, new Block(world, 8, 63, 8).getType());
        assertEquals("Keep out", sign.getState().text());
    }

    @Test
    void invalidSettingsAreWarnedAndFallBack() throws Exception {
        CreeperConductPlugin plugin = start("{break-blocks: true, radius: {enabled: true, multiplier: -2}, protected-blocks: {materials: [glass, stone]}}");
        List<String> warnings = new ArrayList<>();
        // The filter keeps every record logged while collecting warnings. Reload runs again
        // because onEnable warned before the filter existed.
        plugin.getLogger().setFilter(r -> r.getLevel() != Level.WARNING || warnings.add(r.getMessage()));
        plugin.reload();
        assertEquals(List.of("radius.multiplier is invalid (-2.0); using 0.",
                "Unknown material in protected-blocks.materials: 'glass' (skipped)"), warnings);
        // Radius 0 reaches only the centre cell, which is air, and no entity is closer than 2·0,
        // so nothing is damaged.
        assertEquals("radius 0.0, 0 blocks broken, player -0.0, mob -0.0", server.console("explode 0 64 0"));
    }
}
