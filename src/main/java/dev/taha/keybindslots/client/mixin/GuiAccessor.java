/*
 * Mixin accessor that lets code write the HUD's private overlay message timer, in ticks.
 */
package dev.taha.keybindslots.client.mixin;

import net.minecraft.client.gui.Gui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Gui.class)
public interface GuiAccessor {
    @Accessor("overlayMessageTime")
    void keybindslots$setOverlayMessageTime(int ticks);
}
