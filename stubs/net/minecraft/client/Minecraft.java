// Stand-in for the game client: the player, the open screen, the options, the HUD and the window,
// with the screen switch and the client tick that the mod relies on.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    public LocalPlayer player;
    public Screen screen;
    public final Options options;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final Window window = new Window();

    public Minecraft(Path gameDirectory) {
        this.options = new Options(gameDirectory);
    }

    public Window getWindow() {
        return window;
    }

    /** Opens a screen at the window's scaled size; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        gui.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
