package com.beldanor.mobrules;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Enforces the per-category spawn rules.
 *
 * <p>Handles the {@link FinalizeSpawnEvent} and cancels the spawn of any mob whose
 * category is blocked or which is missing from its category's allowlist.</p>
 */
public class MobSpawnHandler {

    @SubscribeEvent
    public void onMobSpawn(FinalizeSpawnEvent event) {
        EntityType<?> entityType = event.getEntity().getType();
        Identifier mobId = EntityType.getKey(entityType);
        // An entity type with no registry key cannot be classified and is left alone.
        if (mobId == null) {
            return;
        }

        MobClassifier.Category category = MobClassifier.classify(entityType);
        // Checked before the config lookup; NONE always maps to ALLOW_ALL anyway.
        if (category == MobClassifier.Category.NONE) {
            return; // Uncategorized mobs are never subject to spawn control
        }

        // The config value is read on every spawn, so mode changes take effect without a reload.
        switch (Config.controlFor(category)) {
            case BLOCK_ALL -> event.setSpawnCancelled(true);
            case ALLOWLIST -> {
                // Uses the same registry ID that classify matched, so overrides and allowlists
                // refer to mobs the same way.
                if (!AllowlistManager.isAllowed(category, mobId)) {
                    event.setSpawnCancelled(true);
                }
            }
            case ALLOW_ALL -> {} // Leave the spawn untouched
        }
    }
}
