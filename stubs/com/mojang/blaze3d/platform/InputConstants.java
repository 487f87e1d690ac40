// Stand-in for the game's InputConstants: GLFW key codes and the key names the game saves them
// under, for the keys the console stand-in can press.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_NUMPADENTER = 335;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_LALT = 342;
    public static final int KEY_RSHIFT = 344;
    public static final int KEY_RCONTROL = 345;
    public static final int KEY_RALT = 346;

    private static final String PREFIX = "key.keyboard.";
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    private static final Map<Integer, Key> BY_CODE = new HashMap<>();

    static {
        // Only letters, digits, F1 to F12 and the keys listed below have names, so getKey throws
        // for names the game accepts, such as key.keyboard.comma.
        for (char letter = 'a'; letter <= 'z'; letter++) {
            add(String.valueOf(letter), letter - 'a' + 65);
        }
        for (int digit = 0; digit <= 9; digit++) {
            add(String.valueOf(digit), 48 + digit);
        }
        for (int f = 1; f <= 12; f++) {
            add("f" + f, 289 + f);
        }
        String[] names = {"unknown", "space", "enter", "escape", "tab", "backspace", "delete", "right", "left",
                "down", "up", "keypad.enter", "left.shift", "left.control", "left.alt", "right.shift",
                "right.control", "right.alt"};
        int[] codes = {-1, 32, 257, 256, 258, 259, 261, 262, 263, 264, 265, 335, 340, 341, 342, 344, 345, 346};
        for (int i = 0; i < names.length; i++) {
            add(names[i], codes[i]);
        }
    }

    private InputConstants() {
    }

    private static Key add(String name, int code) {
        Key key = new Key(PREFIX + name, code);
        BY_NAME.put(key.getName(), key);
        BY_CODE.put(code, key);
        return key;
    }

    /**
     * Reads the keysDown set the test fills, where the game asks GLFW whether the key is pressed
     * in the window.
     */
    public static boolean isKeyDown(Window window, int keyCode) {
        return window.keysDown.contains(keyCode);
    }

    /**
     * Reads a saved key name such as "key.keyboard.k"; an unknown name is an error.
     */
    public static Key getKey(String name) {
        Key key = BY_NAME.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown key name: " + name);
        }
        return key;
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) {
            Key key = BY_CODE.get(keyCode);
            return key != null ? key : add(String.valueOf(keyCode), keyCode);
        }
    }

    public static final class Key {
        private final String name;
        private final int value;

        private Key(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        /**
         * "key.keyboard.left.shift" shows as "Left Shift", "key.keyboard.k" as "K".
         */
        public Component getDisplayName() {
            StringBuilder text = new StringBuilder();
            for (String word : name.substring(PREFIX.length()).split("\\.")) {
                text.append(text.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT))
                        .append(word.substring(1));
            }
            return Component.literal(text.toString());
        }
    }
}
