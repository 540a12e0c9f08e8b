package com.beldanor.mobrules;

import net.fabricmc.api.ClientModInitializer;

/**
 * Fabric runs onInitializeClient only on the client side.
 */
public class MobRulesClient implements ClientModInitializer {


    @Override
    public void onInitializeClient() {
        // This entrypoint is suitable for setting up client-specific logic, such as rendering.
        MobRules.LOGGER.info("Loading MobRules configuration on client init");
        // Reloads the MobRules config so client-side code sees the same rules.
        MobRules.loadConfigData();
    }
}
