package com.beldanor.mobrules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Loads, queries, and manages the per-category allowlists.
 *
 * <p>Allowlists are flat JSON arrays of namespaced mob IDs, stored in three files
 * inside a {@code mobrules} folder in the config directory:</p>
 * <ul>
 *   <li>{@code hostile_mobs_allowlist.json}</li>
 *   <li>{@code farm_animals_allowlist.json}</li>
 *   <li>{@code aquatic_animals_allowlist.json}</li>
 * </ul>
 *
 * <p>Editing is supported two ways: by hand with the files on disk (applied by
 * {@link #reload()}, which the {@code /mobrules reload} command triggers), or live
 * through {@link #addToAllowlist}/{@link #removeFromAllowlist}, which publish the change
 * in memory immediately and rewrite the backing file.</p>
 */
public final class AllowlistManager {

    /**
     * One logger serves both directory creation and file load failures; none of these failures is
     * thrown to callers.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FOLDER = "mobrules";

    /**
     * Only categories listed here get a loaded, editable allowlist, so NONE never has one. Each
     * key here also needs a DEFAULTS entry, because reload passes DEFAULTS.get(key) as the
     * fallback list.
     */
    private static final Map<MobClassifier.Category, String> FILES = Map.of(
        MobClassifier.Category.HOSTILE, "hostile_mobs_allowlist.json",
        MobClassifier.Category.FARM, "farm_animals_allowlist.json",
        MobClassifier.Category.AQUATIC, "aquatic_animals_allowlist.json"
    );

    /** Starter entries written to a freshly created allowlist file. */
    private static final Map<MobClassifier.Category, List<String>> DEFAULTS = Map.of(
        MobClassifier.Category.HOSTILE, List.of(
            "minecraft:zombie",
            "minecraft:skeleton",
            "minecraft:creeper"
        ),
        MobClassifier.Category.FARM, List.of(
            "minecraft:cow",
            "minecraft:pig",
            "minecraft:sheep",
            "minecraft:chicken"
        ),
        MobClassifier.Category.AQUATIC, List.of(
            "minecraft:cod",
            "minecraft:salmon",
            "minecraft:tropical_fish"
        )
    );

    /** Published allowlists; replaced wholesale on reload, so readers never see a partial state. */
    private static volatile Map<MobClassifier.Category, Set<Identifier>> allowlists = emptyLists();

    private AllowlistManager() {
    }

    /**
     * Creates the config directory if needed and loads the allowlist files from disk.
     */
    public static void initialize() {
        createConfigDirectory();
        reload();
    }

    private static void createConfigDirectory() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FOLDER);
        try {
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
                LOGGER.info("Created config directory: {}", configDir);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to create config directory", e);
        }
    }

    /**
     * (Re)loads all allowlist files from disk. Safe to call at any time; a file that
     * cannot be read or parsed falls back to its default contents.
     */
    public static void reload() {
        createConfigDirectory();
        // Built in a private map and published with one volatile write at the end, so isAllowed
        // never sees a mix of old and new lists.
        Map<MobClassifier.Category, Set<Identifier>> loaded = new EnumMap<>(MobClassifier.Category.class);
        for (Map.Entry<MobClassifier.Category, String> entry : FILES.entrySet()) {
            loaded.put(entry.getKey(), loadAllowlist(entry.getValue(), DEFAULTS.get(entry.getKey())));
        }
        allowlists = loaded;
    }

    /**
     * Loads one allowlist file. Creates the file with the given default entries on first
     * run, otherwise parses the existing file. Unreadable or malformed files yield the
     * defaults.
     */
    private static Set<Identifier> loadAllowlist(String filename, List<String> defaultMobs) {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FOLDER);
        Path allowlistFile = configDir.resolve(filename);

        if (!Files.exists(allowlistFile)) {
            createDefaultAllowlistFile(allowlistFile, defaultMobs);
            // On first run the defaults are returned directly, so they apply even if writing the
            // file failed.
            return parseIds(defaultMobs, filename);
        }

        try {
            String content = Files.readString(allowlistFile);
            // The anonymous TypeToken subclass keeps the generic List<String> type, which Gson
            // needs to produce strings.
            Type listType = new TypeToken<List<String>>() {}.getType();
            List<String> mobIds = GSON.fromJson(content, listType);
            // Gson yields null for an empty file. That becomes an empty list, not the defaults, so
            // in allowlist mode the whole category is blocked.
            Set<Identifier> allowlist = parseIds(mobIds != null ? mobIds : List.of(), filename);
            LOGGER.info("Loaded {} mob ID(s) from {}", allowlist.size(), filename);
            return allowlist;
        } catch (IOException | JsonSyntaxException e) {
            LOGGER.error("Failed to load allowlist file: {}; falling back to defaults", filename, e);
            return parseIds(defaultMobs, filename);
        }
    }

    private static Set<Identifier> parseIds(List<String> mobIds, String filename) {
        // A LinkedHashSet keeps file order and drops duplicates. For example, ["minecraft:cow",
        // "minecraft:cow"] yields one entry.
        Set<Identifier> allowlist = new LinkedHashSet<>();
        for (String mobId : mobIds) {
            Identifier id = Identifier.tryParse(mobId);
            // A bad entry is logged and skipped; the rest of the file still loads.
            if (id == null) {
                LOGGER.warn("Invalid mob ID in {}: {}", filename, mobId);
            } else {
                allowlist.add(id);
            }
        }
        return allowlist;
    }

    private static void createDefaultAllowlistFile(Path file, List<String> defaultMobs) {
        try {
            String json = GSON.toJson(defaultMobs);
            Files.writeString(file, json);
            LOGGER.info("Created default allowlist file: {}", file.getFileName());
        } catch (IOException e) {
            LOGGER.error("Failed to create default allowlist file: {}", file.getFileName(), e);
        }
    }

    /**
     * Checks whether the given mob ID is allowed to spawn under the given category.
     *
     * @param category the category to check against
     * @param mobId the namespaced ID of the mob
     * @return {@code true} if the mob is on that category's allowlist, {@code false} otherwise
     */
    public static boolean isAllowed(MobClassifier.Category category, Identifier mobId) {
        Set<Identifier> allowlist = allowlists.get(category);
        // A null here means the category has no list (NONE), so the answer is false.
        return allowlist != null && allowlist.contains(mobId);
    }

    /**
     * Returns an immutable snapshot of the allowlist for a category (empty for
     * {@link MobClassifier.Category#NONE} or unknown categories).
     */
    public static Set<Identifier> getAllowlist(MobClassifier.Category category) {
        Set<Identifier> allowlist = allowlists.get(category);
        // Callers get a copy and can never modify the published set.
        return allowlist != null ? Set.copyOf(allowlist) : Set.of();
    }

    /**
     * Adds a mob to a category's allowlist, publishing the change immediately and
     * persisting it to the backing file.
     *
     * @param category the category to edit (must be one of the three real categories)
     * @param mobId the namespaced ID to allow
     * @return {@code true} if the mob was newly added, {@code false} if it was already present
     */
    public static synchronized boolean addToAllowlist(MobClassifier.Category category, Identifier mobId) {
        // NONE has no file, so it is rejected without touching memory or disk.
        if (!FILES.containsKey(category)) {
            return false;
        }
        Set<Identifier> current = allowlists.get(category);
        if (current != null && current.contains(mobId)) {
            return false;
        }
        // Copy-on-write: published sets are never mutated in place, so readers iterating the old
        // set are unaffected.
        Set<Identifier> updated = new LinkedHashSet<>(current != null ? current : Set.of());
        updated.add(mobId);
        publishAndSave(category, updated);
        return true;
    }

    /**
     * Removes a mob from a category's allowlist, publishing the change immediately and
     * persisting it to the backing file.
     *
     * @param category the category to edit (must be one of the three real categories)
     * @param mobId the namespaced ID to remove
     * @return {@code true} if the mob was removed, {@code false} if it was not present
     */
    public static synchronized boolean removeFromAllowlist(MobClassifier.Category category, Identifier mobId) {
        if (!FILES.containsKey(category)) {
            return false;
        }
        Set<Identifier> current = allowlists.get(category);
        if (current == null || !current.contains(mobId)) {
            return false;
        }
        Set<Identifier> updated = new LinkedHashSet<>(current);
        updated.remove(mobId);
        publishAndSave(category, updated);
        return true;
    }

    /**
     * Swaps in a new allowlist snapshot for one category and rewrites its file. The full
     * map is copied before publishing so concurrent readers never observe a partial state.
     */
    private static void publishAndSave(MobClassifier.Category category, Set<Identifier> updated) {
        // The map is copied and then swapped, not edited, so readers keep a consistent snapshot.
        // The synchronized callers stop two edits from copying the same map and losing one change.
        Map<MobClassifier.Category, Set<Identifier>> next = new EnumMap<>(allowlists);
        next.put(category, Set.copyOf(updated));
        // Published before the write, so the change is live even if saving fails; the failure is
        // only logged.
        allowlists = next;

        List<String> ids = new ArrayList<>();
        for (Identifier id : updated) {
            ids.add(id.toString());
        }
        // Assumes the folder already exists from initialize or reload.
        Path file = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FOLDER).resolve(FILES.get(category));
        try {
            Files.writeString(file, GSON.toJson(ids));
        } catch (IOException e) {
            LOGGER.error("Failed to save allowlist file: {}", file.getFileName(), e);
        }
    }

    private static Map<MobClassifier.Category, Set<Identifier>> emptyLists() {
        Map<MobClassifier.Category, Set<Identifier>> map = new EnumMap<>(MobClassifier.Category.class);
        for (MobClassifier.Category category : FILES.keySet()) {
            map.put(category, Set.of());
        }
        return map;
    }
}
