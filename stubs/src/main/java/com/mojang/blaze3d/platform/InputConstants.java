// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: only what ordu calls, written from its calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Key {
    }
}
