// Stand-in for Minecraft's net.minecraft.client.resources.language.I18n: only what ordu calls, written from its calls; the en_us lang files of the class path and of the client's packs.
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.fml.ModLoader;

public class I18n {
    private static final Map<String, String> LANG = new HashMap<>();

    /** The translation of key formatted with args, or the key itself when there is none. */
    public static String m_118938_(String key, Object... args) {
        String format = LANG.get(key);
        if (format == null) return key;
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /** Host: the client's text for a key, unformatted, or null (translated components read it). */
    public static String translation(String key) { return LANG.get(key); }

    /**
     * Host: reads assets/<namespace>/lang/en_us.json from every class-path root, then from each pack root in
     * order (the last pack is on top), later files overriding earlier keys.
     */
    public static void load(List<Path> packRoots) {
        LANG.clear();
        try {
            for (Path assets : ModLoader.resources("assets")) read(assets);
            for (Path root : packRoots) read(root.resolve("assets"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void read(Path assets) throws IOException {
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path ns : namespaces.sorted().toList()) {
                Path file = ns.resolve("lang/en_us.json");
                if (!Files.isRegularFile(file)) continue;
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                        .forEach(e -> LANG.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }
}
