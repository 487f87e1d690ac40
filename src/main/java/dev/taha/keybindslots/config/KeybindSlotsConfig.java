/*
 * Plain data for the saved settings: overlay options, the active slot index and the slot list,
 * plus a factory that fills exactly SLOT_COUNT empty slots.
 */
package dev.taha.keybindslots.config;

import java.util.ArrayList;
import java.util.List;

public final class KeybindSlotsConfig {
    public static final int SLOT_COUNT = 10;

    public int configVersion = 1;
    public boolean showOverlayMessage = true;
    /**
     * The manager raises this to at least 5 when it normalizes.
     */
    public int overlayMessageTicks = 60;
    public int activeSlotIndex = -1;
    public List<KeybindSlot> slots = new ArrayList<>();

    public static KeybindSlotsConfig createDefault() {
        KeybindSlotsConfig config = new KeybindSlotsConfig();
        for (int i = 0; i < SLOT_COUNT; i++) {
            KeybindSlot slot = new KeybindSlot();
            slot.name = "";
            config.slots.add(slot);
        }
        return config;
    }
}
