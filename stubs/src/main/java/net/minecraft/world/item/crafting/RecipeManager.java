// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the recipes of data/<ns>/recipes/*.json
// found on the class path and in the world's datapacks (read when first asked), as plain records of their id, type,
// ingredient ids and result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    /** Host: a shaped or shapeless crafting recipe as read from its JSON. */
    public record Plain(ResourceLocation m_6423_, String type, List<String> ingredients, ItemStack result) implements Recipe<Container> {
        @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    }

    private Map<ResourceLocation, Recipe<?>> recipes;

    public Collection<Recipe<?>> m_44051_() { return all().values(); }
    /** replaceRecipes: the given recipes become the only ones. */
    public void m_44024_(Iterable<Recipe<?>> list) {
        recipes = new LinkedHashMap<>();
        for (Recipe<?> r : list) recipes.put(r.m_6423_(), r);
    }

    private Map<ResourceLocation, Recipe<?>> all() {
        if (recipes != null) return recipes;
        recipes = new LinkedHashMap<>();
        net.minecraftforge.fml.ModLoader.dataFiles("recipes").forEach((id, f) -> {
            try { read(id, JsonParser.parseString(Files.readString(f)).getAsJsonObject()); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        });
        return recipes;
    }

    private void read(ResourceLocation id, JsonObject j) {
        List<String> in = new ArrayList<>();
        if (j.has("ingredients")) for (JsonElement e : j.getAsJsonArray("ingredients")) in.add(item(e));
        if (j.has("key")) for (var e : j.getAsJsonObject("key").entrySet()) in.add(item(e.getValue()));
        JsonObject r = j.getAsJsonObject("result");
        ItemStack result = r == null ? ItemStack.f_41583_ : new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(
                r.get("item").getAsString())), r.has("count") ? r.get("count").getAsInt() : 1);
        recipes.put(id, new Plain(id, j.get("type").getAsString(), in, result));
    }
    private static String item(JsonElement e) {
        JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
        return o.has("item") ? o.get("item").getAsString() : "#" + o.get("tag").getAsString();
    }
}
