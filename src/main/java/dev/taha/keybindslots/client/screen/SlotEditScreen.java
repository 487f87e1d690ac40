/*
 * Edits one slot's name, shortcut and stored keybinds, and can activate it. Every button works on
 * the slot object fetched in init. The resave, clear and Done buttons each save the config at
 * once. The typed name reaches the config only through Done. The shortcut is changed on
 * SlotShortcutEditScreen and shown here from slot.activation.
 */
package dev.taha.keybindslots.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.taha.keybindslots.client.runtime.SlotActivationHandler;
import dev.taha.keybindslots.config.KeyCombo;
import dev.taha.keybindslots.config.KeybindSlot;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SlotEditScreen extends Screen {
    private final Screen parent;
    private final int slotIndex;

    private EditBox nameBox;
    private Button shortcutButton;

    public SlotEditScreen(Screen parent, int slotIndex) {
        super(Component.translatable("keybindslots.screen.slot_edit.title", slotIndex + 1));
        this.parent = parent;
        this.slotIndex = slotIndex;
    }

    @Override
    protected void init() {
        // init runs again on return from the shortcut screen, so the name box keeps any unsaved
        // typing and loads the saved name only the first time.
        KeybindSlot slot = KeybindSlotsConfigManager.get().slots.get(this.slotIndex);
        String name = this.nameBox != null ? this.nameBox.getValue() : slot.name == null ? "" : slot.name;

        int width = Math.min(360, this.width - 40);
        int x = (this.width - width) / 2;

        this.nameBox = new EditBox(this.font, x, 50, width, 20, Component.empty());
        this.nameBox.setValue(name);
        this.addRenderableWidget(this.nameBox);
        this.setInitialFocus(this.nameBox);

        // The label is built from slot.activation when init runs, so a changed shortcut shows only
        // after init runs again.
        this.shortcutButton = this.addRenderableWidget(Button.builder(getShortcutLabel(slot.activation), b -> this.minecraft.setScreen(new SlotShortcutEditScreen(this, this.slotIndex)))
                .bounds(x, 78, width, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.resave_keybinds"), b -> {
            // Replaces the stored set with every current game mapping, keyed by name, in the
            // saveString form that activation turns back into keys through InputConstants.getKey.
            slot.keyMappings.clear();
            for (KeyMapping keyMapping : this.minecraft.options.keyMappings) {
                slot.keyMappings.put(keyMapping.getName(), keyMapping.saveString());
            }
            KeybindSlotsConfigManager.save();
        }).bounds(x, 106, width, 20).build());

        // Applies the stored mappings; if none are stored, nothing happens.
        this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.activate"), b -> SlotActivationHandler.activateSlotNow(this.minecraft, this.slotIndex))
                .bounds(x, 134, width, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.clear_slot"), b -> {
            // Wipes the slot and leaves without reading the name box, since the name has just been
            // reset.
            slot.name = "";
            slot.activation = new KeyCombo();
            slot.keyMappings.clear();
            KeybindSlotsConfigManager.save();
            this.minecraft.setScreen(this.parent);
        }).bounds(x, 162, width, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> {
            // Trims the typed name, so an all-space entry becomes empty and other screens show it
            // as unnamed.
            slot.name = this.nameBox.getValue() == null ? "" : this.nameBox.getValue().trim();
            KeybindSlotsConfigManager.save();
            this.minecraft.setScreen(this.parent);
        }).bounds(x, this.height - 28, width, 20).build());
    }

    private static Component getShortcutLabel(KeyCombo combo) {
        String shortcut = shortcutString(combo);
        return Component.translatable("keybindslots.button.change_shortcut", shortcut);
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
        // Example: Alt with a letter key gives Alt+ followed by that key's display name.
        sb.append(InputConstants.Type.KEYSYM.getOrCreate(combo.keyCode).getDisplayName().getString());
        return sb.toString();
    }
}
