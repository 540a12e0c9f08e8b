package com.beldanor.mobrules;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common configuration for the Mob Rules mod.
 *
 * <p>Each {@link MobClassifier.Category} is governed by a {@link SpawnControl} mode:</p>
 * <ul>
 *   <li>{@link SpawnControl#ALLOW_ALL} - leave that category's spawning untouched</li>
 *   <li>{@link SpawnControl#BLOCK_ALL} - cancel every spawn in that category</li>
 *   <li>{@link SpawnControl#ALLOWLIST} - cancel spawns not present in that category's allowlist file</li>
 * </ul>
 *
 * <p>Which mobs belong to which category is decided by {@link MobClassifier}
 * (entity {@code MobCategory} + optional overrides file), not by config.</p>
 */
public class Config {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<SpawnControl> HOSTILE_MOBS_CONTROL;
    public static final ModConfigSpec.EnumValue<SpawnControl> FARM_ANIMALS_CONTROL;
    public static final ModConfigSpec.EnumValue<SpawnControl> AQUATIC_ANIMALS_CONTROL;
    public static final ModConfigSpec SPEC;

    /** How a configurable category is governed. */
    public enum SpawnControl {
        ALLOW_ALL,
        BLOCK_ALL,
        ALLOWLIST;

        @Override
        public String toString() {
            // Lower-case text is what the status command prints, matching the
            // allow_all/block_all/allowlist wording in the config comments.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    static {
        // Every key defined before pop() lives under this section; SPEC is built only after the
        // section is closed.
        BUILDER.push("Mob Spawning Settings");

        HOSTILE_MOBS_CONTROL = BUILDER
            .comment("Controls hostile mob spawning:",
                     "  allow_all = Allow all hostile mobs to spawn",
                     "  block_all = Disable all hostile mobs from spawning",
                     "  allowlist = Only allow hostile mobs listed in hostile_mobs_allowlist.json")
            .defineEnum("hostileMobsControl", SpawnControl.ALLOW_ALL);

        FARM_ANIMALS_CONTROL = BUILDER
            .comment("Controls farm animal spawning:",
                     "  allow_all = Allow all farm animals to spawn",
                     "  block_all = Disable all farm animals from spawning",
                     "  allowlist = Only allow farm animals listed in farm_animals_allowlist.json")
            .defineEnum("farmAnimalsControl", SpawnControl.ALLOW_ALL);

        AQUATIC_ANIMALS_CONTROL = BUILDER
            .comment("Controls aquatic animal spawning:",
                     "  allow_all = Allow all aquatic animals to spawn",
                     "  block_all = Disable all aquatic animals from spawning",
                     "  allowlist = Only allow aquatic animals listed in aquatic_animals_allowlist.json")
            .defineEnum("aquaticAnimalsControl", SpawnControl.ALLOW_ALL);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private Config() {
    }

    /**
     * Returns the configured spawn control for a category.
     * {@link MobClassifier.Category#NONE} is never configurable, so it maps to
     * {@link SpawnControl#ALLOW_ALL}.
     */
    public static SpawnControl controlFor(MobClassifier.Category category) {
        // The switch is exhaustive with no default, so adding a Category constant will not compile
        // until it is mapped here.
        return switch (category) {
            case HOSTILE -> HOSTILE_MOBS_CONTROL.get();
            case FARM -> FARM_ANIMALS_CONTROL.get();
            case AQUATIC -> AQUATIC_ANIMALS_CONTROL.get();
            case NONE -> SpawnControl.ALLOW_ALL;
        };
    }
}
