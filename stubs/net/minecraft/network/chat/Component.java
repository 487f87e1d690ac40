// Stand-in for the game's text component: a literal text, or a translation key with arguments
// that resolves through the loaded language files.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

public final class Component {
    private final ComponentContents contents;

    private Component(ComponentContents contents) {
        this.contents = contents;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(new TranslatableContents(key, args));
    }

    public static Component literal(String text) {
        return new Component(() -> text);
    }

    public static Component empty() {
        return literal("");
    }

    public ComponentContents getContents() {
        return contents;
    }

    public String getString() {
        return contents.text();
    }
}
