// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: only what ordu calls, written from its calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Matrix;

public class ModelPart {
    /** Pivot in sixteenths of a block and rotation in radians. */
    public float x, y, z, xRot, yRot, zRot;

    /** Moves the pose to this part's pivot and turns it by the part's rotation, Z then Y then X. */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16F, y / 16F, z / 16F);
        pose.m_252781_(Matrix.rotation(0, 0, 1, (float) Math.toDegrees(zRot))
                .mul(Matrix.rotation(0, 1, 0, (float) Math.toDegrees(yRot)))
                .mul(Matrix.rotation(1, 0, 0, (float) Math.toDegrees(xRot))));
    }
}
