// Stand-in for the game's HUD, holding the overlay message above the hotbar. In the game Fabric
// weaves the mod's GuiAccessor mixin into Gui; no Mixin runtime runs here, so this class
// implements the accessor itself.
package net.minecraft.client.gui;

import dev.taha.keybindslots.client.mixin.GuiAccessor;

import net.minecraft.network.chat.Component;

public class Gui implements GuiAccessor {
    public Component overlayMessageString;
    /** Ticks the overlay message stays up. */
    public int overlayMessageTime;

    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessageString = message;
        this.overlayMessageTime = 60;
    }

    public void tick() {
        if (overlayMessageTime > 0) {
            overlayMessageTime--;
        }
    }

    @Override
    public void keybindslots$setOverlayMessageTime(int ticks) {
        this.overlayMessageTime = ticks;
    }
}
