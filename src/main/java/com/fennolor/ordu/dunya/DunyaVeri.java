/*
 * Keeps one saved-data object in the main level's storage, under the name AD, holding the list of
 * places, the last number issued, the first-setup flag and the day of the last raid. al returns
 * the existing object or creates it, loading it through oku. Every mutator marks the object dirty,
 * so that m_7176_ writes it out.
 */
package com.fennolor.ordu.dunya;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Dünyadaki işaretli yerlerin kaydı. */
public final class DunyaVeri extends SavedData {

    private static final String AD = "ordu_dunya";

    private final List<DunyaYeri> yerler = new ArrayList<>();
    /**
     * The last number issued. ekle pre-increments it, so numbers start at 1, and because it is
     * saved and only ever rises, a number removed with sil is not handed out again.
     */
    private int sonNo;
    /** İlk yerleşim yapıldı mı? */
    private boolean kuruldu;
    /** Son barbar baskınının oyun günü; hiç olmadıysa -1. */
    private long sonBaskinGecesi = -1;

    public static DunyaVeri al(MinecraftServer s) {
        return s.m_129783_().m_8895_()
                .m_164861_(DunyaVeri::oku, DunyaVeri::new, AD);
    }

    /**
     * Returns the stored list itself, not a copy. Anyone who changes it must mark the data dirty.
     */
    public List<DunyaYeri> yerler() {
        return yerler;
    }

    /**
     * Linear scan by number. Returns null when no place has that number.
     */
    public @Nullable DunyaYeri yer(int no) {
        for (DunyaYeri y : yerler) if (y.no == no) return y;
        return null;
    }

    public DunyaYeri ekle(DunyaYeri.Tur tur, String ad, String reis, BlockPos merkez, int renk) {
        DunyaYeri y = new DunyaYeri(++sonNo, tur, ad, reis, merkez, renk);
        yerler.add(y);
        m_77762_();
        return y;
    }

    public void sil(DunyaYeri y) {
        if (yerler.remove(y)) m_77762_();
    }

    public boolean kuruldu() {
        return kuruldu;
    }

    public void kurulduIsaretle() {
        kuruldu = true;
        m_77762_();
    }

    public long sonBaskinGecesi() {
        return sonBaskinGecesi;
    }

    public void sonBaskinGecesi(long gun) {
        this.sonBaskinGecesi = gun;
        m_77762_();
    }

    private static DunyaVeri oku(CompoundTag t) {
        DunyaVeri v = new DunyaVeri();
        v.sonNo = t.m_128451_("sonNo");
        v.kuruldu = t.m_128471_("kuruldu");
        // A tag without this key reads as -1, which means no raid has happened.
        v.sonBaskinGecesi = t.m_128441_("sonBaskinGecesi") ? t.m_128454_("sonBaskinGecesi") : -1;
        for (Tag e : t.m_128437_("yerler", Tag.TAG_COMPOUND)) v.yerler.add(DunyaYeri.oku((CompoundTag) e));
        return v;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag t) {
        t.m_128405_("sonNo", sonNo);
        t.m_128379_("kuruldu", kuruldu);
        t.m_128356_("sonBaskinGecesi", sonBaskinGecesi);
        ListTag l = new ListTag();
        for (DunyaYeri y : yerler) l.add(y.yaz());
        t.m_128365_("yerler", l);
        return t;
    }
}
