/*
 * Lists the slots as buttons so the current keybinds can be saved into one. Picking a slot opens
 * SlotNameScreen, passing both this screen and the screen that opened it. Cancel returns straight
 * to that opener. The list scrolls with the mouse wheel by moving an offset that init clamps.
 */
package dev.taha.keybindslots.client.screen;

import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SaveSlotScreen extends Screen {
    private final Screen parent;
    // Slot buttons scrolled past with the mouse wheel.
    private int scrolledRows;

    public SaveSlotScreen(Screen parent) {
        super(Component.translatable("keybindslots.screen.save.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        final int buttonWidth = 240;
        final int buttonHeight = 20;
        int x = (this.width - buttonWidth) / 2;
        int y = 40;

        KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
        // As many of the ten as fit above Cancel; the wheel scrolls the rest into view.
        int visibleRows = Math.max(1, (this.height - 28 - y) / 24);
        // Example: a height of 240 gives (240 - 28 - 40) / 24 = 7 visible buttons, and the offset
        // stays between 0 and SLOT_COUNT - 7.
        this.scrolledRows = Math.max(0, Math.min(this.scrolledRows, KeybindSlotsConfig.SLOT_COUNT - visibleRows));
        for (int i = this.scrolledRows; i < Math.min(KeybindSlotsConfig.SLOT_COUNT, this.scrolledRows + visibleRows); i++) {
            final int slotIndex = i;
            String slotLabel = config.slots.get(i).name;
            if (slotLabel == null || slotLabel.isBlank()) {
                // Unnamed slots get a numbered label, one-based like the button's own slot number.
                slotLabel = Component.translatable("keybindslots.slot.unnamed", i + 1).getString();
            }
            this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.save_to_slot", i + 1, slotLabel), b -> this.minecraft.setScreen(new SlotNameScreen(this, this.parent, slotIndex)))
                    .bounds(x, y, buttonWidth, buttonHeight)
                    .build());
            y += 24;
        }

        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> this.minecraft.setScreen(this.parent))
                .bounds(x, this.height - 28, buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Moves one row per wheel event, with wheel up moving toward the first slot; the rebuild
        // clamps the offset again.
        this.scrolledRows -= (int) Math.signum(scrollY);
        this.rebuildWidgets();
        return true;
    }
}
