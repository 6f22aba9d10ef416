// Stand-in for Forge's net.minecraftforge.common.loot.LootModifierManager (host): loads the global loot modifiers and applies them.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads every data/forge/loot_modifiers/global_loot_modifiers.json on the class path (in class-path
 * order; "replace": true drops the entries read before it), then data/<ns>/loot_modifiers/<path>.json
 * for each entry, decoded with the codec registered under its "type" in
 * ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS. Loaded once, when loot is first generated.
 */
public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    /** Host: called where loot is generated; runs every modifier in order and returns the final loot. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        if (modifiers == null) modifiers = load();
        for (IGlobalLootModifier m : modifiers) loot = m.apply(loot, context);
        return loot;
    }

    private static List<IGlobalLootModifier> load() {
        ClassLoader cl = LootModifierManager.class.getClassLoader();
        List<ResourceLocation> names = new ArrayList<>();
        List<IGlobalLootModifier> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(cl.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                JsonObject list = read(url);
                if (list.has("replace") && list.get("replace").getAsBoolean()) names.clear();
                for (JsonElement e : list.getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(e.getAsString());
                    if (!names.contains(id)) names.add(id);
                }
            }
            for (ResourceLocation id : names) {
                JsonObject json = read(cl.getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json"));
                out.add(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                        .getValue(new ResourceLocation(json.get("type").getAsString())).parse(json));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
