/*
 * Holds the lobby's saved state in the overworld's data storage: some set-up flags and counters,
 * plus one Oyuncu record per player UUID. al loads or creates the instance, and oku and m_7176_
 * convert it from and to NBT, with Oyuncu.yaz and the Konum methods handling the nested records.
 * kayit is where a player's record is created and its name kept current, and bul maps a typed name
 * back to a record.
 */
package com.fennolor.ordu.lobi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * Lobinin kalıcı verisi: kurulum durumları ve oyuncu başına lobi ilerlemesi.
 */
final class LobiVeri extends SavedData {

    /**
     * Records are keyed by player UUID, so a player who changes name keeps one record; the name is
     * only an attribute used for lookup.
     */
    private final Map<UUID, Oyuncu> oyuncular = new HashMap<>();

    boolean kuruldu;
    boolean npcKuruldu;
    /**
     * Both counters are 0 for a fresh instance and for saves that lack their keys.
     */
    int sergiSurumu;
    int yapiSurumu;

    static LobiVeri al(MinecraftServer s) {
        // Every caller gets the instance stored under the name ordu_lobi in the overworld's
        // storage. oku runs when a save exists; otherwise the constructor does.
        return s.m_129783_().m_8895_().m_164861_(LobiVeri::oku, LobiVeri::new, "ordu_lobi");
    }

    Oyuncu kayit(ServerPlayer p) {
        Oyuncu o = oyuncular.computeIfAbsent(p.m_20148_(), id -> new Oyuncu(id));
        // A new record starts with an empty name, so the first kayit for a non-empty profile name
        // marks the data dirty. Later calls mark it only when the profile name has changed.
        if (!p.m_36316_().getName().equals(o.ad)) {
            o.ad = p.m_36316_().getName();
            m_77762_();
        }
        return o;
    }

    /** Adı eşleşen oyunculardan en son giriş yapanı döndürür; yoksa {@code null}. */
    Oyuncu bul(String ad) {
        // Matching ignores case. If several UUIDs carry the same name, the one with the highest
        // sonGiris wins, and no match gives null.
        return oyuncular.values().stream()
                .filter(o -> o.ad.equalsIgnoreCase(ad))
                .max(Comparator.comparingLong(o -> o.sonGiris))
                .orElse(null);
    }

    static final class Oyuncu {
        final UUID id;
        String ad = "";
        String kabul = "";
        String ulke = "";
        /** {@link LobiAkisi.Durak} sırası. */
        int adim;
        int dunyaEgitimi;
        boolean paket;
        boolean dunyayaCikti;
        boolean gorevOdulu;
        long sonGiris;
        /**
         * This may be null. It is written only when set, and it is dropped on read if the stored
         * dimension or coordinates are invalid.
         */
        Konum donus;
        final List<String> uyarilar = new ArrayList<>();

        Oyuncu(UUID id) { this.id = id; }

        CompoundTag yaz() {
            CompoundTag t = new CompoundTag();
            t.m_128362_("id", id);
            t.m_128359_("ad", ad);
            t.m_128359_("kabul", kabul);
            t.m_128359_("ulke", ulke);
            t.m_128405_("adim", adim);
            // Zero is omitted; a missing int reads back as 0, so the value still round-trips.
            if (dunyaEgitimi != 0) t.m_128405_("dunyaEgitimi", dunyaEgitimi);
            t.m_128379_("paket", paket);
            t.m_128379_("dunyayaCikti", dunyayaCikti);
            t.m_128379_("gorevOdulu", gorevOdulu);
            // oku treats a record whose tur is below 2, including one with no tur at all, as using
            // the old adim numbering.
            t.m_128405_("tur", 2); // kayıt biçiminin sürümü
            t.m_128356_("sonGiris", sonGiris);
            if (donus != null) t.m_128365_("donus", donus.yaz());
            ListTag liste = new ListTag();
            for (String uyari : uyarilar) liste.add(StringTag.m_129297_(uyari));
            t.m_128365_("uyarilar", liste);
            return t;
        }
    }

    /** Oyuncunun boyutu, konumu ve bakış açısı. */
    record Konum(ResourceLocation boyut, Vec3 yer, float yon, float egim) {
        static Konum al(ServerPlayer p) {
            return new Konum(p.m_9236_().m_46472_().m_135782_(), p.m_20182_(), p.m_146908_(), p.m_146909_());
        }

        CompoundTag yaz() {
            CompoundTag t = new CompoundTag();
            t.m_128359_("boyut", boyut.toString());
            t.m_128347_("x", yer.f_82479_); t.m_128347_("y", yer.f_82480_); t.m_128347_("z", yer.f_82481_);
            t.m_128350_("yon", yon);
            t.m_128350_("egim", egim);
            return t;
        }

        static Konum oku(CompoundTag t) {
            ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("boyut"));
            Vec3 yer = new Vec3(t.m_128459_("x"), t.m_128459_("y"), t.m_128459_("z"));
            // An unparsable dimension id or a non-finite coordinate discards the whole location,
            // so oku returns null and donus stays null.
            if (id == null || !Double.isFinite(yer.f_82479_) || !Double.isFinite(yer.f_82480_)
                    || !Double.isFinite(yer.f_82481_)) {
                return null;
            }
            return new Konum(id, yer, t.m_128457_("yon"), t.m_128457_("egim"));
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag t) {
        t.m_128379_("kuruldu", kuruldu);
        t.m_128379_("npcKuruldu", npcKuruldu);
        t.m_128405_("sergiSurumu", sergiSurumu);
        t.m_128405_("yapiSurumu", yapiSurumu);
        ListTag liste = new ListTag();
        oyuncular.values().forEach(o -> liste.add(o.yaz()));
        t.m_128365_("oyuncular", liste);
        return t;
    }

    private static LobiVeri oku(CompoundTag t) {
        LobiVeri veri = new LobiVeri();
        veri.kuruldu = t.m_128471_("kuruldu");
        veri.npcKuruldu = t.m_128471_("npcKuruldu");
        veri.sergiSurumu = t.m_128451_("sergiSurumu");
        veri.yapiSurumu = t.m_128451_("yapiSurumu");
        // 10: bileşik etiket, 8: metin etiketi
        for (Tag n : t.m_128437_("oyuncular", 10)) {
            CompoundTag ct = (CompoundTag) n;
            // Entries without a UUID cannot be keyed, so they are skipped.
            if (!ct.m_128403_("id")) continue;
            Oyuncu o = new Oyuncu(ct.m_128342_("id"));
            o.ad = ct.m_128461_("ad");
            o.kabul = ct.m_128461_("kabul");
            o.ulke = ct.m_128461_("ulke");
            int adim = ct.m_128451_("adim");
            // Eski biçimde (tur < 2) kaydedilen adımlar yeni durak sırasına çevrilir.
            if (ct.m_128451_("tur") < 2) {
                // Under the old numbering, adim 8 becomes BITTI, adim 3 becomes the VALI stop, and
                // 0 stays 0.
                adim = adim >= 7 ? LobiAkisi.BITTI
                        : adim >= 1 ? LobiAkisi.Durak.VALI.ordinal() : 0;
            }
            // The clamp keeps adim within 0..BITTI even when the stored value is out of range.
            o.adim = Math.max(0, Math.min(LobiAkisi.BITTI, adim));
            o.dunyaEgitimi = ct.m_128451_("dunyaEgitimi");
            o.gorevOdulu = ct.m_128471_("gorevOdulu");
            o.paket = ct.m_128471_("paket");
            o.dunyayaCikti = ct.m_128471_("dunyayaCikti");
            o.sonGiris = ct.m_128454_("sonGiris");
            if (ct.m_128425_("donus", 10)) o.donus = Konum.oku(ct.m_128469_("donus"));
            // Warnings are restored in their stored order.
            for (Tag u : ct.m_128437_("uyarilar", 8)) o.uyarilar.add(u.m_7916_());
            veri.oyuncular.put(o.id, o);
        }
        return veri;
    }
}
