// Stand-in for the game itself, at the game's entry point. It does the loader's part (the game
// directory, then every "main" and "client" entrypoint of fabric.mod.json) and reads one command
// a line from standard input as the player's mouse and keyboard; the README lists the commands.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args.length >= 2 && args[0].equals("--gameDir") ? args[1] : "run");
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Minecraft minecraft = new Minecraft(gameDir);
        System.out.println("Game stand-in started in " + gameDir.toAbsolutePath() + "; type commands, quit to stop.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            String[] words = line.strip().split("\\s+", 2);
            try {
                run(minecraft, words[0], words.length > 1 ? words[1] : "");
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static void run(Minecraft minecraft, String command, String rest) {
        Screen screen = minecraft.screen;
        switch (command) {
            case "" -> {
            }
            case "keybinds" -> minecraft.setScreen(new KeyBindsScreen(screen, minecraft.options));
            case "mods" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    // Unlike Mod Menu, which lists the mods for the player to pick from, this
                    // opens each "modmenu" entrypoint's config screen in turn, so only the last
                    // one stays open.
                    minecraft.setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            case "show" -> show(minecraft);
            case "click" -> click(screen, rest);
            case "type" -> {
                if (screen != null && screen.getFocused() instanceof EditBox box) {
                    // Typing sets the whole text at once, unlike the game's text box, which
                    // inserts each typed character at the cursor.
                    box.setValue(rest);
                } else {
                    System.out.println("No text box is focused");
                }
            }
            case "key" -> {
                List<Integer> codes = keys(rest);
                int modifiers = 0;
                for (int code : codes.subList(0, codes.size() - 1)) {
                    modifiers |= code == 340 || code == 344 ? 1 : code == 341 || code == 345 ? 2 : code == 342 || code == 346 ? 4 : 0;
                }
                if (screen == null) {
                    System.out.println("No screen is open");
                } else {
                    screen.keyPressed(new KeyEvent(codes.get(codes.size() - 1), modifiers));
                }
            }
            case "scroll" -> {
                if (screen == null) {
                    System.out.println("No screen is open");
                } else {
                    // The cursor position is always passed as 0,0 here, while the game passes the
                    // mouse position, so a screen that checks where the wheel turned sees the top
                    // left corner.
                    screen.mouseScrolled(0, 0, 0, rest.equals("up") ? 1 : -1);
                }
            }
            case "hold" -> minecraft.getWindow().keysDown.addAll(keys(rest));
            case "release" -> minecraft.getWindow().keysDown.clear();
            case "join" -> minecraft.player = new LocalPlayer();
            case "leave" -> minecraft.player = null;
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    minecraft.tick();
                }
            }
            case "bind" -> bind(minecraft, rest.split("\\s+"));
            case "close" -> minecraft.setScreen(null);
            default -> System.out.println("Unknown command: " + command);
        }
    }

    /** GLFW codes of a combo such as "ctrl+shift+k"; ctrl, alt and shift are the left ones. */
    private static List<Integer> keys(String combo) {
        List<Integer> codes = new ArrayList<>();
        for (String part : combo.toLowerCase(Locale.ROOT).split("\\+")) {
            String name = switch (part) {
                case "ctrl" -> "left.control";
                case "alt" -> "left.alt";
                case "shift" -> "left.shift";
                default -> part;
            };
            codes.add(InputConstants.getKey("key.keyboard." + name).getValue());
        }
        return codes;
    }

    private static void click(Screen screen, String target) {
        List<AbstractWidget> widgets = screen == null ? List.of() : screen.getWidgets();
        AbstractWidget widget = null;
        if (target.matches("\\d+")) {
            int number = Integer.parseInt(target);
            widget = number >= 1 && number <= widgets.size() ? widgets.get(number - 1) : null;
        } else if (!target.isEmpty()) {
            for (AbstractWidget candidate : widgets) {
                if (candidate.getMessage().getString().toLowerCase(Locale.ROOT).contains(target.toLowerCase(Locale.ROOT))) {
                    widget = candidate;
                    break;
                }
            }
        }
        if (widget == null) {
            System.out.println("No such widget: " + target);
        } else if (!widget.active) {
            System.out.println("Inactive: " + widget.getMessage().getString());
        } else {
            widget.onClick();
        }
    }

    private static void bind(Minecraft minecraft, String[] words) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (words.length == 2 && mapping.getName().equals(words[0])) {
                mapping.setKey(InputConstants.getKey("key.keyboard." + words[1].toLowerCase(Locale.ROOT)));
                KeyMapping.resetMapping();
                minecraft.options.save();
                return;
            }
        }
        System.out.println("Unknown key mapping: " + String.join(" ", words));
    }

    private static void show(Minecraft minecraft) {
        Screen screen = minecraft.screen;
        if (screen == null) {
            System.out.println("No screen open");
        } else {
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderState(graphics, 0, 0, 0);
            graphics.lines.forEach(line -> System.out.println("  " + line));
            List<AbstractWidget> widgets = screen.getWidgets();
            for (int i = 0; i < widgets.size(); i++) {
                AbstractWidget widget = widgets.get(i);
                String label = widget instanceof EditBox box ? "text box \"" + box.getValue() + "\"" : "[" + widget.getMessage().getString() + "]";
                System.out.printf("  %d. %s x=%d y=%d width=%d%s%n", i + 1, label, widget.getX(), widget.getY(),
                        widget.getWidth(), widget.active ? "" : " inactive");
            }
        }
        System.out.println("Overlay message: " + (minecraft.gui.overlayMessageTime > 0
                ? "\"" + minecraft.gui.overlayMessageString.getString() + "\", " + minecraft.gui.overlayMessageTime + " ticks left" : "none"));
        System.out.println("Player in a world: " + (minecraft.player != null ? "yes" : "no"));
        List<String> held = new ArrayList<>();
        for (int code : minecraft.getWindow().keysDown) {
            held.add(InputConstants.Type.KEYSYM.getOrCreate(code).getDisplayName().getString());
        }
        System.out.println("Keys held: " + (held.isEmpty() ? "none" : String.join(", ", held)));
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            System.out.println("  " + mapping.getName() + " = " + mapping.saveString());
        }
    }
}
