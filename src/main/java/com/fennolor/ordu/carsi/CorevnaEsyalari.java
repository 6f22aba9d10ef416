/*
 * Maps item registry ids to names read once from a bundled JSON resource, and defines the tag for
 * items closed to acquisition, which the recipe and loot filters check.
 */
package com.fennolor.ordu.carsi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Eşya kimliklerini kaynak dosyasındaki adlarla eşleyen yardımcı. */
public final class CorevnaEsyalari {

    /** Edinimi kapalı eşyaların etiketi. */
    public static final TagKey<Item> EDINIME_KAPALI =
            TagKey.m_203882_(Registries.f_256913_, ResourceLocation.fromNamespaceAndPath("ordu", "edinime_kapali"));

    /**
     * Filled during class initialisation, so a read error surfaces as an initialisation failure on
     * first use of the class.
     */
    private static final Map<String, String> ADLAR = adlariOku();

    private CorevnaEsyalari() {}

    /** Eşyanın kayıt kimliğine karşılık gelen adı döndürür; yoksa null. */
    public static String anahtar(ItemStack esya) {
        ResourceLocation kimlik = ForgeRegistries.ITEMS.getKey(esya.m_41720_());
        // The key is the id's string form, such as minecraft:stone; an unregistered item or an id
        // missing from the table gives null.
        return kimlik == null ? null : ADLAR.get(kimlik.toString());
    }

    private static Map<String, String> adlariOku() {
        try (InputStream akis = CorevnaEsyalari.class.getResourceAsStream("/data/ordu/corevna-esyalar.json")) {
            if (akis == null) {
                // A missing resource gives an empty table, so every lookup returns null instead of
                // failing.
                return Map.of();
            }
            return Map.copyOf(new Gson().fromJson(
                    new InputStreamReader(akis, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType()));
        } catch (IOException hata) {
            throw new IllegalStateException("Eşya adları okunamadı", hata);
        }
    }
}
