/*
 * Runs a player's first quest as a chain of stops, using the step number stored on their lobby
 * record. konus takes the current LobiAkisi.Durak, checks that the right villager id was talked
 * to, sends the dialogue, moves items and calls LobiAkisi.ilerle to advance. The chain hands out
 * ADET of one item at TARLA and swaps them for ADET of another at FIRIN. TESLIM takes those back
 * for a one-time ODUL payment, and the chain then points on to the worker and market stops. say,
 * al and ver do the item counting, removal and granting over the player's inventory list. The ISCI
 * stop reuses isciSohbeti, while valiSohbeti stands on its own and never advances the step.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduKilavuzu;
import com.fennolor.ordu.ekonomi.Para;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Oyuncunun ilk görev zincirini sabit sırayla taşır. Duraklar:
 * vali → çiftçi → fırıncı → vali (teslim) → işçi → esnaf.
 */
final class IlkGorev {
    /**
     * Count of items handed out, required and taken at every exchange; the chat text quotes it
     * too, so one change updates both.
     */
    static final int ADET = 3;
    /**
     * Coins paid on delivery at TESLIM, at most once per player record.
     */
    static final int ODUL = 10;

    private IlkGorev() {
    }

    /**
     * Sohbetteki bir konuşma bekleyen görevle kesişiyorsa işler ve true döner.
     *
     * @param kimlik köylünün kimliği
     */
    static boolean konus(ServerPlayer p, String kimlik) {
        LobiVeri veri = LobiVeri.al(p.f_8924_);
        LobiVeri.Oyuncu o = veri.kayit(p);
        // Returns false without acting for players who have not accepted the current rules
        // version, or whose step has reached LobiAkisi.BITTI, so the talk is left to other
        // handling.
        if (!Kurallar.kabulEdildi(o) || o.adim >= LobiAkisi.BITTI) {
            return false;
        }
        // The step number is used directly as the enum ordinal, so the order of Durak's constants
        // must match the chain order, and adim must stay below values().length.
        LobiAkisi.Durak d = LobiAkisi.Durak.values()[o.adim];
        // In each case a wrong villager returns false. A right villager whose player lacks the
        // items returns true after a hint, without advancing.
        switch (d) {
            case VALI -> {
                if (!kimlik.equals("vali")) {
                    return false;
                }
                p.m_213846_(Mesaj.baslik("Vali"));
                p.m_213846_(Mesaj.satir("Hoş geldin. Bu şehirde herkes bir işin ucundan tutar; sen de öyle başla."));
                p.m_213846_(Mesaj.satir("Fırında ekmek bitti. Tarladaki Çiftçiden " + ADET
                        + " buğday al, Fırıncıya götür, çıkan ekmeği bana getir. Karşılığında " + ODUL
                        + " COIN veririm."));
                p.m_213846_(Component.m_237113_("  ").m_7220_(Mesaj.oneri("Hedefi göster", "/egitim hedef")));
                LobiAkisi.ilerle(p, o);
                return true;
            }
            case TARLA -> {
                if (!kimlik.equals("ciftci")) {
                    return false;
                }
                // The items are granted whatever the player already holds; later stops only check
                // that at least ADET are present.
                ver(p, Items.f_42405_, ADET);
                p.m_213846_(Mesaj.basari("Çiftçi: Al, bugünün biçtiğinden " + ADET
                        + " buğday. Fırın meydanın kuzeyinde."));
                LobiAkisi.ilerle(p, o);
                return true;
            }
            case FIRIN -> {
                // Top-up for a player who lost the items: the farmer gives only the shortfall, so
                // holding 1 with ADET 3 gives 2, and the step does not advance.
                if (kimlik.equals("ciftci") && say(p, Items.f_42405_) < ADET) {
                    ver(p, Items.f_42405_, ADET - say(p, Items.f_42405_));
                    p.m_213846_(Mesaj.bilgi("Çiftçi: Eksik kalmış, tamamladım. Fırıncıya götür."));
                    return true;
                }
                if (!kimlik.equals("firinci")) {
                    return false;
                }
                // The count is checked before al, because al removes whatever it finds even when
                // the player is short.
                if (say(p, Items.f_42405_) < ADET) {
                    p.m_213846_(Mesaj.uyari("Fırıncı: " + ADET + " buğday gerek. Çiftçiye uğra."));
                    return true;
                }
                al(p, Items.f_42405_, ADET);
                // ADET items of the first kind are swapped one-for-one for ADET of the second; any
                // extra of the first kind stays with the player.
                ver(p, Items.f_42406_, ADET);
                p.m_213846_(Mesaj.basari("Fırıncı: Buğday una, un ekmeğe döndü. " + ADET
                        + " ekmek hazır; Vali Konağı'na götür."));
                LobiAkisi.ilerle(p, o);
                return true;
            }
            case TESLIM -> {
                // Same top-up as at FIRIN, this time from the baker for the second item, without
                // advancing.
                if (kimlik.equals("firinci") && say(p, Items.f_42406_) < ADET) {
                    ver(p, Items.f_42406_, ADET - say(p, Items.f_42406_));
                    p.m_213846_(Mesaj.bilgi("Fırıncı: Ekmekler eksik, yenisini koydum."));
                    return true;
                }
                if (!kimlik.equals("vali")) {
                    return false;
                }
                if (say(p, Items.f_42406_) < ADET) {
                    p.m_213846_(Mesaj.uyari("Vali: " + ADET + " ekmeği bekliyorum. Fırıncıya uğra."));
                    p.m_213846_(Component.m_237113_("  ")
                            .m_7220_(Mesaj.oneri("Hedefi göster", "/egitim hedef firin")));
                    return true;
                }
                al(p, Items.f_42406_, ADET);
                p.m_213846_(Mesaj.baslik("Vali"));
                p.m_213846_(Mesaj.satir("Ekmek halkın sofrasına gitti. Senin beyliğinde bu işleri halktan "
                        + "tuttuğun işçiler yapar, ben de onların ücretini hazineden öderim."));
                // gorevOdulu is kept on the player's record, so any repeat pass through TESLIM
                // still shows the dialogue and advances but pays nothing.
                if (!o.gorevOdulu) {
                    o.gorevOdulu = true;
                    Para.ver(p, ODUL);
                    p.m_213846_(Mesaj.basari("Ücretin: " + ODUL + " COIN."));
                }
                p.m_213846_(Mesaj.satir("Halk Meydanı'ndaki işçi adayıyla tanış; kimi, nasıl işe alacağını o anlatır."));
                LobiAkisi.ilerle(p, o);
                return true;
            }
            case ISCI -> {
                if (!kimlik.equals("isci")) {
                    return false;
                }
                // Reuses the standalone worker dialogue, then adds the pointer to the market.
                isciSohbeti(p);
                p.m_213846_(Mesaj.satir("Çarşı meydanın girişinde. Zırh, silah, tohum ve alet orada COIN ile satılır."));
                p.m_213846_(Component.m_237113_("  ")
                        .m_7220_(Mesaj.oneri("Çarşıyı göster", "/egitim hedef carsi")));
                LobiAkisi.ilerle(p, o);
                return true;
            }
            case CARSI -> {
                // Any one of the four market traders counts for this stop.
                if (kimlik.equals("zirhci") || kimlik.equals("silahci")
                        || kimlik.equals("tarim") || kimlik.equals("aletci")) {
                    // Durak ilerler, ama konuşma burada işlenmiş sayılmaz.
                    LobiAkisi.ilerle(p, o);
                }
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Checks the current rules version like konus does, but only talks and never touches the step.
     */
    static void valiSohbeti(ServerPlayer p) {
        LobiVeri.Oyuncu o = LobiVeri.al(p.f_8924_).kayit(p);
        p.m_213846_(Mesaj.baslik("Vali"));
        if (!Kurallar.kabulEdildi(o)) {
            p.m_213846_(Mesaj.satir("Önce şehrin kurallarını oku ve kabul et; sonra sana bir iş vereyim."));
            p.m_213846_(Component.m_237113_("  ").m_7220_(Mesaj.oneri("Kurallar", "/kurallar")));
            return;
        }
        p.m_213846_(Mesaj.satir("Dünyada bir beylik kurduğunda, bayrağına bir Vali atarsın. Vali bölgesindeki "
                + "yerleşkeleri yönetir, işçi tutar, hazineden maaş alır ve sana rapor verir."));
        p.m_213846_(Component.m_237113_("  ")
                .m_7220_(Mesaj.oneri("Çarşıyı göster", "/egitim hedef carsi")).m_130946_(" ")
                .m_7220_(Mesaj.oneri("Şehir kapısı", "/egitim hedef kapi")));
    }

    static void isciSohbeti(ServerPlayer p) {
        p.m_213846_(Mesaj.baslik("İşçi adayı"));
        p.m_213846_(Mesaj.satir("Beni kendi beyliğinde işe alırsan tarlanda, ormanında ya da madeninde çalışırım. "
                + "İşçileri köylerdeki Soyludan ya da Valin aracılığıyla tutarsın; ücretim COIN'dir."));
        p.m_213846_(Component.m_237113_("  ").m_7220_(Mesaj.oneri("İşçi kılavuzu", "/ordu bilgi " + OrduKilavuzu.bolumSayfasi("İşçiler"))));
    }

    /**
     * Adds up the sizes of every matching stack, so 2 in one slot and 5 in another give 7.
     */
    private static int say(ServerPlayer p, Item esya) {
        int n = 0;
        for (ItemStack st : p.m_150109_().f_35974_) {
            if (st.m_150930_(esya)) {
                n += st.m_41613_();
            }
        }
        return n;
    }

    /**
     * Takes from matching stacks in list order until adet is used up. For example, stacks of 2 and
     * 5 with adet 3 give up 2 and then 1, leaving 4. With too few items it removes all it finds
     * without error, which is why callers check say first.
     */
    private static void al(ServerPlayer p, Item esya, int adet) {
        for (ItemStack st : p.m_150109_().f_35974_) {
            if (adet <= 0) {
                break;
            }
            if (st.m_150930_(esya)) {
                int k = Math.min(adet, st.m_41613_());
                st.m_41774_(k);
                adet -= k;
            }
        }
        p.m_150109_().m_6596_();
    }

    /**
     * Builds one stack of adet items; when the inventory add call returns false, the same stack is
     * passed to the player-level call with false instead.
     */
    private static void ver(ServerPlayer p, Item esya, int adet) {
        ItemStack st = new ItemStack(esya, adet);
        if (!p.m_150109_().m_36054_(st)) {
            p.m_36176_(st, false);
        }
    }
}
