// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: only what ordu calls, written from its calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    /** The unbound key (GLFW code -1). */
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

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
            if (value >= 290 && value <= 314) return "F" + (value - 289);
            if (value == 258) return "Tab";
            return value < 0 ? "Not bound" : "Key " + value;
        }
    }
}
