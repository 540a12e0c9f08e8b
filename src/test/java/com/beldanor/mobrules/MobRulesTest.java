/*
 * Checks the mob-spawning mod end to end. Every test but one starts a server through Main in a
 * fresh temporary game folder, sometimes after writing a TOML config, and then types commands as a
 * console source. That source's messages collect in one shared list, which each run clears, so a
 * test compares only the latest reply. Spawning is judged through summon. Data files under
 * config/mobrules are written before a start or before a reload command to test defaults,
 * fallbacks and edits.
 */
package com.beldanor.mobrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod through the stand-in server, as a player or the console would. */
class MobRulesTest {

    /**
     * JUnit supplies a new empty folder for each test, so config files written by one test never
     * reach another.
     */
    @TempDir
    Path game;

    private final List<String> output = new ArrayList<>();
    /**
     * Passes every permission check and appends each message it receives to output.
     */
    private final CommandSourceStack console = new CommandSourceStack(permission -> true, output::add);

    private Main start(String... modes) throws IOException {
        // With no modes nothing is written and the mod creates its own defaults; otherwise each
        // mode becomes one line under the section header, so one mode gives a two-line file.
        if (modes.length > 0) {
            write("mobrules-common.toml", "[\"Mob Spawning Settings\"]\n" + String.join("\n", modes));
        }
        return new Main(game, false);
    }

    private void write(String file, String text) throws IOException {
        Path path = game.resolve("config").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    private String read(String file) throws IOException {
        return Files.readString(game.resolve("config").resolve(file));
    }

    private String run(Main server, String line) {
        output.clear();
        server.execute(line, console);
        return String.join("\n", output);
    }

    private void assertSpawns(Main server, boolean spawns, String... mobs) {
        for (String mob : mobs) {
            // A reply starts with "Summoned" only for a known id whose spawn was not cancelled, so
            // a misspelt mob reads as blocked; the mob id labels any failure.
            assertEquals(spawns, run(server, "summon " + mob).startsWith("Summoned"), mob);
        }
    }

    @Test
    void firstStartWritesDefaultFilesAndLaterStartsKeepEdits() throws IOException {
        start();
        String toml = read("mobrules-common.toml");
        for (String key : List.of("hostileMobsControl", "farmAnimalsControl", "aquaticAnimalsControl")) {
            // Without a TOML file every control defaults to ALLOW_ALL, written as the enum name.
            assertTrue(toml.contains(key + " = \"ALLOW_ALL\""), toml);
        }
        assertTrue(read("mobrules/hostile_mobs_allowlist.json").contains("minecraft:creeper"));
        assertTrue(read("mobrules/farm_animals_allowlist.json").contains("minecraft:chicken"));
        assertTrue(read("mobrules/aquatic_animals_allowlist.json").contains("minecraft:tropical_fish"));
        assertEquals("{}", read("mobrules/category_overrides.json"));

        write("mobrules/hostile_mobs_allowlist.json", "[\"minecraft:bat\"]");
        start();
        // The edited file survives a restart, so defaults must be written only for missing files.
        assertEquals("[\"minecraft:bat\"]", read("mobrules/hostile_mobs_allowlist.json"));
    }

    @Test
    void eachCategoryFollowsItsMode() throws IOException {
        // Modes match in any case, and the unknown "sometimes" falls back to ALLOW_ALL, so cod and
        // glow_squid still spawn.
        Main server = start("hostileMobsControl = \"allowlist\"", "farmAnimalsControl = \"BLOCK_ALL\"",
            "aquaticAnimalsControl = \"sometimes\"");
        assertSpawns(server, true, "minecraft:zombie", "cod", "glow_squid", "villager");
        assertSpawns(server, false, "minecraft:spider", "cow", "bat");
    }

    @Test
    void overridesMoveMobsAndBadEntriesAreSkipped() throws IOException {
        // Farm stays at ALLOW_ALL here, so chicken and pig are blocked only if they move into
        // hostile and aquatic; cow ("none"), sheep (unknown "dragon") and the invalid "Bad Id" key
        // must block nothing.
        write("mobrules/category_overrides.json",
            "{\"minecraft:chicken\": \"hostile\", \"pig\": \" Aquatic \", \"cow\": \"none\", \"sheep\": \"dragon\", \"Bad Id\": \"farm\"}");
        Main server = start("hostileMobsControl = \"block_all\"", "aquaticAnimalsControl = \"block_all\"");
        assertSpawns(server, false, "chicken", "pig");
        assertSpawns(server, true, "cow", "sheep");

        // A malformed file keeps the overrides loaded before.
        write("mobrules/category_overrides.json", "{\"minecraft:chicken\": ");
        run(server, "mobrules reload");
        assertSpawns(server, false, "chicken");
    }

    @Test
    void statusShowsEachModeAndTheAllowlistSize() throws IOException {
        Main server = start("hostileMobsControl = \"allowlist\"", "farmAnimalsControl = \"block_all\"");
        // Modes print in lower case, only an allowlist mode adds its size (3 for the default
        // hostile list), and Main.execute strips the leading slash.
        assertEquals("[MobRules] Current controls:\n  Hostile: allowlist (3 allowed)\n  Farm: block_all\n"
            + "  Aquatic: allow_all", run(server, "/mobrules status"));
    }

    @Test
    void reloadAppliesHandEditsAndFallsBackOnBadFiles() throws IOException {
        Main server = start("hostileMobsControl = \"allowlist\"", "farmAnimalsControl = \"allowlist\"",
            "aquaticAnimalsControl = \"allowlist\"");
        // Hostile keeps spider and skips the invalid id; afterwards cow must still spawn despite
        // the unparsable farm file, and cod must stay blocked after the empty aquatic file.
        write("mobrules/hostile_mobs_allowlist.json", "[\"minecraft:spider\", \"Not An Id\"]");
        write("mobrules/farm_animals_allowlist.json", "not json");
        write("mobrules/aquatic_animals_allowlist.json", "");
        assertEquals("[MobRules] Reloaded allowlists and category overrides.", run(server, "mobrules reload"));

        assertSpawns(server, true, "spider", "cow");
        assertSpawns(server, false, "zombie", "bat", "cod");
    }

    @Test
    void allowAndDisallowEditTheListAndItsFile() throws IOException {
        Main server = start("hostileMobsControl = \"allowlist\"");
        // A bare id gets the minecraft namespace in the reply, and the category matches in any
        // case, as HOSTILE below shows.
        assertEquals("[MobRules] Added minecraft:spider to hostile allowlist.",
            run(server, "mobrules allow hostile spider"));
        assertEquals("[MobRules] Removed minecraft:zombie from hostile allowlist.",
            run(server, "mobrules disallow HOSTILE minecraft:zombie"));
        assertSpawns(server, true, "spider");
        assertSpawns(server, false, "zombie");
        String file = read("mobrules/hostile_mobs_allowlist.json");
        assertTrue(file.contains("minecraft:spider") && !file.contains("minecraft:zombie"), file);

        assertEquals("[MobRules] minecraft:spider was already in the hostile allowlist.",
            run(server, "mobrules allow hostile minecraft:spider"));
        assertEquals("[MobRules] minecraft:zombie was already absent from the hostile allowlist.",
            run(server, "mobrules disallow hostile zombie"));
        assertEquals("[MobRules] Unknown category. Use: hostile, farm, or aquatic.",
            run(server, "mobrules allow none cow"));
        // The mob argument takes the rest of the line, so "Big Cow" reaches the id check whole
        // instead of being split.
        assertEquals("[MobRules] Invalid mob ID: Big Cow", run(server, "mobrules allow farm Big Cow"));
        assertEquals(0, server.execute("mobrules allow farm", console));
        // The repeated, unknown and invalid commands above left the allowlist file unchanged.
        assertEquals(file, read("mobrules/hostile_mobs_allowlist.json"));
    }

    @Test
    void clientSetupLoadsTheDataFiles() {
        // Wires the mod as Main does, with a fresh game folder and event bus, but posts only the
        // client setup event.
        FMLPaths.setGameDir(game);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        new MobRules(modBus, new ModContainer(MobRules.MODID));
        // Constructing the mod alone must not create the data folder; the files appear only once
        // the enqueued setup work runs.
        assertTrue(Files.notExists(game.resolve("config/mobrules")));

        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        assertTrue(Files.exists(game.resolve("config/mobrules/category_overrides.json")));
    }

    @Test
    void commandsNeedModeratorRights() throws IOException {
        Main server = start();
        CommandSourceStack player = new CommandSourceStack(permission -> false, output::add);
        assertEquals(0, server.execute("mobrules status", player));
        assertEquals(1, server.execute("mobrules status", console));
    }
}
