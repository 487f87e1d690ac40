package dev.taha.keybindslots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.taha.keybindslots.client.screen.KeybindSlotsConfigScreen;
import dev.taha.keybindslots.client.screen.SaveSlotScreen;
import dev.taha.keybindslots.client.screen.SlotEditScreen;
import dev.taha.keybindslots.config.KeybindSlot;
import dev.taha.keybindslots.config.KeybindSlotsConfig;
import dev.taha.keybindslots.config.KeybindSlotsConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the mod as the game does: started by its fabric.mod.json entrypoints, then screens,
 * buttons, keys and ticks on the game stand-in, in a fresh game directory per test.
 */
class KeybindSlotsTest {
    private static final int KEY_K = 75;
    private static final int KEY_L = 76;
    /**
     * Static because JUnit builds a new test instance for each test method, so an instance field
     * would be false again every time.
     */
    private static boolean clientStarted;

    @TempDir
    Path gameDir;
    /**
     * A new client per test, so its options.txt, open screen and held keys all belong to this
     * test's directory.
     */
    private Minecraft minecraft;

    @BeforeEach
    void startGame() {
        FabricLoader.getInstance().setGameDir(gameDir);
        // Runs on every call, so calling startGame again inside a test makes the mod read the
        // config file from disk once more.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Its listeners go on static events, so the client starts once, as in one game.
        if (!clientStarted) {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            clientStarted = true;
        }
        minecraft = new Minecraft(gameDir);
    }

    @Test
    void configFileIsCreatedRepairedAndReplacedWhenUnreadable() throws IOException {
        assertEquals(10, saved().slots.size());

        Path file = gameDir.resolve("config/keybindslots.json");
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        JsonArray slots = json.getAsJsonArray("slots");
        // Two copies of slot 0 give twelve slots; with a null name and zero overlay ticks, the
        // reload must bring this back to ten slots, an empty name and 5 ticks.
        slots.add(slots.get(0).deepCopy());
        slots.add(slots.get(0).deepCopy());
        slots.get(3).getAsJsonObject().add("name", JsonNull.INSTANCE);
        json.addProperty("overlayMessageTicks", 0);
        Files.writeString(file, json.toString());
        startGame();
        assertEquals(10, config().slots.size());
        assertEquals("", config().slots.get(3).name);
        assertEquals(5, config().overlayMessageTicks);

        // Unparseable JSON must give the defaults (60 overlay ticks) and a rewritten file with ten
        // slots.
        Files.writeString(file, "{ not json");
        startGame();
        assertEquals(60, config().overlayMessageTicks);
        assertEquals(10, saved().slots.size());
    }

    @Test
    void keyBindsScreenGetsThreeEqualButtonsAndSaveOpensTheSaveScreen() {
        minecraft.setScreen(new KeyBindsScreen(null, minecraft.options));
        List<AbstractWidget> row = List.of(find("Reset Keys"), find("Save as slot"), find("Done"));
        for (int i = 0; i < 3; i++) {
            // Worked positions: x is 20, 150 and 280, each button 126 wide, so neighbours sit 4
            // apart and the row ends at 406 on the 427-wide scaled window.
            assertEquals(20 + 130 * i, row.get(i).getX());
            assertEquals(126, row.get(i).getWidth());
            assertEquals(row.get(0).getY(), row.get(i).getY());
        }
        click("Save as slot");
        assertInstanceOf(SaveSlotScreen.class, minecraft.screen);
    }

    @Test
    void savingFromKeyBindsCapturesNameShortcutAndEveryKey() throws IOException {
        KeyBindsScreen keyBinds = new KeyBindsScreen(null, minecraft.options);
        minecraft.setScreen(keyBinds);
        // Jump moves to J first, so the captured key map differs from the defaults.
        mapping("key.jump").setKey(InputConstants.getKey("key.keyboard.j"));
        click("Save as slot");
        // The name box must have focus after this click, or type() fails on its cast.
        click("Slot 1: Slot 1 (unnamed)");
        type("  Build  ");
        click("Done");
        // 0x03 is the GLFW Shift bit (1) plus the Ctrl bit (2), so the shortcut is Ctrl+Shift+K;
        // 257 is Enter, which confirms it.
        key(KEY_K, 0x03);
        key(257, 0);

        KeybindSlot slot = saved().slots.get(0);
        assertEquals("Build", slot.name);
        assertEquals(List.of(KEY_K, true, false, true), List.of(slot.activation.keyCode, slot.activation.ctrl, slot.activation.alt, slot.activation.shift));
        assertEquals(currentKeys(), slot.keyMappings);
        assertEquals("key.keyboard.j", slot.keyMappings.get("key.jump"));
        // After the shortcut is confirmed, the mod returns to the screen the save began on.
        assertSame(keyBinds, minecraft.screen);

        click("Save as slot");
        click("Slot 2: Slot 2 (unnamed)");
        type("Other");
        click("Done");
        // Cancel at the shortcut step still keeps the name already entered, but no shortcut is
        // set.
        click("Cancel");
        assertEquals("Other", saved().slots.get(1).name);
        assertFalse(saved().slots.get(1).activation.isConfigured());
    }

    @Test
    void holdingTheShortcutInGameAppliesTheSlotOnceAndOnlyThen() throws IOException {
        buildSlot(0);
        // Set in memory only, so the 100 asserted below shows the mod reads the live config.
        config().overlayMessageTicks = 100;
        minecraft.player = new LocalPlayer();
        hold(InputConstants.KEY_LCONTROL, KEY_K);
        minecraft.tick();
        assertEquals("key.keyboard.j", mapping("key.jump").saveString());
        // The options.txt line shows the mod saved the game options after applying the slot.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("key_key.jump:key.keyboard.j"));
        assertEquals(0, saved().activeSlotIndex);
        assertEquals("Key binds: Build", minecraft.gui.overlayMessageString.getString());
        // Minecraft.tick runs gui.tick before the end-tick listeners, so the 100 ticks the mod
        // sets are not yet counted down.
        assertEquals(100, minecraft.gui.overlayMessageTime);

        // Rebinding while Ctrl+K stays held checks that one press applies the slot once: the next
        // tick must leave Space bound.
        mapping("key.jump").setKey(InputConstants.getKey("key.keyboard.space"));
        minecraft.tick();
        assertEquals("key.keyboard.space", mapping("key.jump").saveString());
        hold();
        minecraft.tick();

        // Three presses that must not apply: one with a screen open, one with Shift added, one
        // with no player; the final check finds Space still bound.
        minecraft.setScreen(new KeyBindsScreen(null, minecraft.options));
        hold(InputConstants.KEY_LCONTROL, KEY_K);
        minecraft.tick();
        hold();
        minecraft.setScreen(null);
        hold(InputConstants.KEY_LCONTROL, InputConstants.KEY_LSHIFT, KEY_K);
        minecraft.tick();
        minecraft.player = null;
        hold(InputConstants.KEY_LCONTROL, KEY_K);
        minecraft.tick();
        hold();
        assertEquals("key.keyboard.space", mapping("key.jump").saveString());
    }

    @Test
    void modMenuOpensSettingsWhoseButtonsSaveAndRelabel() throws IOException {
        Screen parent = new KeyBindsScreen(null, minecraft.options);
        // The first class listed under the modmenu key in fabric.mod.json.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        minecraft.setScreen(modMenu.getModConfigScreenFactory().create(parent));
        assertInstanceOf(KeybindSlotsConfigScreen.class, minecraft.screen);

        click("Overlay message: ON");
        assertFalse(saved().showOverlayMessage);
        assertEquals("Overlay message: OFF", widget(0).getMessage().getString());
        // Duration clicks, worked: 200 ticks wraps to 20, shown as 1.0s at 20 ticks per second,
        // and 50 steps up to 60.
        config().overlayMessageTicks = 200;
        widget(1).onClick();
        assertEquals(20, saved().overlayMessageTicks);
        assertEquals("Overlay duration: 1.0s", widget(1).getMessage().getString());
        config().overlayMessageTicks = 50;
        widget(1).onClick();
        assertEquals(60, saved().overlayMessageTicks);

        click("Done");
        assertSame(parent, minecraft.screen);

        // Slot rows stay clear of the save and done buttons; the wheel brings slot 10 up.
        openSettings();
        AbstractWidget save = find("Save current key binds to a slot...");
        // The last two widgets are taken to be save and done; every other widget's bottom edge (y
        // + height) must stay at or above the save button's top.
        for (AbstractWidget widget : minecraft.screen.getWidgets().subList(0, minecraft.screen.getWidgets().size() - 2)) {
            assertTrue(widget.getY() + widget.getHeight() <= save.getY());
        }
        for (int i = 0; i < 10; i++) {
            // Ten scroll steps down; afterwards slot 10's row must be there to click.
            minecraft.screen.mouseScrolled(0, 0, 0, -1);
        }
        click("10. Unnamed [None]");
        assertEquals("Edit slot 10", minecraft.screen.getTitle().getString());
    }

    @Test
    void activateButtonWorksWithoutPlayerButAnEmptySlotChangesNothing() throws IOException {
        buildSlot(2);
        openSettings();
        // Slot rows follow the two settings buttons, three widgets each: 2+3i edits, 3+3i
        // activates and 4+3i resets slot i, so widget 9 activates slot index 2; no player is set
        // here.
        widget(3 + 3 * 2).onClick();
        assertEquals("key.keyboard.j", mapping("key.jump").saveString());
        assertEquals(2, saved().activeSlotIndex);

        mapping("key.jump").setKey(InputConstants.getKey("key.keyboard.space"));
        // Slot index 1 is empty, so activating it must leave Space bound and index 2 still active.
        widget(3 + 3 * 1).onClick();
        assertEquals("key.keyboard.space", mapping("key.jump").saveString());
        assertEquals(2, saved().activeSlotIndex);
    }

    @Test
    void editScreenRenamesResavesAndClearsWithoutAsking() throws IOException {
        // Set before buildSlot, so its save writes index 0 as the active slot.
        config().activeSlotIndex = 0;
        buildSlot(0);
        openSettings();
        widget(2).onClick();
        type("  Mine  ");
        click("Done");
        assertEquals("Mine", saved().slots.get(0).name);

        widget(2).onClick();
        mapping("key.drop").setKey(InputConstants.getKey("key.keyboard.z"));
        // Drop moves to Z first, so the re-saved map differs from what buildSlot stored.
        click("Re-save current key binds");
        assertEquals(currentKeys(), saved().slots.get(0).keyMappings);

        // Clear acts at once with no confirm screen and, unlike reset, leaves activeSlotIndex at
        // 0.
        click("Clear slot");
        KeybindSlot slot = saved().slots.get(0);
        assertEquals(List.of("", false, 0), List.of(slot.name, slot.activation.isConfigured(), slot.keyMappings.size()));
        assertEquals(0, saved().activeSlotIndex);
        assertInstanceOf(KeybindSlotsConfigScreen.class, minecraft.screen);
    }

    @Test
    void shortcutEditChangesOnlyTheShortcut() throws IOException {
        buildSlot(0);
        openSettings();
        widget(2).onClick();
        click("Shortcut: Ctrl+K");
        // Enter before any key, then a lone Ctrl press (modifier 0x02); after these, widget 0 of
        // the edit screen must be inactive.
        key(257, 0);
        key(InputConstants.KEY_LCONTROL, 0x02);
        assertFalse(widget(0).active);
        key(KEY_L, 0x04);
        // 256 is Escape: the old Ctrl+K must stay saved and the edit screen stay open.
        key(256, 0);
        assertEquals(KEY_K, saved().slots.get(0).activation.keyCode);
        assertInstanceOf(SlotEditScreen.class, minecraft.screen);

        click("Shortcut: Ctrl+K");
        // 259 is Backspace, which must clear and save the shortcut at once, before Alt+L (0x04) is
        // confirmed with Enter.
        key(259, 0);
        assertFalse(saved().slots.get(0).activation.isConfigured());
        key(KEY_L, 0x04);
        key(257, 0);
        KeybindSlot slot = saved().slots.get(0);
        assertEquals(List.of(KEY_L, false, true), List.of(slot.activation.keyCode, slot.activation.ctrl, slot.activation.alt));
        // Only the shortcut changed; the key map stays as buildSlot wrote it.
        assertEquals(Map.of("key.jump", "key.keyboard.j"), slot.keyMappings);
    }

    @Test
    void resetShowsTheSlotThenClearsItOnlyOnConfirm() throws IOException {
        config().activeSlotIndex = 0;
        buildSlot(0);
        openSettings();
        widget(4).onClick();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(graphics, 0, 0, 0);
        assertTrue(graphics.lines.containsAll(List.of("Reset slot 1 (Build)?", "Shortcut: Ctrl+K, saved keys: 1",
                "This is the active slot: afterwards no slot is active.")));

        click("Cancel");
        assertEquals("Build", saved().slots.get(0).name);
        widget(4).onClick();
        click("Reset");
        KeybindSlot slot = saved().slots.get(0);
        assertEquals(List.of("", false, 0), List.of(slot.name, slot.activation.isConfigured(), slot.keyMappings.size()));
        // Resetting the active slot leaves no slot active, stored as -1.
        assertEquals(-1, saved().activeSlotIndex);
    }

    /** Saves a slot named Build on Ctrl+K that puts jump on J. */
    private void buildSlot(int index) {
        // Edits the live config and then saves it, so config() and saved() both see the slot.
        KeybindSlot slot = config().slots.get(index);
        slot.name = "Build";
        slot.activation.keyCode = KEY_K;
        slot.activation.ctrl = true;
        slot.keyMappings.put("key.jump", "key.keyboard.j");
        KeybindSlotsConfigManager.save();
    }

    private void openSettings() {
        minecraft.setScreen(new KeybindSlotsConfigScreen(null));
    }

    private static KeybindSlotsConfig config() {
        return KeybindSlotsConfigManager.get();
    }

    /**
     * Parses the file again on each call, so assertions see what was written, not the live object.
     */
    private KeybindSlotsConfig saved() throws IOException {
        return new Gson().fromJson(Files.readString(gameDir.resolve("config/keybindslots.json")), KeybindSlotsConfig.class);
    }

    private Map<String, String> currentKeys() {
        Map<String, String> keys = new LinkedHashMap<>();
        // Order follows options.keyMappings, though Map equality ignores order.
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            keys.put(mapping.getName(), mapping.saveString());
        }
        return keys;
    }

    private KeyMapping mapping(String name) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        throw new AssertionError("No key mapping " + name);
    }

    private AbstractWidget widget(int index) {
        return minecraft.screen.getWidgets().get(index);
    }

    private AbstractWidget find(String label) {
        for (AbstractWidget widget : minecraft.screen.getWidgets()) {
            if (widget.getMessage().getString().equals(label)) {
                return widget;
            }
        }
        throw new AssertionError("No button " + label + " on " + minecraft.screen.getClass().getSimpleName());
    }

    private void click(String label) {
        find(label).onClick();
    }

    /**
     * Casts the focused widget, so it throws ClassCastException unless the open screen focused an
     * EditBox.
     */
    private void type(String text) {
        ((EditBox) minecraft.screen.getFocused()).setValue(text);
    }

    /**
     * Goes only to the open screen and throws if none is open; modifiers are GLFW bits: 1 Shift, 2
     * Ctrl, 4 Alt.
     */
    private void key(int key, int modifiers) {
        minecraft.screen.keyPressed(new KeyEvent(key, modifiers));
    }

    /**
     * Replaces the whole held set; hold() with no keys releases everything.
     */
    private void hold(int... keys) {
        minecraft.getWindow().keysDown.clear();
        for (int key : keys) {
            minecraft.getWindow().keysDown.add(key);
        }
    }
}
