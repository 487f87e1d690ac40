/*
 * Common entry point that, on initialization, only sets up the configuration manager; it also
 * holds the mod id and the shared logger.
 */
package dev.taha.keybindslots;

import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KeybindSlotsMod implements ModInitializer {
    public static final String MOD_ID = "keybindslots";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        KeybindSlotsConfigManager.init();
    }
}
