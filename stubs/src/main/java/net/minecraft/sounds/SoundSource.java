// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: only what ordu calls, written from its calls.
package net.minecraft.sounds;

public enum SoundSource {
}
