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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Assigns every entity type to exactly one {@link Category}.
 *
 * <p>The default mapping comes from vanilla's per-type {@code MobCategory}
 * ({@link EntityType#getCategory()}) rather than hard-coded lists, so any mod
 * entity is covered automatically.</p>
 *
 * <p>A JSON override file ({@code category_overrides.json}) lets users reclassify
 * individual mobs (e.g. move chickens from farm to hostile). Overrides are applied
 * first, then the vanilla mapping, then anything unmatched is classified
 * {@link Category#NONE}, which is never subject to spawn control.</p>
 *
 * <p>On/off control for each category is the one user-facing setting and lives in
 * {@link Config}.</p>
 */
public final class MobClassifier {

    /** The categories a spawning mob can belong to. */
    public enum Category {
        /** Monsters. */
        HOSTILE,
        /** Land creatures and ambient mobs. */
        FARM,
        /** Water creatures, water ambient mobs and axolotls. */
        AQUATIC,
        /** Everything else - spawn control never applies. */
        NONE;

        /**
         * Accepts any case and surrounding spaces, e.g. " Hostile " gives HOSTILE. Unknown names
         * and "none" return null, so an override can never move a mob into NONE.
         */
        static Category fromString(String value) {
            if (value == null) {
                return null;
            }
            try {
                Category category = Category.valueOf(value.trim().toUpperCase(Locale.ROOT));
                return category == NONE ? null : category;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FOLDER = "mobrules";
    private static final String OVERRIDES_FILE = "category_overrides.json";

    /** User overrides; replaced wholesale on reload so readers never see a partial state. */
    private static volatile Map<Identifier, Category> overrides = Map.of();

    private MobClassifier() {
    }

    /** Loads (or creates) the overrides file. */
    public static void load() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FOLDER);
        Path overridesFile = configDir.resolve(OVERRIDES_FILE);

        if (!Files.exists(overridesFile)) {
            createDefaultOverridesFile(overridesFile);
            // The new file holds an empty JSON object, so the first run has no overrides.
            overrides = Map.of();
            return;
        }

        try {
            String content = Files.readString(overridesFile);
            Type mapType = new TypeToken<Map<String, String>>() {}.getType();
            // An empty file gives null here and is treated as zero overrides.
            Map<String, String> raw = GSON.fromJson(content, mapType);
            Map<Identifier, Category> parsed = new LinkedHashMap<>();
            if (raw != null) {
                for (Map.Entry<String, String> entry : raw.entrySet()) {
                    // A key without a namespace gets the default one, so "cow" and "minecraft:cow"
                    // are the same mob; the later entry wins.
                    Identifier id = Identifier.tryParse(entry.getKey());
                    if (id == null) {
                        LOGGER.warn("Invalid mob ID in {}: {}", OVERRIDES_FILE, entry.getKey());
                        continue;
                    }
                    Category category = Category.fromString(entry.getValue());
                    if (category == null) {
                        LOGGER.warn("Invalid category for {} in {}: {}",
                                entry.getKey(), OVERRIDES_FILE, entry.getValue());
                        continue;
                    }
                    parsed.put(id, category);
                }
            }
            // Immutable copy, published with one volatile write.
            overrides = Map.copyOf(parsed);
            LOGGER.info("Loaded {} category override(s) from {}", overrides.size(), OVERRIDES_FILE);
        } catch (IOException | JsonSyntaxException e) {
            // Keep the previously published overrides rather than disabling control.
            LOGGER.error("Failed to load {}; keeping previous overrides", OVERRIDES_FILE, e);
        }
    }

    /**
     * Classifies an entity type: override file first, then the vanilla mapping,
     * {@link Category#NONE} as the fallback.
     */
    public static Category classify(EntityType<?> type) {
        // Overrides are keyed by this registry ID, the same form as the file's keys.
        Identifier id = EntityType.getKey(type);

        Category override = overrides.get(id);
        if (override != null) {
            return override;
        }

        // MISC and any other MobCategory fall through to NONE, which spawn control ignores.
        return switch (type.getCategory()) {
            case MONSTER -> Category.HOSTILE;
            case CREATURE, AMBIENT -> Category.FARM;
            case WATER_CREATURE, WATER_AMBIENT, UNDERGROUND_WATER_CREATURE, AXOLOTLS -> Category.AQUATIC;
            default -> Category.NONE;
        };
    }

    private static void createDefaultOverridesFile(Path file) {
        // An empty map is written as an empty JSON object, ready for users to fill in.
        Map<String, String> emptyOverrides = new LinkedHashMap<>();
        try {
            String json = GSON.toJson(emptyOverrides);
            Files.writeString(file, json);
            LOGGER.info("Created default overrides file: {}", file.getFileName());
        } catch (IOException e) {
            LOGGER.error("Failed to create default overrides file: {}", file.getFileName(), e);
        }
    }
}
