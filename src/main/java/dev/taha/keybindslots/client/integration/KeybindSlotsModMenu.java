/*
 * Mod Menu integration whose factory builds a KeybindSlotsConfigScreen, with the screen Mod Menu
 * passes in as its parent.
 */
package dev.taha.keybindslots.client.integration;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.taha.keybindslots.client.screen.KeybindSlotsConfigScreen;

public final class KeybindSlotsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return KeybindSlotsConfigScreen::new;
    }
}
