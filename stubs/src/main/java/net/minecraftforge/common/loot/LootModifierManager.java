// Stand-in for Forge's net.minecraftforge.common.loot.LootModifierManager (host): loads the global loot modifiers and applies them.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads every data/forge/loot_modifiers/global_loot_modifiers.json of the class path and the world's datapacks (in
 * that order; "replace": true drops the entries read before it), then data/<ns>/loot_modifiers/<path>.json (the
 * last copy) for each entry, decoded with the codec registered under its "type" in
 * ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS. Loaded when loot is first generated on each server.
 */
public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;
    private static MinecraftServer loadedFor;

    private LootModifierManager() {}

    /** Host: called where loot is generated; runs every modifier in order and returns the final loot. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        if (modifiers == null || loadedFor != MinecraftServer.current()) {
            modifiers = load();
            loadedFor = MinecraftServer.current();
        }
        for (IGlobalLootModifier m : modifiers) loot = m.apply(loot, context);
        return loot;
    }

    private static List<IGlobalLootModifier> load() {
        List<ResourceLocation> names = new ArrayList<>();
        List<IGlobalLootModifier> out = new ArrayList<>();
        try {
            for (Path file : ModLoader.resources("data/forge/loot_modifiers/global_loot_modifiers.json")) {
                JsonObject list = read(file);
                if (list.has("replace") && list.get("replace").getAsBoolean()) names.clear();
                for (JsonElement e : list.getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(e.getAsString());
                    if (!names.contains(id)) names.add(id);
                }
            }
            for (ResourceLocation id : names) {
                List<Path> copies = ModLoader.resources("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                JsonObject json = read(copies.get(copies.size() - 1));
                out.add(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                        .getValue(new ResourceLocation(json.get("type").getAsString())).parse(json));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
