/*
 * Record that wraps a treaty's NBT compound and reads or writes its fields by key, so durum(Durum)
 * writes straight into the wrapped tag. Status and type are stored as enum constant names and
 * parsed with valueOf, which throws for a stored name that matches no constant. Terms live in a
 * nested sartlar compound and are read by name as numbers, flags or text.
 */
package com.fennolor.ordu.diplomasi;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** NBT verisi üzerinde antlaşma görünümü. */
public record Antlasma(CompoundTag veri) {

    /**
     * The constant names are what gets stored; ad is the label shown to players.
     */
    public enum Durum {
        TASLAK("Taslak"), TEKLIF("Teklif"), KARSI_TEKLIF("Karşı teklif"), IMZALI("İmzalı"),
        YURURLUKTE("Yürürlükte"), TAMAMLANDI("Tamamlandı"), IHLAL("İhlal"),
        FESHEDILDI("Feshedildi"), SURESI_DOLDU("Süresi doldu"), REDDEDILDI("Reddedildi"),
        GERI_CEKILDI("Geri çekildi");

        public final String ad;
        Durum(String ad) { this.ad = ad; }
    }

    public UUID kimlik() { return veri.m_128342_("id"); }
    public int no() { return veri.m_128451_("no"); }
    public BelgeTuru tur() { return BelgeTuru.valueOf(veri.m_128461_("tur")); }
    public Durum durum() { return Durum.valueOf(veri.m_128461_("durum")); }
    public void durum(Durum durum) { veri.m_128359_("durum", durum.name()); }
    public String a() { return veri.m_128461_("a"); }
    public String b() { return veri.m_128461_("b"); }
    public String hazirlayan() { return veri.m_128461_("hazirlayan"); }
    /**
     * Returns b when the given country is a, otherwise a, so a country that is not a party also
     * gets a.
     */
    public String diger(String ulke) { return a().equals(ulke) ? b() : a(); }
    public boolean taraf(String ulke) { return a().equals(ulke) || b().equals(ulke); }
    public boolean teklif() { return durum() == Durum.TEKLIF || durum() == Durum.KARSI_TEKLIF; }
    public boolean aktif() { return durum() == Durum.YURURLUKTE; }
    public CompoundTag sartlar() { return veri.m_128469_("sartlar"); }
    public int sayi(String ad) { return sartlar().m_128451_(ad); }
    public boolean secenek(String ad) { return sartlar().m_128471_(ad); }
    public String yazi(String ad) { return sartlar().m_128461_(ad); }
    public long baslangic() { return veri.m_128454_("baslangic"); }
    public long bitis() { return veri.m_128454_("bitis"); }
    public long sonTeklif() { return veri.m_128454_("sonTeklif"); }
    /**
     * For example, no 7 gives "/ordu diplomasi goster 7".
     */
    public String komut() { return "/ordu diplomasi goster " + no(); }
    public String etiket() { return tur().ad + " belgesi #" + no(); }
    public String turKomutu() { return tur().name().toLowerCase(Locale.ROOT); }
}
