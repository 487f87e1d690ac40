// Stand-in for the game's player: only whether one is in a world matters to the mod.
package net.minecraft.client.player;

public class LocalPlayer {
}
