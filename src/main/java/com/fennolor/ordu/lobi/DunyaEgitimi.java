/*
 * Drives a two-step overworld tutorial whose progress is a number on the player's lobby data: 0
 * not started, 1 collect a log, 2 make a crafting table, 3 done. baslat starts it once, and
 * ilerlet checks the main inventory and advances at most one step per call. Each change marks
 * LobiVeri dirty so progress is saved.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduKilavuzu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Ana dünyada kütük toplama ve çalışma masası üretme adımlarından oluşan kısa eğitim. */
final class DunyaEgitimi {
    private static final int ODUN = 1;
    private static final int MASA = 2;
    private static final int TAMAMLANDI = 3;

    private DunyaEgitimi() {}

    static boolean aktif(LobiVeri.Oyuncu o) {
        return o.dunyaEgitimi == ODUN
                || o.dunyaEgitimi == MASA;
    }

    static void baslat(ServerPlayer p, LobiVeri.Oyuncu o) {
        // Only a player at 0 can start, so calling it again never resets progress.
        if (o.dunyaEgitimi != 0) return;
        o.dunyaEgitimi = ODUN;
        LobiVeri.al(p.f_8924_).m_77762_();
        p.m_213846_(Mesaj.baslik("Dünya eğitimi"));
        goster(p, o);
    }

    static void goster(ServerPlayer p, LobiVeri.Oyuncu o) {
        String adim = o.dunyaEgitimi == ODUN
                ? "1/2 · Bir ağaçtan kütük topla."
                : "2/2 · Kütüğü tahtaya çevir. Dört tahtayla bir çalışma masası üret.";
        p.m_213846_(Mesaj.bilgi(adim));
    }

    static void ilerlet(ServerPlayer p, LobiVeri.Oyuncu o) {
        // Checks run only in the Level.f_46428_ dimension and only while the tutorial is at step 1
        // or 2.
        if (!aktif(o) || !p.m_9236_().m_46472_().equals(Level.f_46428_)) return;
        // A player already holding both a log and a table reaches step 2 on one call and finishes
        // on the next.
        if (o.dunyaEgitimi == ODUN
                && p.m_150109_().f_35974_.stream().anyMatch(e -> e.m_204117_(ItemTags.f_13182_))) {
            o.dunyaEgitimi = MASA;
            goster(p, o);
        } else if (o.dunyaEgitimi == MASA
                && p.m_150109_().f_35974_.stream().anyMatch(e -> e.m_150930_(Items.f_41960_))) {
            o.dunyaEgitimi = TAMAMLANDI;
            p.m_213846_(Mesaj.basari("Dünya eğitimi tamamlandı. ")
                    .m_7220_(Mesaj.oneri("Beylik kurmayı öğren",
                            "/ordu bilgi " + OrduKilavuzu.bolumSayfasi("Beylik kurmak"))));
        } else return;
        LobiVeri.al(p.f_8924_).m_77762_();
    }
}
