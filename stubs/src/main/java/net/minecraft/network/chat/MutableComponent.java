// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a component whose style and parts
// can be changed. getString() gives the plain text; a translation key shows the English text the client's
// I18n read (the en_us lang files of the class path and its packs), else the key.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    /** Host: the literal text (null for a translated one), the translation key and its arguments. */
    public final String text, key;
    public final Object[] args;
    /** Host: the style and the appended parts. */
    public Style style = Style.f_131099_;
    public final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append */
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> f) { return m_130948_(f.apply(style)); }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { return m_130948_(style.apply(f)); }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    /** setStyle */
    public MutableComponent m_130948_(Style s) {
        style = s;
        return this;
    }

    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args).m_130948_(style);
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder b = new StringBuilder(key == null ? text : translate());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    public String toString() { return getString(); }

    private String translate() {
        Matcher m = ARG.matcher(lang(key));
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String r = m.group();
            if (m.group(2).equals("%")) r = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i >= 0 && i < args.length) r = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        return m.appendTail(b).toString();
    }

    private static String lang(String key) {
        String t = net.minecraft.client.resources.language.I18n.translation(key);
        return t != null ? t : key;
    }
}
