// Stand-in for the game's key press event: a GLFW key code and GLFW's modifier bits.
package net.minecraft.client.input;

public record KeyEvent(int key, int modifiers) {
}
