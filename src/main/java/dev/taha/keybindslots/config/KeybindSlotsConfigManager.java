/*
 * Loads, caches and writes the settings as pretty-printed UTF-8 JSON named keybindslots.json in
 * the Fabric config directory. The static config field is shared state: load replaces it, get
 * loads lazily, and save writes whatever it holds. A missing or unreadable file ends with defaults
 * written to disk.
 */
package dev.taha.keybindslots.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.taha.keybindslots.KeybindSlotsMod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.fabricmc.loader.api.FabricLoader;

public final class KeybindSlotsConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "keybindslots.json";

    /**
     * Null until the first load or get call.
     */
    private static KeybindSlotsConfig config;

    public static void init() {
        load();
    }

    public static KeybindSlotsConfig get() {
        if (config == null) {
            load();
        }
        return config;
    }

    public static void load() {
        Path path = getConfigPath();
        if (!Files.exists(path)) {
            config = KeybindSlotsConfig.createDefault();
            save();
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            KeybindSlotsConfig loaded = GSON.fromJson(reader, KeybindSlotsConfig.class);
            // Gson yields null for an empty file, so that case also falls back to defaults.
            config = loaded != null ? loaded : KeybindSlotsConfig.createDefault();
            normalize(config);
        } catch (Exception e) {
            // Any parse or I/O failure discards the file's contents; defaults are saved over it.
            KeybindSlotsMod.LOGGER.warn("Failed to read config, falling back to default: {}", path, e);
            config = KeybindSlotsConfig.createDefault();
            save();
        }
    }

    public static void save() {
        Path path = getConfigPath();
        try {
            // A failure here is only logged; if the directory is still missing, the write below
            // fails and is logged too.
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            KeybindSlotsMod.LOGGER.warn("Failed to create config directory: {}", path.getParent(), e);
        }

        // load always sets config before calling save, so this get never triggers another load.
        normalize(get());
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(config, writer);
        } catch (Exception e) {
            KeybindSlotsMod.LOGGER.warn("Failed to save config: {}", path, e);
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    /**
     * Repairs a config in place: nulls become empty values, the slot list is padded or cut to
     * exactly SLOT_COUNT, and overlay ticks get a floor.
     */
    private static void normalize(KeybindSlotsConfig config) {
        if (config.slots == null) {
            config.slots = new ArrayList<>();
        }

        while (config.slots.size() < KeybindSlotsConfig.SLOT_COUNT) {
            config.slots.add(new KeybindSlot());
        }
        if (config.slots.size() > KeybindSlotsConfig.SLOT_COUNT) {
            // subList is only a view, so it is copied; slots past index 9 are dropped.
            config.slots = new ArrayList<>(config.slots.subList(0, KeybindSlotsConfig.SLOT_COUNT));
        }

        for (KeybindSlot slot : config.slots) {
            if (slot.name == null) {
                slot.name = "";
            }
            if (slot.activation == null) {
                slot.activation = new KeyCombo();
            }
            if (slot.keyMappings == null) {
                slot.keyMappings = new LinkedHashMap<>();
            }
        }

        if (config.overlayMessageTicks < 5) {
            config.overlayMessageTicks = 5;
        }
    }

    private KeybindSlotsConfigManager() {
    }
}
