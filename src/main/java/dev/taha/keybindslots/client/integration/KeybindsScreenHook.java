/*
 * Adds a save-as-slot button to the vanilla key binds screen. After each screen init it finds the
 * Done and Reset All buttons by their translation keys. It then narrows both and lays out a
 * centred row of three equal buttons, with the new one in the middle. The new button opens
 * SaveSlotScreen with the key binds screen as its parent, so leaving that screen comes back here.
 * If either vanilla button is not found, the screen is left as it was.
 */
package dev.taha.keybindslots.client.integration;

import dev.taha.keybindslots.client.screen.SaveSlotScreen;

import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class KeybindsScreenHook {
    private KeybindsScreenHook() {
    }

    public static void init() {
        ScreenEvents.AFTER_INIT.register(KeybindsScreenHook::afterInit);
    }

    private static void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight) {
        if (!(screen instanceof KeyBindsScreen)) {
            return;
        }

        List<AbstractWidget> widgets = Screens.getWidgets(screen);
        Button doneButton = findButtonByTranslationKey(widgets, "gui.done");
        Button resetAllButton = findButtonByTranslationKey(widgets, "controls.resetAll");
        if (doneButton == null || resetAllButton == null) {
            return;
        }

        final int y = doneButton.getY();
        final int height = doneButton.getHeight();
        final int spacing = 4;
        final int horizontalMargin = 20;

        // Shrink the bottom row to three equal buttons: reset all, save as slot, done
        int available = Math.max(10, scaledWidth - horizontalMargin * 2);
        // Example: a width of 427 leaves 387 available, and (387 - 8) / 3 = 126, which is then
        // capped by Done's own width; on very narrow screens the 60 floor wins instead.
        int targetWidth = Math.min(doneButton.getWidth(), (available - spacing * 2) / 3);
        if (targetWidth < 60) {
            targetWidth = 60;
        }

        int rowWidth = targetWidth * 3 + spacing * 2;
        // Centres the row: with buttons 126 wide the row is 386, so startX = (427 - 386) / 2 = 20.
        // When the 60 floor applies, the row can be wider than the screen and startX goes
        // negative.
        int startX = (scaledWidth - rowWidth) / 2;

        resetAllButton.setWidth(targetWidth);
        doneButton.setWidth(targetWidth);

        resetAllButton.setX(startX);
        Button saveButton = Button.builder(
                Component.translatable("keybindslots.button.save_as_slot"),
                b -> client.setScreen(new SaveSlotScreen(screen))
        ).bounds(startX + targetWidth + spacing, y, targetWidth, height).build();
        widgets.add(saveButton);
        doneButton.setX(startX + (targetWidth + spacing) * 2);
    }

    private static Button findButtonByTranslationKey(List<AbstractWidget> widgets, String translationKey) {
        for (AbstractWidget widget : widgets) {
            // Matches only buttons whose label is a translatable component with exactly this key,
            // so literal labels never match; the first match wins.
            if (widget instanceof Button button && hasTranslationKey(button.getMessage(), translationKey)) {
                return button;
            }
        }
        return null;
    }

    private static boolean hasTranslationKey(Component component, String translationKey) {
        if (component == null) {
            return false;
        }
        ComponentContents contents = component.getContents();
        return contents instanceof TranslatableContents translatable
                && translationKey.equals(translatable.getKey());
    }
}
