// Stand-in for the game's KeyMapping: a named action bound to a key, with its default key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    /** Which mapping a pressed key triggers; only resetMapping() brings it up to date. */
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;

    public KeyMapping(String name, int defaultKeyCode) {
        this.name = name;
        this.defaultKey = InputConstants.Type.KEYSYM.getOrCreate(defaultKeyCode);
        this.key = defaultKey;
        ALL.add(this);
        MAP.put(key, this);
    }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : ALL) {
            MAP.put(mapping.key, mapping);
        }
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** The key's name, the form options.txt keeps and InputConstants.getKey reads. */
    public String saveString() {
        return key.getName();
    }
}
