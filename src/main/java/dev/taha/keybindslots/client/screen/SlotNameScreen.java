/*
 * Lets the player set the name of one slot, then moves on to the shortcut step. init loads the
 * slot's saved name into a text field. Done stores the trimmed text and saves the config before it
 * opens SlotShortcutScreen with the same parent, returnTo and slot index. Cancel returns to parent
 * without writing anything.
 */
package dev.taha.keybindslots.client.screen;

import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SlotNameScreen extends Screen {
	private final Screen parent;
	private final Screen returnTo;
	private final int slotIndex;
	private EditBox nameBox;

	public SlotNameScreen(Screen parent, Screen returnTo, int slotIndex) {
		super(Component.translatable("keybindslots.screen.slot_name.title"));
		this.parent = parent;
		this.returnTo = returnTo;
		this.slotIndex = slotIndex;
	}

	@Override
	protected void init() {
		int fieldWidth = 240;
		// Centres a 240-wide column shared by the field and both buttons; on a 400-wide screen x
		// is (400 - 240) / 2 = 80.
		int x = (this.width - fieldWidth) / 2;
		KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
		String existing = config.slots.get(this.slotIndex).name;
		this.nameBox = new EditBox(this.font, x, 70, fieldWidth, 20, Component.empty());
		// A null stored name shows as an empty field.
		this.nameBox.setValue(existing == null ? "" : existing);
		this.addRenderableWidget(this.nameBox);
		this.setInitialFocus(this.nameBox);

		this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> {
			String value = this.nameBox.getValue();
			// Leading and trailing spaces are dropped, so "  Mining " is saved as "Mining".
			config.slots.get(this.slotIndex).name = value == null ? "" : value.trim();
			KeybindSlotsConfigManager.save();
			this.minecraft.setScreen(new SlotShortcutScreen(this.parent, this.returnTo, this.slotIndex));
		}).bounds(x, 100, fieldWidth, 20).build());

		this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> this.minecraft.setScreen(this.parent)).bounds(x, 130, fieldWidth, 20).build());
	}
}
