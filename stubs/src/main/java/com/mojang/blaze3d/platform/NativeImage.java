// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage: only what ordu calls, written from its calls.
package com.mojang.blaze3d.platform;

public class NativeImage {
}
