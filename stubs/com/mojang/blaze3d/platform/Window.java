// Stand-in for the game window: a fixed scaled size and the keys held down in it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    /** GLFW codes of the keys held down now. */
    public final Set<Integer> keysDown = new HashSet<>();

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
