/*
 * Client entry point that registers the key binds screen hook and then the per-tick slot
 * activation handler.
 */
package dev.taha.keybindslots.client;

import dev.taha.keybindslots.client.integration.KeybindsScreenHook;
import dev.taha.keybindslots.client.runtime.SlotActivationHandler;

import net.fabricmc.api.ClientModInitializer;

public final class KeybindSlotsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KeybindsScreenHook.init();
        SlotActivationHandler.init();
    }
}
