// Stand-in for the game's options: a handful of the game's key mappings, saved to options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping[] keyMappings = {
            new KeyMapping("key.forward", 87),
            new KeyMapping("key.left", 65),
            new KeyMapping("key.back", 83),
            new KeyMapping("key.right", 68),
            new KeyMapping("key.jump", 32),
            new KeyMapping("key.sneak", 340),
            new KeyMapping("key.inventory", 69),
            new KeyMapping("key.drop", 81),
            new KeyMapping("key.chat", 84),
    };
    private final Path optionsFile;

    public Options(Path gameDirectory) {
        this.optionsFile = gameDirectory.resolve("options.txt");
    }

    /**
     * Writes only key_ lines for these nine mappings, where the game's options.txt also holds
     * every other setting.
     */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping mapping : keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.createDirectories(optionsFile.getParent());
            Files.write(optionsFile, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
