// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: only what ordu calls, written from its calls.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
