// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext: only what ordu calls, written from its calls.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Always active. */
    UNIVERSAL,
    /** Active while no screen is open. */
    IN_GAME;

    public boolean isActive() { return this == UNIVERSAL || Minecraft.m_91087_().f_91080_ == null; }
}
