// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: only what ordu calls, written from its calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    /** The unbound key (GLFW code -1). */
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_UNKNOWN);

    /** The key for a GLFW key code; the scan code only matters for keys GLFW does not know. */
    public static Key m_84827_(int keyCode, int scanCode) { return Type.KEYSYM.m_84895_(keyCode); }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** One Key object per code, so keys compare by identity. */
        public Key m_84895_(int code) { return keys.computeIfAbsent(code, Key::new); }
    }

    public static final class Key {
        public final int value;

        Key(int value) { this.value = value; }

        /** The key's label: letters, digits, F-keys and Tab by GLFW code; letters and digits match their ASCII (F1 is 290). */
        public String label() {
            if (value >= '0' && value <= '9' || value >= 'A' && value <= 'Z') return String.valueOf((char) value);
            if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25) return "F" + (value - GLFW.GLFW_KEY_F1 + 1);
            if (value == GLFW.GLFW_KEY_TAB) return "Tab";
            return value < 0 ? "Not bound" : "Key " + value;
        }
    }
}
