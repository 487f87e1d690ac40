// Stand-in for what a text component holds.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
