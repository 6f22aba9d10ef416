/*
 * Registers a single-stack document item that stores only a treaty's UUID under one NBT key. bagla
 * binds a stack to a treaty. On right-click, the server side resolves that id through Antlasmalar
 * and then prompts the player to draft a treaty, shows a written-book view, or reports a lack of
 * permission. goster builds two book pages, a summary and a list of the type's terms, and hands
 * the book to BayrakAg.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.veri.OrduVeri;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Bir antlaşmaya bağlanabilen belge eşyası; açıldığında yetkili oyuncuya antlaşmayı kitap olarak gösterir. */
public final class AntlasmaBelgesi extends Item {

    /**
     * This single NBT key holds the bound treaty's UUID; bos and the use handler both test for it.
     */
    private static final String BAG = "sozlesme";
    private static final DeferredRegister<Item> ESYALAR = DeferredRegister.create(ForgeRegistries.ITEMS, "ordu");
    public static final RegistryObject<Item> BELGE = ESYALAR.register("antlasma_belgesi", AntlasmaBelgesi::new);

    private AntlasmaBelgesi() { super(new Properties().m_41487_(1)); }

    public static void kaydet(IEventBus bus) { ESYALAR.register(bus); }

    public static boolean bos(ItemStack esya) {
        // A stack counts as blank when it is this item and either has no tag or its tag lacks the
        // binding key.
        return esya.m_150930_(BELGE.get()) && (esya.m_41783_() == null || !esya.m_41783_().m_128403_(BAG));
    }

    static void bagla(ItemStack esya, Antlasma belge) {
        // Replaces the whole tag first, so any earlier binding or other data on the stack is
        // dropped.
        esya.m_41751_(new CompoundTag());
        esya.m_41784_().m_128362_(BAG, belge.kimlik());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level seviye, Player oyuncu, InteractionHand el) {
        ItemStack esya = oyuncu.m_21120_(el);
        // Only the server side resolves and answers; the client side just returns the held stack.
        if (oyuncu instanceof ServerPlayer sunucuOyuncu) {
            CompoundTag etiket = esya.m_41783_();
            // A stack without the key skips the lookup, and a null result from the lookup is
            // handled the same way as an unbound stack.
            Antlasma belge = etiket == null || !etiket.m_128403_(BAG)
                    ? null
                    : Antlasmalar.bul(OrduVeri.al(sunucuOyuncu.f_8924_), etiket.m_128342_(BAG));
            if (belge == null) {
                sunucuOyuncu.m_213846_(Mesaj.bilgi("Boş antlaşma belgesi.").m_130946_(" ")
                        .m_7220_(Mesaj.yazdir("Taslak hazırla", "/ordu diplomasi hazirla ")));
            } else if (Antlasmalar.gorebilir(sunucuOyuncu, belge)) {
                goster(sunucuOyuncu, belge);
            } else {
                sunucuOyuncu.m_213846_(Mesaj.hata("Bu belgeyi açma yetkin yok."));
            }
        }
        return InteractionResultHolder.m_19092_(esya, seviye.m_5776_());
    }

    static void goster(ServerPlayer oyuncu, Antlasma belge) {
        ItemStack kitap = new ItemStack(Items.f_42615_);
        CompoundTag etiket = kitap.m_41784_();
        etiket.m_128359_("title", belge.etiket());
        etiket.m_128359_("author", "Ordu");
        etiket.m_128379_("resolved", true);
        ListTag sayfalar = new ListTag();
        MutableComponent ozet = Mesaj.kitapBaslik(belge.etiket()).m_130946_("\n\n")
                .m_7220_(Mesaj.kitapAlan("Taraflar", Antlasmalar.ad(belge.a()) + " / " + Antlasmalar.ad(belge.b())))
                .m_130946_("\n").m_7220_(Mesaj.kitapAlan("Durum", belge.durum().ad)).m_130946_("\n")
                .m_7220_(Mesaj.kitapAlan("Revizyon", belge.veri().m_128451_("revizyon"))).m_130946_("\n")
                .m_7220_(Mesaj.kitapAlan("İmzalar", (belge.veri().m_128403_("imzaA") ? "1" : "0") + " / " + (belge.veri().m_128403_("imzaB") ? "1" : "0")))
                .m_130946_("\n\n").m_7220_(Mesaj.kitapOneri("Şartları yönet", belge.komut()));
        // Pages are stored as JSON-serialised components, one string tag per page.
        sayfalar.add(StringTag.m_129297_(Component.Serializer.m_130703_(ozet)));
        MutableComponent sartlar = Mesaj.kitapBaslik("Bağlayıcı şartlar").m_130946_("\n\n");
        // Every term name for the treaty's type becomes one field line on the second page.
        for (String ad : BelgeSartlari.adlar(belge.tur())) {
            sartlar.m_7220_(Mesaj.kitapAlan(BelgeSartlari.etiket(ad), BelgeSartlari.goster(belge, ad))).m_130946_("\n");
        }
        sayfalar.add(StringTag.m_129297_(Component.Serializer.m_130703_(sartlar)));
        etiket.m_128365_("pages", sayfalar);
        BayrakAg.kilavuzGonder(oyuncu, kitap, 0);
    }
}
