/*
 * Main settings screen built by the Mod Menu factory. It has two buttons that toggle the
 * activation message and cycle its duration. Below them is one row per visible slot with Edit,
 * Activate and Reset, then a button to the save screen and Done. Each setting button changes the
 * shared config, saves it at once and relabels itself. The slot rows scroll with the mouse wheel:
 * scrolling only moves an offset and rebuilds the widgets, and init clamps that offset.
 */
package dev.taha.keybindslots.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.taha.keybindslots.client.runtime.SlotActivationHandler;
import dev.taha.keybindslots.config.KeyCombo;
import dev.taha.keybindslots.config.KeybindSlot;
import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import java.util.Locale;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class KeybindSlotsConfigScreen extends Screen {
    private final Screen parent;
    private Button overlayToggleButton;
    private Button overlayDurationButton;
    // Slot rows scrolled past with the mouse wheel.
    private int scrolledRows;

    public KeybindSlotsConfigScreen(Screen parent) {
        super(Component.translatable("keybindslots.screen.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        KeybindSlotsConfig config = KeybindSlotsConfigManager.get();

        int rowWidth = Math.min(360, this.width - 40);
        int rowX = (this.width - rowWidth) / 2;
        int y = 40;

        this.overlayToggleButton = this.addRenderableWidget(Button.builder(getOverlayLabel(config), b -> {
            config.showOverlayMessage = !config.showOverlayMessage;
            KeybindSlotsConfigManager.save();
            overlayToggleButton.setMessage(getOverlayLabel(config));
        }).bounds(rowX, y, rowWidth, 20).build());

        y += 28;

        this.overlayDurationButton = this.addRenderableWidget(Button.builder(getOverlayDurationLabel(config), b -> {
            config.overlayMessageTicks = nextOverlayDuration(config.overlayMessageTicks);
            KeybindSlotsConfigManager.save();
            this.overlayDurationButton.setMessage(getOverlayDurationLabel(config));
        }).bounds(rowX, y, rowWidth, 20).build());

        y += 28;

        final int spacing = 4;
        final int resetWidth = 60;
        final int activateWidth = 90;
        // The Edit button takes the row width left after Activate, Reset and two gaps, e.g. 360 -
        // (90 + 60 + 8) = 202, but never less than 100.
        final int editWidth = Math.max(100, rowWidth - (activateWidth + resetWidth + spacing * 2));

        // Rows 24 apart from y 96, as many of the ten as fit above the save button; the wheel
        // scrolls the rest into view.
        int visibleRows = Math.max(1, (this.height - 52 - y) / 24);
        // Keeps the offset between 0 and SLOT_COUNT - visibleRows so the last page stays full;
        // when every slot fits, that bound is negative and the offset stays 0. Example: a height
        // of 240 gives (240 - 52 - 96) / 24 = 3 visible rows.
        this.scrolledRows = Math.max(0, Math.min(this.scrolledRows, KeybindSlotsConfig.SLOT_COUNT - visibleRows));
        for (int i = this.scrolledRows; i < Math.min(KeybindSlotsConfig.SLOT_COUNT, this.scrolledRows + visibleRows); i++) {
            // Lambdas need an effectively final value, and i keeps changing, hence this per-row
            // copy.
            final int slotIndex = i;
            KeybindSlot slot = config.slots.get(i);

            this.addRenderableWidget(Button.builder(getSlotRowLabel(slotIndex, slot), b -> this.minecraft.setScreen(new SlotEditScreen(this, slotIndex)))
                    .bounds(rowX, y, editWidth, 20)
                    .build());

            this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.activate"), b -> SlotActivationHandler.activateSlotNow(this.minecraft, slotIndex))
                    .bounds(rowX + editWidth + spacing, y, activateWidth, 20)
                    .build());

            this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.reset_slot"), b -> this.minecraft.setScreen(new ConfirmClearSlotScreen(this, slotIndex)))
                    .bounds(rowX + editWidth + spacing + activateWidth + spacing, y, resetWidth, 20)
                    .build());

            y += 24;
        }

        // Pinned 52 and 28 above the bottom edge, whatever the number of slot rows shown.
        this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.open_save_screen"), b -> this.minecraft.setScreen(new SaveSlotScreen(this)))
                .bounds(rowX, this.height - 52, rowWidth, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.minecraft.setScreen(this.parent))
                .bounds(rowX, this.height - 28, rowWidth, 20)
                .build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel up (positive scrollY) lowers the offset by one row per event and wheel down raises
        // it; rebuildWidgets reruns init, which clamps it back into range. Every scroll is
        // consumed.
        this.scrolledRows -= (int) Math.signum(scrollY);
        this.rebuildWidgets();
        return true;
    }

    private static Component getOverlayLabel(KeybindSlotsConfig config) {
        return Component.translatable("keybindslots.button.overlay", config.showOverlayMessage
                ? Component.translatable("options.on")
                : Component.translatable("options.off"));
    }

    private static Component getOverlayDurationLabel(KeybindSlotsConfig config) {
        // Ticks are shown as seconds at 20 per second, counting at least one tick, e.g. 60 becomes
        // 3.0s; Locale.ROOT keeps a decimal point whatever the player's locale.
        float seconds = Math.max(1, config.overlayMessageTicks) / 20.0f;
        String value = String.format(Locale.ROOT, "%.1fs", seconds);
        return Component.translatable("keybindslots.button.overlay_duration", value);
    }

    // Cycles through the preset durations, wrapping back to the shortest
    private static int nextOverlayDuration(int current) {
        // Returns the first preset above current: 70 gives 80, and 200 or anything higher wraps to
        // 20.
        int[] options = new int[]{20, 40, 60, 80, 100, 120, 160, 200};
        for (int option : options) {
            if (current < option) {
                return option;
            }
        }
        return options[0];
    }

    private static Component getSlotRowLabel(int slotIndex, KeybindSlot slot) {
        String name = slot.name != null && !slot.name.isBlank() ? slot.name.trim() : "";
        String shortcut = shortcutString(slot.activation);
        // The name goes in as a literal component, so it is shown as typed rather than looked up
        // as a translation key.
        return Component.translatable("keybindslots.button.slot_row", slotIndex + 1, name.isBlank() ? Component.translatable("keybindslots.slot.unnamed_short") : Component.literal(name), shortcut);
    }

    private static String shortcutString(KeyCombo combo) {
        if (combo == null || !combo.isConfigured()) {
            return Component.translatable("keybindslots.shortcut.none").getString();
        }

        StringBuilder sb = new StringBuilder();
        if (combo.ctrl) {
            sb.append("Ctrl+");
        }
        if (combo.alt) {
            sb.append("Alt+");
        }
        if (combo.shift) {
            sb.append("Shift+");
        }
        // Modifiers come first in Ctrl, Alt, Shift order, then the key's display name.
        sb.append(InputConstants.Type.KEYSYM.getOrCreate(combo.keyCode).getDisplayName().getString());
        return sb.toString();
    }
}
