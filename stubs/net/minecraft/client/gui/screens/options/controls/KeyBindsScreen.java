// Stand-in for the game's Controls > Key Binds screen: its bottom row of Reset Keys and Done.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The game's screen also shows a scrolling row for each key mapping; this stub has none, so Reset
 * Keys refreshes no rows.
 */
public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Key Binds"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        int x = (this.width - 308) / 2;
        int y = this.height - 27;
        this.addRenderableWidget(Button.builder(Component.translatable("controls.resetAll"), b -> {
            for (KeyMapping mapping : options.keyMappings) {
                mapping.setKey(mapping.getDefaultKey());
            }
            KeyMapping.resetMapping();
            options.save();
        }).bounds(x, y, 150, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.minecraft.setScreen(lastScreen))
                .bounds(x + 158, y, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);
    }
}
