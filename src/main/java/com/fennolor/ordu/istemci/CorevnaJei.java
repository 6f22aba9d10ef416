/*
 * Turns the client's price tag into JEI information pages, one per item id, and keeps them in step
 * with the tag. When the JEI runtime appears, yenile becomes CorevnaIstemci's listener and runs
 * once. When the runtime goes away, the runtime, the pages and the listener are dropped. A page is
 * created once per id and reused: later refreshes swap its text, hide pages for ids missing from
 * the tag and unhide those that return. Separately, the translated names of Corevna items are
 * registered as lowercase search aliases.
 */
package com.fennolor.ordu.istemci;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.carsi.CorevnaEsyalari;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Sunucudan gelen fiyatları JEI'da eşyanın bilgi sayfası olarak gösterir. */
@JeiPlugin
public final class CorevnaJei implements IModPlugin {
    /** Bir eşyanın bilgi sayfası; açıklaması fiyatlar yenilenince değişir. */
    private static final class TezgahBilgisi implements IJeiIngredientInfoRecipe {
        /**
         * Always a one-element list holding this page's item.
         */
        private final List<ITypedIngredient<?>> esyalar;
        /**
         * Not final, because yenile swaps it in place: JEI keeps the same recipe object while its
         * text changes.
         */
        private List<FormattedText> dukkanlar;

        TezgahBilgisi(ITypedIngredient<?> esya, List<FormattedText> dukkanlar) {
            this.esyalar = List.of(esya);
            this.dukkanlar = dukkanlar;
        }

        @Override public List<ITypedIngredient<?>> getIngredients() { return esyalar; }
        @Override public List<FormattedText> getDescription() { return dukkanlar; }
    }

    /**
     * Null while JEI is not running, and yenile does nothing then.
     */
    private IJeiRuntime calisan;
    /**
     * Every page created for the current runtime, keyed by the item id string from the tag. Hidden
     * pages stay here so they can be unhidden later.
     */
    private final Map<String, TezgahBilgisi> satirlar = new HashMap<>();
    /**
     * Ids whose pages are currently shown. It is always a subset of satirlar's keys.
     */
    private Set<String> gorunen = Set.of();

    @Override
    public ResourceLocation getPluginUid() { return ResourceLocation.fromNamespaceAndPath("ordu", "corevna_carsi"); }

    /** Corevna eşyalarının Türkçe adlarını JEI aramasına takma ad olarak ekler. */
    @Override
    public void registerIngredientAliases(IIngredientAliasRegistration e) {
        // Each item's default stack is checked. Items without a Corevna key, or tagged
        // EDINIME_KAPALI, get no alias.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ItemStack esya = item.m_7968_();
            String anahtar = CorevnaEsyalari.anahtar(esya);
            if (anahtar == null || esya.m_204117_(CorevnaEsyalari.EDINIME_KAPALI)) continue;
            // Lowercasing with the Turkish locale keeps dotted and dotless i apart; for example
            // "I" becomes "ı", not "i".
            String ad = I18n.m_118938_(anahtar)
                    .toLowerCase(Locale.forLanguageTag("tr-TR"));
            e.addAlias(VanillaTypes.ITEM_STACK, esya, ad);
            // A name containing "miğfer" or "başlık" also gets the bare alias "miğfer", and one
            // containing "kılıç" gets "kılıç". This registers each bare word as an alias of every
            // such item.
            if (ad.contains("miğfer") || ad.contains("başlık")) e.addAlias(VanillaTypes.ITEM_STACK, esya, "miğfer");
            if (ad.contains("kılıç")) e.addAlias(VanillaTypes.ITEM_STACK, esya, "kılıç");
        }
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        calisan = runtime;
        // The listener is registered before the first yenile so later data changes also reach JEI.
        // The first call shows whatever data has already arrived.
        CorevnaIstemci.fiyatDinle(this::yenile);
        yenile();
    }

    @Override
    public void onRuntimeUnavailable() {
        // Pages and shown ids are dropped together with the runtime. The next runtime therefore
        // adds fresh pages instead of unhiding ones it never received.
        calisan = null;
        satirlar.clear();
        gorunen = Set.of();
        // The no-op listener stops data updates from calling yenile on this plugin while JEI is
        // down.
        CorevnaIstemci.fiyatDinle(() -> {});
    }

    private void yenile() {
        IJeiRuntime rt = calisan;
        if (rt == null) return;
        CompoundTag bilgi = CorevnaIstemci.fiyatlar();
        IRecipeManager tarifler = rt.getRecipeManager();

        // Fiyatı artık gelmeyen eşyaların sayfalarını gizle.
        List<IJeiIngredientInfoRecipe> kaybolan = gorunen.stream()
                .filter(id -> !bilgi.m_128441_(id)).<IJeiIngredientInfoRecipe>map(satirlar::get).toList();
        if (!kaybolan.isEmpty()) tarifler.hideRecipes(RecipeTypes.INFORMATION, kaybolan);

        List<IJeiIngredientInfoRecipe> yeni = new ArrayList<>();
        List<IJeiIngredientInfoRecipe> yeniden = new ArrayList<>();
        for (String id : bilgi.m_128431_()) {
            // Keys that do not parse (null here) or that name no registered item are skipped. They
            // get no page and stay out of gorunen.
            ResourceLocation kimlik = ResourceLocation.m_135820_(id);
            if (kimlik == null) continue;
            Item item = ForgeRegistries.ITEMS.getValue(kimlik);
            if (item == null) continue;
            List<FormattedText> dukkanlar = new ArrayList<>();
            // Each id holds a list of compounds, and each compound becomes one line for
            // Mesaj.kitapAlan with the tezgah string. For example, coin 5 with adet 16 gives "5
            // COIN / 16 adet", while adet 1 or 0 gives just "5 COIN".
            for (Tag etiket : bilgi.m_128437_(id, Tag.TAG_COMPOUND)) {
                CompoundTag kayit = (CompoundTag) etiket;
                dukkanlar.add(Mesaj.kitapAlan(kayit.m_128461_("tezgah"),
                        kayit.m_128451_("coin") + " COIN"
                                + (kayit.m_128451_("adet") > 1 ? " / " + kayit.m_128451_("adet") + " adet" : "")));
            }
            // An existing page gets the new text in place. It is unhidden only if it was hidden,
            // meaning it was not in the previous gorunen.
            TezgahBilgisi mevcut = satirlar.get(id);
            if (mevcut != null) {
                mevcut.dukkanlar = dukkanlar; // aynı sayfa JEI'da kalır, yalnız açıklaması değişir
                if (!gorunen.contains(id)) yeniden.add(mevcut);
            } else {
                // A new page needs a JEI typed ingredient. If JEI returns none, no page is stored
                // and the id stays out of gorunen, so it is tried again on the next refresh.
                rt.getIngredientManager().createTypedIngredient(VanillaTypes.ITEM_STACK, item.m_7968_())
                        .ifPresent(esya -> {
                            TezgahBilgisi satir = new TezgahBilgisi(esya, dukkanlar);
                            satirlar.put(id, satir);
                            yeni.add(satir);
                        });
            }
        }
        // Adds and unhides are sent after the loop, one batch each.
        if (!yeni.isEmpty()) tarifler.addRecipes(RecipeTypes.INFORMATION, yeni);
        if (!yeniden.isEmpty()) tarifler.unhideRecipes(RecipeTypes.INFORMATION, yeniden);
        // For example, tag ids {a, b, c} with pages only for a and b give {a, b}.
        Set<String> yayinda = new HashSet<>(bilgi.m_128431_());
        yayinda.retainAll(satirlar.keySet()); // yalnız sayfası oluşturulabilenler görünür
        gorunen = yayinda;
    }
}
