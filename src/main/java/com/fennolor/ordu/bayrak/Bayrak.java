/*
 * Holds one flag's owner, position, governor and tax state, and converts it to and from NBT. yaz
 * and oku must stay matched key by key. Optional values are written only when they are set. oku
 * leaves a field at its default when its key is absent, so saves without those keys still load.
 */
package com.fennolor.ordu.bayrak;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class Bayrak {
    public enum Tur {
        ANA("Ana Bayrak"), SINIR("Sınır Bayrağı"), KARAKOL("Karakol Bayrağı");
        public final String ad;
        Tur(String ad) { this.ad = ad; }
        /**
         * Maps the lowercase keys ana, sinir and karakol; any other text gives null.
         */
        public static Tur bul(String s) {
            return switch (s) { case "ana" -> ANA; case "sinir" -> SINIR; case "karakol" -> KARAKOL; default -> null; };
        }
    }

    public UUID kimlik;
    public Tur tur;
    public String ulke;
    public BlockPos pos;
    @Nullable public UUID toprak;
    @Nullable public String hedefUlke;
    public boolean fethedilen;
    public long kurulma;
    public boolean valiVerildi;
    public long valiYenileme;
    public boolean fetihValisiBekliyor;
    @Nullable public String fetihEskiUlke;
    @Nullable public UUID fetihEskiLider;
    public long sonOtomatikAktarim = -1L;
    /**
     * Neither yaz nor oku touches this field, so after loading it is Long.MIN_VALUE again.
     */
    public transient long sonValiAktarimTick = Long.MIN_VALUE; // oturumluk: kaydedilmez
    public long vergiGunu = -2, oncekiVergiGunu = -2;
    public int vergi, oncekiVergi;
    public List<String> valiRaporu = List.of();
    public int no; // ANA dışındaki bayrakların ad numarası

    /**
     * For example, a conquered SINIR flag with no 3 is named "Sınır Bayrağı 3 (fethedildi)". ANA
     * never shows a number.
     */
    public String ad() { return tur.ad + (tur == Tur.ANA ? "" : " " + no) + (fethedilen ? " (fethedildi)" : ""); }

    public CompoundTag yaz() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("kimlik", kimlik);
        t.m_128359_("tur", tur.name());
        t.m_128359_("ulke", ulke);
        t.m_128365_("pos", NbtUtils.m_129224_(pos));
        if (toprak != null) t.m_128362_("toprak", toprak);
        if (hedefUlke != null) t.m_128359_("hedef", hedefUlke);
        t.m_128379_("fethedilen", fethedilen);
        t.m_128356_("kurulma", kurulma);
        t.m_128379_("valiVerildi", valiVerildi);
        t.m_128356_("valiYenileme", valiYenileme);
        // Only a true value is stored; a missing key reads back as false.
        if (fetihValisiBekliyor) t.m_128379_("fetihValisiBekliyor", true);
        if (fetihEskiUlke != null) t.m_128359_("fetihEskiUlke", fetihEskiUlke);
        if (fetihEskiLider != null) t.m_128362_("fetihEskiLider", fetihEskiLider);
        t.m_128356_("sonOtomatikAktarim", sonOtomatikAktarim);
        t.m_128356_("vergiGunu", vergiGunu);
        t.m_128356_("oncekiVergiGunu", oncekiVergiGunu);
        t.m_128405_("vergi", vergi);
        t.m_128405_("oncekiVergi", oncekiVergi);
        ListTag rapor = new ListTag();
        valiRaporu.forEach(s -> rapor.add(StringTag.m_129297_(s)));
        t.m_128365_("valiRaporu", rapor);
        t.m_128405_("no", no);
        return t;
    }

    public static Bayrak oku(CompoundTag t) {
        Bayrak b = new Bayrak();
        b.kimlik = t.m_128342_("kimlik");
        // The type is stored by its enum constant name, so valueOf throws on a name that matches
        // no constant.
        b.tur = Tur.valueOf(t.m_128461_("tur"));
        b.ulke = t.m_128461_("ulke");
        b.pos = NbtUtils.m_129239_(t.m_128469_("pos"));
        b.toprak = t.m_128403_("toprak") ? t.m_128342_("toprak") : null;
        b.hedefUlke = t.m_128441_("hedef") ? t.m_128461_("hedef") : null;
        b.fethedilen = t.m_128471_("fethedilen");
        b.kurulma = t.m_128454_("kurulma");
        b.valiVerildi = t.m_128471_("valiVerildi");
        b.valiYenileme = t.m_128454_("valiYenileme");
        b.fetihValisiBekliyor = t.m_128471_("fetihValisiBekliyor");
        b.fetihEskiUlke = t.m_128441_("fetihEskiUlke") ? t.m_128461_("fetihEskiUlke") : null;
        b.fetihEskiLider = t.m_128403_("fetihEskiLider") ? t.m_128342_("fetihEskiLider") : null;
        // These three fields keep their -1 and -2 defaults when the key is absent, instead of
        // reading 0.
        if (t.m_128441_("sonOtomatikAktarim")) b.sonOtomatikAktarim = t.m_128454_("sonOtomatikAktarim");
        if (t.m_128441_("vergiGunu")) b.vergiGunu = t.m_128454_("vergiGunu");
        if (t.m_128441_("oncekiVergiGunu")) b.oncekiVergiGunu = t.m_128454_("oncekiVergiGunu");
        b.vergi = t.m_128451_("vergi");
        b.oncekiVergi = t.m_128451_("oncekiVergi");
        // The report is read back as a list of string tags, in stored order.
        b.valiRaporu = t.m_128437_("valiRaporu", Tag.TAG_STRING).stream().map(Tag::m_7916_).toList();
        b.no = t.m_128451_("no");
        return b;
    }

    /** Bayrağın çevresinde yatayda 2 blok pay; bayrağın bir blok altından itibaren yukarısı. */
    public boolean avluda(BlockPos p) {
        // The horizontal test is per axis, giving a square of side 2·AVLU+1 around the flag. There
        // is no upper height limit: for a flag at y 64, y 63 counts but y 62 does not.
        return Math.abs(p.m_123341_() - pos.m_123341_()) <= BayrakYoneticisi.AVLU
            && Math.abs(p.m_123343_() - pos.m_123343_()) <= BayrakYoneticisi.AVLU
            && p.m_123342_() >= pos.m_123342_() - 1;
    }
}
