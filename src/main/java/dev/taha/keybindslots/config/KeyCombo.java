/*
 * Describes one key plus Ctrl, Alt and Shift flags; a negative key code means unset.
 */
package dev.taha.keybindslots.config;

public final class KeyCombo {
    public int keyCode = -1;
    public boolean ctrl;
    public boolean alt;
    public boolean shift;

    public boolean isConfigured() {
        return keyCode >= 0;
    }
}
