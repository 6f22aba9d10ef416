// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();

    public Camera m_109153_() { return camera; }
}
