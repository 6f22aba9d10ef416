// Stand-in for Minecraft's net.minecraft.client.Camera: only what ordu calls, written from its calls; it sits at the local player's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 m_90583_() {
        Entity e = Minecraft.m_91087_().m_91288_();
        return e == null ? Vec3.f_82478_ : e.m_146892_();
    }
}
