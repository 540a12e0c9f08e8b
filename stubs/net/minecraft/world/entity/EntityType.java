// Stand-in for Minecraft's entity type registry: a handful of vanilla mobs with their real
// categories; not Minecraft's code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class EntityType<T> {

    private static final Map<Identifier, EntityType<?>> REGISTRY = new LinkedHashMap<>();

    static {
        // Only these sixteen vanilla types exist here, so byString gives an empty Optional for any
        // other id, such as minecraft:wolf, unlike Minecraft's full registry.
        register(MobCategory.MONSTER, "zombie", "skeleton", "creeper", "spider");
        register(MobCategory.CREATURE, "cow", "pig", "sheep", "chicken");
        register(MobCategory.AMBIENT, "bat");
        register(MobCategory.WATER_CREATURE, "squid");
        register(MobCategory.UNDERGROUND_WATER_CREATURE, "glow_squid");
        register(MobCategory.WATER_AMBIENT, "cod", "salmon", "tropical_fish");
        register(MobCategory.AXOLOTLS, "axolotl");
        register(MobCategory.MISC, "villager");
    }

    private final Identifier key;
    private final MobCategory category;

    private EntityType(Identifier key, MobCategory category) {
        this.key = key;
        this.category = category;
    }

    private static void register(MobCategory category, String... paths) {
        for (String path : paths) {
            Identifier key = new Identifier("minecraft", path);
            REGISTRY.put(key, new EntityType<Mob>(key, category));
        }
    }

    /** Looks a type up by id, e.g. {@code minecraft:zombie} or {@code zombie}. */
    public static Optional<EntityType<?>> byString(String id) {
        return Optional.ofNullable(REGISTRY.get(Identifier.tryParse(id)));
    }

    public static Identifier getKey(EntityType<?> type) {
        return type.key;
    }

    public MobCategory getCategory() {
        return category;
    }
}
