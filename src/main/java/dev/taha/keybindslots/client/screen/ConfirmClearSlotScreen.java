/*
 * Confirmation screen shown before wiping one slot. On every frame it reads the slot's name,
 * shortcut and saved mapping count from the live config. It adds an extra note when this slot is
 * the active one. Confirming resets the slot's name, shortcut and mappings, clears the active
 * index if it pointed here, saves, and returns to the parent. Cancel returns to the parent without
 * changes.
 */
package dev.taha.keybindslots.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.taha.keybindslots.config.KeyCombo;
import dev.taha.keybindslots.config.KeybindSlot;
import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfirmClearSlotScreen extends Screen {
    private final Screen parent;
    private final int slotIndex;

    public ConfirmClearSlotScreen(Screen parent, int slotIndex) {
        super(Component.translatable("keybindslots.screen.confirm_clear.title"));
        this.parent = parent;
        this.slotIndex = slotIndex;
    }

    @Override
    protected void init() {
        int buttonWidth = 120;
        int spacing = 8;
        int total = buttonWidth * 2 + spacing;
        // Two 120-wide buttons with an 8 gap make a 248-wide pair, centred and placed 52 above the
        // bottom edge.
        int x = (this.width - total) / 2;
        int y = this.height - 52;

        this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.reset_slot"), b -> clearSlotAndClose())
                .bounds(x, y, buttonWidth, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> this.minecraft.setScreen(this.parent))
                .bounds(x + buttonWidth + spacing, y, buttonWidth, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
        KeybindSlot slot = config.slots.get(this.slotIndex);
        // Null or blank names fall back to the translated short unnamed label; real names are
        // trimmed.
        String name = slot.name != null && !slot.name.isBlank()
                ? slot.name.trim()
                : Component.translatable("keybindslots.slot.unnamed_short").getString();
        String shortcut = shortcutString(slot.activation);
        int savedCount = slot.keyMappings == null ? 0 : slot.keyMappings.size();
        boolean isActive = config.activeSlotIndex == this.slotIndex;

        // The backing box is at most 360 wide and keeps 20 free on each side on smaller screens;
        // the text lines sit at y 26, 58, 78 and 98.
        int boxWidth = Math.min(360, this.width - 40);
        int boxX = (this.width - boxWidth) / 2;
        int boxTop = 44;
        int boxBottom = 120;
        graphics.fill(boxX, boxTop, boxX + boxWidth, boxBottom, 0x88000000);

        graphics.centeredText(this.font, this.title, this.width / 2, 26, 0xFFFFFFFF);
        graphics.centeredText(this.font,
                Component.translatable("keybindslots.confirm_clear.question", this.slotIndex + 1, name),
                this.width / 2, 58, 0xFFFFFFFF);
        graphics.centeredText(this.font,
                Component.translatable("keybindslots.confirm_clear.details", shortcut, savedCount),
                this.width / 2, 78, 0xFFAAAAAA);

        int noteY = 98;
        if (isActive) {
            graphics.centeredText(this.font,
                    Component.translatable("keybindslots.confirm_clear.active_note"),
                    this.width / 2, noteY, 0xFFFFAA00);
            // When the active note is drawn, it takes y 98 and pushes the last line down to 114.
            noteY += 16;
        }
        graphics.centeredText(this.font,
                Component.translatable("keybindslots.confirm_clear.other_slots_unchanged"),
                this.width / 2, noteY, 0xFFAAAAAA);
    }

    private void clearSlotAndClose() {
        KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
        KeybindSlot slot = config.slots.get(this.slotIndex);
        slot.name = "";
        slot.activation = new KeyCombo();
        // keyMappings is cleared in place, so it must be non-null here.
        slot.keyMappings.clear();

        if (config.activeSlotIndex == this.slotIndex) {
            // -1 marks that no slot is active.
            config.activeSlotIndex = -1;
        }

        KeybindSlotsConfigManager.save();
        // Setting the parent screen runs its init again, so its labels are rebuilt from the
        // updated config.
        this.minecraft.setScreen(this.parent);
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
        // Modifiers come first, in a fixed Ctrl, Alt, Shift order, followed by the key's display
        // name; an unset combo gives the translated none text.
        sb.append(InputConstants.Type.KEYSYM.getOrCreate(combo.keyCode).getDisplayName().getString());
        return sb.toString();
    }
}
