// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: only what ordu calls, written from its calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    protected AbstractClientPlayer(Level level, GameProfile profile) { super(level, profile); }
}
