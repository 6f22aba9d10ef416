// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: only what ordu calls, written from its calls (no OpenGL here).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.PoseStack;

public class RenderSystem {
    private static final PoseStack MODEL_VIEW = new PoseStack();

    public static PoseStack getModelViewStack() { return MODEL_VIEW; }

    /** Uploads the model-view matrix to the GPU in the game; there is none here. */
    public static void applyModelViewMatrix() {}
}
