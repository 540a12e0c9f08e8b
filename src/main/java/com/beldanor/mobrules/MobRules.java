package com.beldanor.mobrules;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

/**
 * Mob Rules NeoForge mod.
 *
 * <p>Main entry point for the mod. Each mob belongs to one category (hostile,
 * farm, or aquatic); a per-category setting governs that group by letting every
 * mob spawn, blocking them all, or allowing only mobs on a simple JSON allowlist.</p>
 *
 * <p>Unwanted spawns are cancelled by {@link MobSpawnHandler}; the per-category modes
 * live in the common config and the allowlists in JSON files.</p>
 */
@Mod(MobRules.MODID)
public class MobRules {

    public static final String MODID = "mobrules";
    static final Logger LOGGER = LogUtils.getLogger();

    public MobRules(IEventBus modEventBus, ModContainer modContainer) {
        // The config must be registered before any Config value is read during a spawn.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Handlers are registered as instances, so their non-static @SubscribeEvent methods are
        // the ones picked up.
        NeoForge.EVENT_BUS.register(new MobSpawnHandler());
        NeoForge.EVENT_BUS.register(new MobRulesCommands());

        modEventBus.addListener(this::onClientSetup);
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the load to the main thread after parallel mod setup. This runs only
        // on clients; dedicated servers load in onServerStarting.
        event.enqueueWork(MobRules::loadConfigData);
    }

    // Also reload whenever a server starts so edits to the allowlist/overrides files
    // take effect without a restart.
    private void onServerStarting(ServerStartingEvent event) {
        loadConfigData();
    }

    /**
     * Loads the JSON data files: the per-category allowlists and the category overrides
     * file.
     */
    static void loadConfigData() {
        // This must run first: it creates the mobrules folder, which MobClassifier.load writes
        // into but never creates.
        AllowlistManager.initialize();
        MobClassifier.load();
    }
}
