// Stand-in for the game's renderer, for a console: it collects the text lines a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }

    /** A coloured box has no form on a console. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
    }
}
