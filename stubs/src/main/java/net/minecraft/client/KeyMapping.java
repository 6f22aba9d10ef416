// Stand-in for Minecraft's net.minecraft.client.KeyMapping (with Forge's additions): only what ordu calls, written from its calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    /** Key to the mappings bound to it, rebuilt by m_90854_. */
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    private final String name;
    private InputConstants.Key key;
    private KeyConflictContext context;
    private KeyModifier modifier = KeyModifier.NONE;
    private int clicks;
    private boolean down;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int code, String category) {
        this.name = name;
        this.context = context;
        this.key = type.m_84895_(code);
        ALL.add(this);
        m_90854_();
    }

    public String m_90860_() { return name; }

    public InputConstants.Key getKey() { return key; }

    /** Whether both are bound to the same key and modifier. */
    public boolean m_90850_(KeyMapping other) { return key.equals(other.key) && modifier == other.modifier; }

    public static void m_90854_() {
        MAP.clear();
        for (KeyMapping k : ALL) MAP.computeIfAbsent(k.key, x -> new ArrayList<>()).add(k);
    }

    public boolean m_90857_() { return down; }

    /** True once for each press not yet consumed. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public Component m_90863_() { return Component.m_237113_(key.label()); }

    public void setKeyConflictContext(KeyConflictContext context) { this.context = context; }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.modifier = modifier;
        this.key = key;
    }

    public boolean isActiveAndMatches(InputConstants.Key k) {
        return k != InputConstants.f_84822_ && k.equals(key) && context.isActive();
    }

    /** Host: a key went down; every mapping bound to it is clicked once and held until releaseAll. */
    public static void press(InputConstants.Key k) {
        for (KeyMapping m : MAP.getOrDefault(k, List.of())) {
            m.clicks++;
            m.down = true;
        }
    }

    /** Host: all keys up. */
    public static void releaseAll() { ALL.forEach(m -> m.down = false); }

    /** Host: the mapping with this name, or null. */
    public static KeyMapping byName(String name) {
        return ALL.stream().filter(m -> m.name.equals(name)).findFirst().orElse(null);
    }
}
