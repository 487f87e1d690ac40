/*
 * Final step in creating a slot, reached after SlotNameScreen has saved the name. It captures an
 * activation shortcut and records the player's current key bindings in the slot. Keys and drawing
 * work as in the in-place editor: a non-modifier key with its Shift, Ctrl and Alt bits becomes a
 * pending KeyCombo that enables Confirm. confirmAndClose stores the combo, replaces the slot's
 * saved mappings with every mapping from the game options, saves and opens returnTo; Cancel and
 * Escape open parent instead.
 */
package dev.taha.keybindslots.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.taha.keybindslots.config.KeyCombo;
import dev.taha.keybindslots.config.KeybindSlot;
import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class SlotShortcutScreen extends Screen {
	private final Screen parent;
	private final Screen returnTo; // final destination after create
	private final int slotIndex;
	/**
	 * Null until a key is captured; Backspace or Delete sets it back to null.
	 */
	private KeyCombo pendingCombo;
	private Button confirmButton;

	public SlotShortcutScreen(Screen parent, Screen returnTo, int slotIndex) {
		super(Component.translatable("keybindslots.screen.shortcut.title"));
		this.parent = parent;       // where to go if cancelled
		this.returnTo = returnTo;   // where to go after create
		this.slotIndex = slotIndex;
	}

	@Override
	protected void init() {
		int buttonWidth = 240;
		int x = (this.width - buttonWidth) / 2;

		this.confirmButton = this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.confirm"), b ->
				confirmAndClose()).bounds(x, this.height - 52, buttonWidth, 20).build());
		// Disabled until keyPressed captures a combo that isConfigured accepts.
		this.confirmButton.active = false;

		this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b ->
				this.minecraft.setScreen(this.parent)).bounds(x, this.height - 28, buttonWidth, 20).build());
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Escape goes back to parent, and the name saved by the previous step stays saved.
		if (event.key() == InputConstants.KEY_ESCAPE) {
			this.minecraft.setScreen(this.parent);
			return true;
		}
		// Enter: confirm only if a valid combo is pending, else no-op
		if (event.key() == InputConstants.KEY_RETURN || event.key() == InputConstants.KEY_NUMPADENTER) {
			// Enter without a valid pending combo is consumed, so it cannot finish creation with
			// no shortcut.
			if (this.pendingCombo != null && this.pendingCombo.isConfigured()) {
				confirmAndClose();
				return true;
			}
			return true;
		}
		// Backspace/Delete: clear pending, or clear existing activation in config
		if (event.key() == InputConstants.KEY_BACKSPACE || event.key() == InputConstants.KEY_DELETE) {
			// If nothing is pending, the branch below writes an empty KeyCombo and saves at once,
			// so the saved shortcut stays cleared even if the player then cancels.
			if (this.pendingCombo != null && this.pendingCombo.isConfigured()) {
				this.pendingCombo = null;
				if (this.confirmButton != null) this.confirmButton.active = false;
			} else {
				KeybindSlotsConfigManager.get().slots.get(this.slotIndex).activation = new KeyCombo();
				KeybindSlotsConfigManager.save();
			}
			return true;
		}
		// A modifier on its own is skipped, so holding Ctrl or Shift first does not end the
		// capture.
		if (isModifierKey(event.key())) {
			return true;
		}
		// -1 is GLFW's code for an unknown key.
		if (event.key() == -1) return true;

		this.pendingCombo = new KeyCombo();
		this.pendingCombo.keyCode = event.key();
		// GLFW modifier bits: 0x01 Shift, 0x02 Ctrl, 0x04 Alt. Alt+G gives 0x04, so only alt is
		// set. Each new key replaces the whole pending combo.
		this.pendingCombo.shift = (event.modifiers() & 0x01) != 0;
		this.pendingCombo.ctrl = (event.modifiers() & 0x02) != 0;
		this.pendingCombo.alt = (event.modifiers() & 0x04) != 0;
		if (this.confirmButton != null) {
			this.confirmButton.active = this.pendingCombo.isConfigured();
		}
		// Returning true for every key, without calling the base keyPressed, keeps key presses
		// away from the base Screen handling.
		return true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(this.font, this.title, this.width / 2, 30, 0xFFFFFFFF);

		// Current activation shortcut
		KeyCombo existing = KeybindSlotsConfigManager.get().slots.get(this.slotIndex).activation;
		// Read from the config on every frame, so a clear done with Backspace shows straight away.
		String existingStr = shortcutString(existing);
		graphics.centeredText(this.font, Component.translatable("keybindslots.shortcut.current", existingStr), this.width / 2, 58, 0xFFAAAAAA);

		// Pending combo
		if (this.pendingCombo != null && this.pendingCombo.isConfigured()) {
			String pendingStr = shortcutString(this.pendingCombo);
			graphics.centeredText(this.font, Component.translatable("keybindslots.shortcut.selected", pendingStr), this.width / 2, 78, 0xFFFFFFFF);
			graphics.centeredText(this.font, Component.translatable("keybindslots.shortcut.confirm_question"), this.width / 2, 98, 0xFFAAAAAA);
		} else {
			graphics.centeredText(this.font, Component.translatable("keybindslots.shortcut.waiting"), this.width / 2, 78, 0xFFAAAAAA);
			graphics.centeredText(this.font, Component.translatable("keybindslots.shortcut.hint"), this.width / 2, 98, 0xFF777777);
		}
	}

	private void confirmAndClose() {
		// Returns quietly when no valid combo is pending, whether it is reached from Confirm or
		// from Enter.
		if (this.pendingCombo == null || !this.pendingCombo.isConfigured()) return;
		KeybindSlotsConfig config = KeybindSlotsConfigManager.get();
		KeybindSlot slot = config.slots.get(this.slotIndex);
		slot.activation = this.pendingCombo;
		// Capture current keybind state
		slot.keyMappings.clear();
		// Clearing first removes entries from an earlier capture that the options no longer hold.
		// Each mapping is stored under its getName key with its saveString value.
		for (KeyMapping keyMapping : this.minecraft.options.keyMappings) {
			slot.keyMappings.put(keyMapping.getName(), keyMapping.saveString());
		}
		// One save writes the activation and the captured mappings together.
		KeybindSlotsConfigManager.save();
		// Go to requested return destination
		this.minecraft.setScreen(this.returnTo);
	}

	/**
	 * Fixed order Ctrl, Alt, Shift, then the key name. For example, alt with G gives "Alt+G". A
	 * null or unconfigured combo gives the translated "none" text.
	 */
	private static String shortcutString(KeyCombo combo) {
		if (combo == null || !combo.isConfigured()) {
			return Component.translatable("keybindslots.shortcut.none").getString();
		}
		StringBuilder sb = new StringBuilder();
		if (combo.ctrl) sb.append("Ctrl+");
		if (combo.alt) sb.append("Alt+");
		if (combo.shift) sb.append("Shift+");
		sb.append(InputConstants.Type.KEYSYM.getOrCreate(combo.keyCode).getDisplayName().getString());
		return sb.toString();
	}

	/**
	 * Only the left and right Shift, Control and Alt keys count as modifiers here.
	 */
	private static boolean isModifierKey(int keyCode) {
		return keyCode == InputConstants.KEY_LSHIFT || keyCode == InputConstants.KEY_RSHIFT
				|| keyCode == InputConstants.KEY_LCONTROL || keyCode == InputConstants.KEY_RCONTROL
				|| keyCode == InputConstants.KEY_LALT || keyCode == InputConstants.KEY_RALT;
	}
}
