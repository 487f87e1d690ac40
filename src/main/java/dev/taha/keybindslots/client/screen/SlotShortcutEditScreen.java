/*
 * Changes only the activation shortcut of a slot that already exists. keyPressed turns a
 * non-modifier key plus its Shift, Ctrl and Alt bits into a pending KeyCombo and enables Confirm.
 * confirmAndClose writes that combo into the slot, saves and returns to parent. extractRenderState
 * reads the saved shortcut from the config on every frame and shows it beside the pending one, so
 * a clear done with Backspace appears at once.
 */
package dev.taha.keybindslots.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.taha.keybindslots.config.KeyCombo;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** In-place shortcut edit for existing slots.
 *  Does NOT overwrite {@code keyMappings} — only updates {@code activation}. */
public final class SlotShortcutEditScreen extends Screen {
	private final Screen parent;
	private final int slotIndex;
	/**
	 * Null until a key is captured, and set back to null by Backspace or Delete; only a combo
	 * whose isConfigured is true can be saved.
	 */
	private KeyCombo pendingCombo;
	private Button confirmButton;

	public SlotShortcutEditScreen(Screen parent, int slotIndex) {
		super(Component.translatable("keybindslots.screen.shortcut.title"));
		this.parent = parent;
		this.slotIndex = slotIndex;
	}

	@Override
	protected void init() {
		int buttonWidth = 240;
		int x = (this.width - buttonWidth) / 2;

		this.confirmButton = this.addRenderableWidget(Button.builder(Component.translatable("keybindslots.button.confirm"), b ->
				confirmAndClose()).bounds(x, this.height - 52, buttonWidth, 20).build());
		// Starts disabled because nothing has been captured yet; keyPressed enables it once a
		// valid combo is pending.
		this.confirmButton.active = false;

		this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b ->
				this.minecraft.setScreen(this.parent)).bounds(x, this.height - 28, buttonWidth, 20).build());
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Escape returns to parent without saving anything.
		if (event.key() == InputConstants.KEY_ESCAPE) {
			this.minecraft.setScreen(this.parent);
			return true;
		}
		// Enter with no valid pending combo is consumed and does nothing, so an empty shortcut is
		// never confirmed.
		if (event.key() == InputConstants.KEY_RETURN || event.key() == InputConstants.KEY_NUMPADENTER) {
			if (this.pendingCombo != null && this.pendingCombo.isConfigured()) {
				confirmAndClose();
				return true;
			}
			return true;
		}
		// If a combo is pending, the press only discards it. Otherwise the saved shortcut is
		// removed at once by storing an empty KeyCombo and saving, with no Confirm needed.
		if (event.key() == InputConstants.KEY_BACKSPACE || event.key() == InputConstants.KEY_DELETE) {
			if (this.pendingCombo != null && this.pendingCombo.isConfigured()) {
				this.pendingCombo = null;
				if (this.confirmButton != null) this.confirmButton.active = false;
			} else {
				KeybindSlotsConfigManager.get().slots.get(this.slotIndex).activation = new KeyCombo();
				KeybindSlotsConfigManager.save();
			}
			return true;
		}
		// A lone Shift, Ctrl or Alt press is ignored, so the player can hold modifiers before
		// pressing the main key.
		if (isModifierKey(event.key())) {
			return true;
		}
		// GLFW reports a key it cannot identify as -1, and that value is not kept as a shortcut.
		if (event.key() == -1) return true;

		this.pendingCombo = new KeyCombo();
		this.pendingCombo.keyCode = event.key();
		// The masks follow GLFW's modifier bits: 0x01 Shift, 0x02 Ctrl, 0x04 Alt. Ctrl+Shift+K
		// gives modifiers 0x03, so shift and ctrl are true and alt is false; any other modifier
		// bits are ignored.
		this.pendingCombo.shift = (event.modifiers() & 0x01) != 0;
		this.pendingCombo.ctrl = (event.modifiers() & 0x02) != 0;
		this.pendingCombo.alt = (event.modifiers() & 0x04) != 0;
		if (this.confirmButton != null) {
			this.confirmButton.active = this.pendingCombo.isConfigured();
		}
		// Every key counts as handled, and the base Screen key handling is never called.
		return true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(this.font, this.title, this.width / 2, 30, 0xFFFFFFFF);

		KeyCombo existing = KeybindSlotsConfigManager.get().slots.get(this.slotIndex).activation;
		String existingStr = shortcutString(existing);
		graphics.centeredText(this.font, Component.translatable("keybindslots.shortcut.current", existingStr), this.width / 2, 58, 0xFFAAAAAA);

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
		// Nothing is written unless a valid combo is pending.
		if (this.pendingCombo == null || !this.pendingCombo.isConfigured()) return;
		// The pending object itself goes into the config, not a copy.
		KeybindSlotsConfigManager.get().slots.get(this.slotIndex).activation = this.pendingCombo;
		KeybindSlotsConfigManager.save();
		this.minecraft.setScreen(this.parent);
	}

	/**
	 * Modifiers always come in the order Ctrl, Alt, Shift, whatever order they were pressed in,
	 * followed by the key's display name. For example, ctrl and shift with K give "Ctrl+Shift+K".
	 * A null or unconfigured combo gives the translated "none" text.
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
	 * Only the left and right Shift, Control and Alt keys count; every other key, Super included,
	 * is captured as the main key.
	 */
	private static boolean isModifierKey(int keyCode) {
		return keyCode == InputConstants.KEY_LSHIFT || keyCode == InputConstants.KEY_RSHIFT
				|| keyCode == InputConstants.KEY_LCONTROL || keyCode == InputConstants.KEY_RCONTROL
				|| keyCode == InputConstants.KEY_LALT || keyCode == InputConstants.KEY_RALT;
	}
}
