// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: the sound categories ordu names.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
