// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: only what ordu calls, written from its calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
