/*
 * Applies saved keybind slots to the game's key mappings. A client tick callback polls each slot's
 * shortcut and fires the slot on the tick its combo goes from up to down. activateSlotNow lets
 * screens fire a slot directly. Activation rewrites the matching key mappings, then saves the game
 * options and the mod config with the new active slot. It can also show a HUD message for a
 * configured number of ticks.
 */
package dev.taha.keybindslots.client.runtime;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import dev.taha.keybindslots.client.mixin.GuiAccessor;
import dev.taha.keybindslots.config.KeyCombo;
import dev.taha.keybindslots.config.KeybindSlot;
import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class SlotActivationHandler {
    // Previous tick's combo state per slot, so a slot fires only when its combo is first pressed
    private static final boolean[] WAS_DOWN = new boolean[KeybindSlotsConfig.SLOT_COUNT];

    private SlotActivationHandler() {
    }

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(SlotActivationHandler::onEndClientTick);
    }

    /**
     * Out-of-range indices are ignored; unlike the tick path, this does not check the combo, the
     * player or an open screen.
     */
    public static void activateSlotNow(Minecraft minecraft, int slotIndex) {
        if (slotIndex < 0 || slotIndex >= KeybindSlotsConfig.SLOT_COUNT) {
            return;
        }
        KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
        KeybindSlot slot = config.slots.get(slotIndex);
        activateSlot(minecraft, config, slot, slotIndex);
    }

    private static void onEndClientTick(Minecraft minecraft) {
        if (minecraft.player == null) {
            return;
        }

        KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
        for (int i = 0; i < KeybindSlotsConfig.SLOT_COUNT; i++) {
            KeybindSlot slot = config.slots.get(i);
            KeyCombo combo = slot.activation;
            // Any open screen forces down to false, so combos typed in GUIs never fire and
            // WAS_DOWN is cleared; a combo still held when the screen closes fires on the next
            // tick.
            boolean down = minecraft.screen == null && combo != null && combo.isConfigured() && isComboDown(minecraft, combo);
            if (down && !WAS_DOWN[i]) {
                activateSlot(minecraft, config, slot, i);
            }
            WAS_DOWN[i] = down;
        }
    }

    private static boolean isComboDown(Minecraft minecraft, KeyCombo combo) {
        Window window = minecraft.getWindow();
        boolean ctrlDown = isCtrlDown(window);
        boolean altDown = isAltDown(window);
        boolean shiftDown = isShiftDown(window);

        // Modifiers must match exactly, so a Ctrl+K slot does not fire while Ctrl+Shift+K is held;
        // left and right modifier keys count alike.
        if (combo.ctrl != ctrlDown) {
            return false;
        }
        if (combo.alt != altDown) {
            return false;
        }
        if (combo.shift != shiftDown) {
            return false;
        }
        return InputConstants.isKeyDown(window, combo.keyCode);
    }

    private static boolean isCtrlDown(Window window) {
        return InputConstants.isKeyDown(window, InputConstants.KEY_LCONTROL)
                || InputConstants.isKeyDown(window, InputConstants.KEY_RCONTROL);
    }

    private static boolean isAltDown(Window window) {
        return InputConstants.isKeyDown(window, InputConstants.KEY_LALT)
                || InputConstants.isKeyDown(window, InputConstants.KEY_RALT);
    }

    private static boolean isShiftDown(Window window) {
        return InputConstants.isKeyDown(window, InputConstants.KEY_LSHIFT)
                || InputConstants.isKeyDown(window, InputConstants.KEY_RSHIFT);
    }

    private static void activateSlot(Minecraft minecraft, KeybindSlotsConfig config, KeybindSlot slot, int slotIndex) {
        // A slot with no saved mappings does nothing: no keys change, the active index is not
        // updated and no message is shown.
        if (slot.keyMappings == null || slot.keyMappings.isEmpty()) {
            return;
        }

        for (KeyMapping keyMapping : minecraft.options.keyMappings) {
            // Mappings are looked up by name, and any the slot never saved keep their current key.
            String saved = slot.keyMappings.get(keyMapping.getName());
            if (saved != null) {
                keyMapping.setKey(InputConstants.getKey(saved));
            }
        }

        // Rebuilds the key-to-mapping lookup so the new keys take effect, then writes them to the
        // game's options file.
        KeyMapping.resetMapping();
        minecraft.options.save();

        config.activeSlotIndex = slotIndex;
        KeybindSlotsConfigManager.save();

        if (config.showOverlayMessage) {
            // Blank or null names fall back to a numbered label that is one-based, so index 0
            // shows as slot 1.
            String displayName = slot.name != null && !slot.name.isBlank()
                    ? slot.name
                    : Component.translatable("keybindslots.slot.number", slotIndex + 1).getString();
            // After this call, the accessor overwrites the message timer with overlayMessageTicks,
            // so the configured duration is the one left in place.
            minecraft.gui.setOverlayMessage(
                    Component.translatable("keybindslots.overlay.activated", displayName),
                    false
            );
            ((GuiAccessor) minecraft.gui).keybindslots$setOverlayMessageTime(config.overlayMessageTicks);
        }
    }
}
