// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: only what ordu calls, written from its calls.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public static class Pose {
    }
}
