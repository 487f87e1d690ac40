/*
 * One slot: a name, an activation combo, and string key mappings kept in insertion order.
 */
package dev.taha.keybindslots.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeybindSlot {
    public String name = "";
    public KeyCombo activation = new KeyCombo();
    public Map<String, String> keyMappings = new LinkedHashMap<>();
}
