// Stand-in for Minecraft's net.minecraft.network.chat.Component: text (literal or translated), style and
// appended parts; Serializer turns it into the usual chat JSON and back (with gson).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

public interface Component extends FormattedText {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    /** translatable with arguments (%s, %1$s) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** copy: same text and style, a new list of the same parts. */
    MutableComponent m_6881_();

    class Serializer {
        /** toJson */
        public static String m_130703_(Component c) { return json(c).toString(); }

        /** fromJson: null for the JSON null; malformed JSON throws. */
        public static MutableComponent m_130701_(String json) {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : component(e);
        }

        private static JsonElement json(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                JsonArray with = new JsonArray();
                for (Object a : m.args) with.add(a instanceof Component x ? json(x) : new JsonPrimitive(String.valueOf(a)));
                if (m.args.length > 0) o.add("with", with);
            }
            Style s = m.style;
            if (s.color() != null) o.addProperty("color", s.color());
            if (s.bold() != null) o.addProperty("bold", s.bold());
            if (s.underlined() != null) o.addProperty("underlined", s.underlined());
            if (s.clickEvent() != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", s.clickEvent().action().name().toLowerCase(Locale.ROOT));
                e.addProperty("value", s.clickEvent().value());
                o.add("clickEvent", e);
            }
            if (s.hoverEvent() != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", "show_text");
                e.add("contents", json(s.hoverEvent().value()));
                o.add("hoverEvent", e);
            }
            JsonArray extra = new JsonArray();
            for (Component x : m.siblings) extra.add(json(x));
            if (!m.siblings.isEmpty()) o.add("extra", extra);
            return o;
        }

        private static MutableComponent component(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++)
                    args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : component(with.get(i));
                m = m_237110_(o.get("translate").getAsString(), args);
            } else if (o.has("text")) m = m_237113_(o.get("text").getAsString());
            else throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            // Only colour, bold, underlined, click and hover are read; keys that Minecraft's
            // serializer also reads, such as italic, insertion or font, are ignored.
            Style s = new Style(o.has("color") ? o.get("color").getAsString() : null, null, null, null, null);
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("clickEvent")) {
                JsonObject c = o.getAsJsonObject("clickEvent");
                // Only the three actions of this stub's enum parse; other actions that Minecraft
                // accepts, such as open_url, throw IllegalArgumentException here.
                s = s.m_131142_(new ClickEvent(ClickEvent.Action.valueOf(c.get("action").getAsString().toUpperCase(Locale.ROOT)),
                        c.get("value").getAsString()));
            }
            // The action is not read and the contents always become text, whereas Minecraft also
            // reads show_item and show_entity hovers.
            if (o.has("hoverEvent"))
                s = s.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, component(o.getAsJsonObject("hoverEvent").get("contents"))));
            m.m_130948_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) m.m_7220_(component(x));
            return m;
        }
    }
}
