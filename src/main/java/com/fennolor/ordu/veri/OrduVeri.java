/*
 * Keeps the army system's world-wide state in one saved-data object: camps, training jobs, pending
 * training levels, diplomacy declarations and truces, capitals, treasuries, flag protection times,
 * placed ore positions, flags with a chunk index, tribute agreements, flag patterns,
 * standard-bearers and flags waiting to be removed. Mutators change their map and then make the
 * same save-marking call that degisti wraps. The save method m_7176_ writes each collection under
 * a fixed key, and the static reader oku rebuilds them from those keys. The flag chunk index is
 * never written; it is rebuilt as flags are read. al is the entry point that loads or creates the
 * instance.
 */
package com.fennolor.ordu.veri;

import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.ekonomi.HaracAnlasmasi;
import com.fennolor.ordu.emir.KampEmri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Ordu verisi — dünyaya bağlı SavedData. Kampları, talimleri, diplomasiyi, hazineleri
 * ve bayrakları kalıcı tutar.
 */
public class OrduVeri extends SavedData {

    /**
     * Name under which al stores and looks up this data.
     */
    private static final String AD = "ordu";

    /** Bir tabur için süren talim işi. */
    public static final class TalimIsi {
        /**
         * yaz and oku must use the same keys; note that 'tabur', 'ulke' and 'seviye' differ from
         * the field names.
         */
        public UUID sahip;
        public UUID grup;
        public String taburAdi;
        public String taktik;
        public String ulkeAnahtari;
        public int hedefSeviye;
        public long bitis;
        /**
         * Final, so oku appends loaded soldiers to this list instead of assigning a new one.
         */
        public final List<UUID> askerler = new ArrayList<>();

        /**
         * Writes each field under its key; soldiers go into a list of UUID tags, which oku reads
         * back as int-array entries.
         */
        CompoundTag yaz() {
            CompoundTag t = new CompoundTag();
            t.m_128362_("sahip", sahip);
            t.m_128362_("grup", grup);
            t.m_128359_("tabur", taburAdi);
            t.m_128359_("taktik", taktik);
            t.m_128359_("ulke", ulkeAnahtari);
            t.m_128405_("seviye", hedefSeviye);
            t.m_128356_("bitis", bitis);
            ListTag l = new ListTag();
            for (UUID u : askerler) l.add(NbtUtils.m_129226_(u));
            t.m_128365_("askerler", l);
            return t;
        }

        static TalimIsi oku(CompoundTag t) {
            TalimIsi i = new TalimIsi();
            i.sahip = t.m_128342_("sahip");
            i.grup = t.m_128342_("grup");
            i.taburAdi = t.m_128461_("tabur");
            i.taktik = t.m_128461_("taktik");
            i.ulkeAnahtari = t.m_128461_("ulke");
            i.hedefSeviye = t.m_128451_("seviye");
            i.bitis = t.m_128454_("bitis");
            // 11: int dizisi olarak yazılmış UUID'ler
            for (Tag u : t.m_128437_("askerler", Tag.TAG_INT_ARRAY)) {
                i.askerler.add(NbtUtils.m_129233_(u));
            }
            return i;
        }
    }

    /**
     * Keyed by each camp's kimlik; LinkedHashMap keeps first-insertion order, so saves and
     * kamplar() list camps in that order.
     */
    private final Map<UUID, KampEmri.Kayit> kamplar = new LinkedHashMap<>();
    /** Süren talim işleri. */
    private final List<TalimIsi> talimler = new ArrayList<>();
    /** Asker başına bekleyen talim seviyeleri (taktik -> seviye); birleşmede yüksek seviye kalır. */
    private final Map<UUID, Map<String, Integer>> bekleyenSeviye = new HashMap<>();
    /** Diplomasi ilanları: çift anahtarı -> zaman. */
    private final Map<String, Long> ilanlar = new HashMap<>();
    /** Tek taraflı ateşkesler: "saldiran>savunan" -> bitiş zamanı. */
    private final Map<String, Long> ateskesler = new HashMap<>();
    /** Ülkelerin başkentleri: ülke -> toprak kimliği. */
    private final Map<String, UUID> baskentler = new HashMap<>();
    /** Beylik hazineleri: ülke -> miktar. */
    private final Map<String, Long> hazine = new HashMap<>();
    /** Ülke başına son bayrak kurulum zamanı ve koruma başlangıcı (0: koruma yok). */
    private final Map<String, Long> sonBayrakKurulumu = new HashMap<>();
    /**
     * korumaBitir writes 0 here instead of removing the key, so ilkKorumaBaslat's putIfAbsent will
     * not start protection again for that country.
     */
    private final Map<String, Long> beylikKorumaBaslangici = new HashMap<>();
    /** Boyut başına konulmuş cevher konumları. */
    private final Map<String, Set<Long>> konanCevher = new HashMap<>();
    /** Bayraklar, kimliğe göre. */
    private final Map<UUID, Bayrak> bayraklar = new LinkedHashMap<>();
    /** chunk -> bayraklar: yakın bayrak araması için dizin. */
    private final Map<Long, List<Bayrak>> konumdakiBayraklar = new HashMap<>();
    /** Haraç anlaşmaları. */
    private final Map<UUID, HaracAnlasmasi> haraclar = new LinkedHashMap<>();
    /** Bayrak desenleri: ülke -> desen adı. */
    private final Map<String, String> desenler = new HashMap<>();
    /** Sancaktar, grup başına tek; bir asker yalnız bir grubun sancaktarı olabilir. */
    private final Map<UUID, UUID> sancaktarlar = new HashMap<>();
    /** Sökülmeyi bekleyen bayrak konumları. */
    private final Set<Long> sokulecekBayraklar = new HashSet<>();
    /**
     * Tick count read from 'sunucuTick'; it is used only to derive the economic day when
     * 'ekonomikGun' was not loaded, and it is written back unchanged.
     */
    private long eskiSunucuTick;
    /**
     * -1 means no day is known yet; ekonomikGun() replaces it on first call.
     */
    private long ekonomikGun = -1;
    private long ekonomikGunTick;
    /**
     * Final compound handed out by tac() for in-place editing; on load the saved contents are
     * merged into it.
     */
    private final CompoundTag tac = new CompoundTag();

    /**
     * Builds a fresh tag with each country as key and its pattern name as a string value; save
     * also uses it for 'desenler'.
     */
    public CompoundTag desenHaritasi() {
        CompoundTag t = new CompoundTag();
        desenler.forEach(t::m_128359_);
        return t;
    }

    /** Ülkenin bayrak desenini seçer. */
    public void desenSec(String ulke, String desen) {
        desenler.put(ulke, desen);
        m_77762_();
    }

    public UUID sancaktar(UUID grup) {
        return sancaktarlar.get(grup);
    }

    /**
     * A null soldier clears the group's bearer. Otherwise the soldier is first removed from every
     * other group, so assigning S to G2 while S holds G1 leaves only G2 -> S.
     */
    public void sancaktarAta(UUID grup, UUID asker) {
        if (asker == null) sancaktarlar.remove(grup);
        else {
            sancaktarlar.values().removeIf(asker::equals);
            sancaktarlar.put(grup, asker);
        }
        m_77762_();
    }

    /**
     * Read-only view, so changes must go through bayrakSokumEkle and bayrakSokumBitir, which mark
     * the data for saving.
     */
    public Set<Long> sokulecekBayraklar() {
        return Collections.unmodifiableSet(sokulecekBayraklar);
    }

    public void bayrakSokumEkle(BlockPos pos) {
        // Positions are kept as their long key; the save-marking call runs only when the set
        // actually changed, so a duplicate add does nothing.
        if (sokulecekBayraklar.add(pos.m_121878_())) m_77762_();
    }

    public void bayrakSokumBitir(BlockPos pos) {
        if (sokulecekBayraklar.remove(pos.m_121878_())) m_77762_();
    }

    public long hazine(String ulke) {
        return hazine.getOrDefault(ulke, 0L);
    }

    public void hazineEkle(String ulke, long miktar) {
        hazine.merge(ulke, miktar, Long::sum);
        m_77762_();
    }

    public boolean hazineAl(String ulke, long miktar) {
        long mevcut = hazine(ulke);
        // Refuses negative amounts and overdrafts without touching state: with 50 held, taking 80
        // returns false and the balance stays 50. A country with no entry counts as 0.
        if (miktar < 0 || mevcut < miktar) return false;
        hazine.put(ulke, mevcut - miktar);
        m_77762_();
        return true;
    }

    public void cevherEkle(String boyut, BlockPos p) {
        // A set is created per dimension on first use; the save-marking call runs only for a new
        // position.
        if (konanCevher.computeIfAbsent(boyut, k -> new HashSet<>()).add(p.m_121878_())) m_77762_();
    }

    public boolean cevherKaldir(String boyut, BlockPos p) {
        Set<Long> s = konanCevher.get(boyut);
        // False when the dimension has no set or the position was absent; an emptied set is left
        // in place.
        if (s == null || !s.remove(p.m_121878_())) return false;
        m_77762_();
        return true;
    }

    /** Kayıtlı değer ile ülkenin karakol olmayan, fethedilmemiş bayraklarının en geç kurulumundan büyük olanı. */
    public long sonBayrakKurulumu(String ulke) {
        // The stored value keeps the result from dropping after a flag is deleted, while a live
        // flag newer than it still counts. With neither, the result is 0.
        return Math.max(sonBayrakKurulumu.getOrDefault(ulke, 0L), bayraklar.values().stream()
                .filter(b -> b.tur != Bayrak.Tur.KARAKOL && !b.fethedilen && ulke.equals(b.ulke))
                .mapToLong(b -> b.kurulma).max().orElse(0));
    }

    public void bayrakKuruldu(Bayrak bayrak) {
        // Keeps the later time, so an older kurulma leaves the stored value unchanged.
        sonBayrakKurulumu.merge(bayrak.ulke, bayrak.kurulma, Math::max);
        m_77762_();
    }

    /** Koruma yalnız ilk kez başlatılır; var olan başlangıç değişmez. */
    public void ilkKorumaBaslat(String ulke, long zaman) {
        if (beylikKorumaBaslangici.putIfAbsent(ulke, zaman) == null) m_77762_();
    }

    public void korumaBitir(String ulke) {
        long onceki = beylikKorumaBaslangici.getOrDefault(ulke, 0L);
        // Nothing to do when protection never started or has already ended, because both read as
        // 0.
        if (onceki == 0) return;
        beylikKorumaBaslangici.put(ulke, 0L);
        m_77762_();
    }

    public long korumaBitisi(String ulke, long sure) {
        long baslangic = beylikKorumaBaslangici.getOrDefault(ulke, 0L);
        // Example: a start of 1000 with a duration of 500 gives 1500; no start gives 0.
        return baslangic == 0 ? 0 : baslangic + sure;
    }

    public Collection<Bayrak> bayraklar() {
        // Live view of the map; removal must go through bayrakSil so the chunk index stays in
        // step.
        return bayraklar.values();
    }

    public Bayrak bayrak(UUID id) {
        return bayraklar.get(id);
    }

    private void bayrakEkle(Bayrak b) {
        Bayrak eski = bayraklar.put(b.kimlik, b);
        // Replacing a flag that has the same kimlik drops the old one from its chunk list first,
        // so a moved flag is not left indexed at its previous chunk.
        if (eski != null) konumdanSil(eski);
        konumdakiBayraklar.computeIfAbsent(ChunkPos.m_151388_(b.pos),
                k -> new ArrayList<>()).add(b);
    }

    private void konumdanSil(Bayrak b) {
        long parca = ChunkPos.m_151388_(b.pos);
        List<Bayrak> konum = konumdakiBayraklar.get(parca);
        // Removes the entry with the flag's equals; an emptied chunk entry is dropped so the
        // isEmpty shortcut in yakindakiBayraklar holds once no flags remain.
        konum.remove(b);
        if (konum.isEmpty()) konumdakiBayraklar.remove(parca);
    }

    public void bayrakKaydet(Bayrak b) {
        bayrakEkle(b);
        m_77762_();
    }

    public void bayrakSil(UUID id) {
        Bayrak b = bayraklar.remove(id);
        if (b != null) {
            konumdanSil(b);
            m_77762_();
        }
    }

    /** chunk dizininden yakın bayraklar; tüm bayrak listesini taramaz. */
    public List<Bayrak> yakindakiBayraklar(BlockPos pos, int yaricap) {
        if (konumdakiBayraklar.isEmpty()) return List.of();
        List<Bayrak> sonuc = new ArrayList<>();
        // Shifting by 4 turns block coordinates into chunk coordinates and rounds down for
        // negatives too. x 100 with radius 20 covers chunks 5 to 7; x -5 with radius 3 covers only
        // chunk -1. Whole chunks are returned, so flags farther than the radius can be included.
        for (int x = (pos.m_123341_() - yaricap) >> 4; x <= (pos.m_123341_() + yaricap) >> 4; x++) {
            for (int z = (pos.m_123343_() - yaricap) >> 4; z <= (pos.m_123343_() + yaricap) >> 4; z++) {
                List<Bayrak> parca = konumdakiBayraklar.get(
                        ChunkPos.m_45589_(x, z));
                if (parca != null) sonuc.addAll(parca);
            }
        }
        return sonuc;
    }

    /** Dışarıdan değiştirilen verileri kaydedilecek olarak işaretler. */
    public void degisti() {
        m_77762_();
    }

    public Collection<HaracAnlasmasi> haraclar() {
        return haraclar.values();
    }

    public void haracKaydet(HaracAnlasmasi h) {
        // Keyed by kimlik, so an agreement with an existing id replaces the old one and keeps its
        // position.
        haraclar.put(h.kimlik, h);
        m_77762_();
    }

    public void haracSil(UUID id) {
        if (haraclar.remove(id) != null) m_77762_();
    }

    /** Taç verisi. */
    public CompoundTag tac() {
        return tac;
    }

    public long ekonomikGun() {
        // Gün sayısı yoksa eski sunucu tick'inden hesaplanır
        if (ekonomikGun < 0) {
            // Example: an old tick of 50000 with a 24000-tick day gives day 2 and 2000 ticks into
            // it. The result is stored, so this runs only while the day is negative.
            int sure = OrduAyar.OYUN_GUNU_TICK.get();
            ekonomikGun = eskiSunucuTick / sure; ekonomikGunTick = eskiSunucuTick % sure;
            m_77762_();
        }
        return ekonomikGun;
    }

    /**
     * Advances one tick, converting from the old tick first if needed, and marks the data on every
     * call. With sure 24000 and 23999 ticks counted, this call reaches 24000, resets the tick to
     * 0, increments the day and returns true.
     */
    public boolean ekonomikTick(int sure) {
        ekonomikGun(); m_77762_();
        if (++ekonomikGunTick < sure) return false;
        ekonomikGunTick = 0; ekonomikGun++; return true;
    }

    /** Hazineler arası aktarım; yetersiz bakiye ya da taşmada başarısız olur. */
    public boolean hazineAktar(String veren, String alan, long tutar) {
        // Every check runs before money moves, so a failure changes nothing. Negative amounts,
        // transfers to the same country and totals above Long.MAX_VALUE for the receiver are
        // refused here, and hazineAl rejects an overdraft.
        if (tutar < 0 || veren.equals(alan) || tutar > Long.MAX_VALUE - hazine(alan)) return false;
        if (!hazineAl(veren, tutar)) return false;
        hazineEkle(alan, tutar); return true;
    }

    public static OrduVeri al(MinecraftServer s) {
        // Reads the instance stored under AD with oku, or creates an empty one with the
        // constructor when none exists.
        return s.m_129783_().m_8895_().m_164861_(OrduVeri::oku, OrduVeri::new, AD);
    }

    public Collection<KampEmri.Kayit> kamplar() {
        // Returns a copy, so callers may iterate while kampKaydet or kampSil change the map.
        return new ArrayList<>(kamplar.values());
    }

    public void kampKaydet(KampEmri.Kayit k) {
        kamplar.put(k.kimlik, k);
        m_77762_();
    }

    public void kampSil(UUID id) {
        if (kamplar.remove(id) != null) m_77762_();
    }

    /** Bir ülkenin (ülkesi yoksa sahibin) kamp sayısı. */
    public long kampSayisi(String ulkeAnahtari) {
        // A camp without a country counts under its owner's UUID string, so a countryless owner is
        // looked up by that string.
        return kamplar.values().stream()
                .filter(k -> ulkeAnahtari.equals(k.ulke != null ? k.ulke : k.sahip.toString()))
                .count();
    }

    public List<TalimIsi> talimler() {
        // Live list; callers that edit jobs in place must call degisti to have the change saved.
        return talimler;
    }

    public void talimEkle(TalimIsi i) {
        talimler.add(i);
        m_77762_();
    }

    public void talimSil(TalimIsi i) {
        // TalimIsi does not override equals, so only this exact object is removed. The data is
        // marked even when nothing was removed.
        talimler.remove(i);
        m_77762_();
    }

    /** Bekleyen seviyeyi ekler; var olandan yüksekse üstüne yazar. */
    public void bekleyenEkle(UUID asker, String taktik, int seviye) {
        // For each tactic the higher level wins: with 3 pending, adding 2 leaves 3, and adding 5
        // makes it 5.
        bekleyenSeviye.computeIfAbsent(asker, k -> new HashMap<>()).merge(taktik, seviye, Math::max);
        m_77762_();
    }

    public Map<String, Integer> bekleyenAl(UUID asker) {
        // Takes and clears the soldier's pending levels in one step; returns null when none were
        // waiting.
        Map<String, Integer> m = bekleyenSeviye.remove(asker);
        if (m != null) m_77762_();
        return m;
    }

    /** İlan anahtarı: ülke çifti alfabetik sıralı, sıradan bağımsız. */
    public static String cift(String a, String b) {
        // Either argument order gives the same key: cift("b","a") and cift("a","b") both yield
        // "a|b".
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public void ilanEt(String a, String b, long zaman) {
        ilanlar.put(cift(a, b), zaman);
        m_77762_();
    }

    public void ilanKaldir(String a, String b) {
        if (ilanlar.remove(cift(a, b)) != null) m_77762_();
    }

    /** İlan zamanı (yoksa null). */
    public Long ilan(String a, String b) {
        return ilanlar.get(cift(a, b));
    }

    public Map<String, Long> ilanlar() {
        // Live map keyed by cift strings; edits made through it need degisti to be saved.
        return ilanlar;
    }

    public void ateskes(String saldiran, String savunan, long bitis) {
        // The key is directional, so a truce for A attacking B does not cover B attacking A.
        ateskesler.put(saldiran + ">" + savunan, bitis);
        m_77762_();
    }

    public long ateskesBitisi(String saldiran, String savunan) {
        // 0 when no truce was recorded in this direction.
        return ateskesler.getOrDefault(saldiran + ">" + savunan, 0L);
    }

    public Map<String, Long> ateskesler() {
        return ateskesler;
    }

    public void baskentYap(String ulke, UUID toprak) {
        baskentler.put(ulke, toprak);
        m_77762_();
    }

    public UUID baskent(String ulke) {
        return baskentler.get(ulke);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag t) {
        ListTag k = new ListTag();
        for (KampEmri.Kayit x : kamplar.values()) k.add(x.yaz());
        t.m_128365_("kamplar", k);

        ListTag ta = new ListTag();
        for (TalimIsi i : talimler) ta.add(i.yaz());
        t.m_128365_("talimler", ta);

        CompoundTag b = new CompoundTag();
        // Each soldier becomes a sub-tag named by its UUID string, holding one int per tactic.
        bekleyenSeviye.forEach((u, m) -> {
            CompoundTag seviyeler = new CompoundTag();
            m.forEach(seviyeler::m_128405_);
            b.m_128365_(u.toString(), seviyeler);
        });
        t.m_128365_("bekleyen", b);

        CompoundTag il = new CompoundTag();
        ilanlar.forEach(il::m_128356_);
        t.m_128365_("ilanlar", il);

        CompoundTag at = new CompoundTag();
        ateskesler.forEach(at::m_128356_);
        t.m_128365_("ateskesler", at);

        CompoundTag bs = new CompoundTag();
        baskentler.forEach(bs::m_128362_);
        t.m_128365_("baskentler", bs);

        CompoundTag hz = new CompoundTag();
        hazine.forEach(hz::m_128356_);
        t.m_128365_("hazine", hz);

        CompoundTag sonBayrak = new CompoundTag();
        sonBayrakKurulumu.forEach(sonBayrak::m_128356_);
        t.m_128365_("sonBayrakKurulumu", sonBayrak);

        CompoundTag koruma = new CompoundTag();
        beylikKorumaBaslangici.forEach(koruma::m_128356_);
        t.m_128365_("beylikKorumaBaslangici", koruma);

        CompoundTag kc = new CompoundTag();
        // Each dimension's positions are written as one long array.
        konanCevher.forEach((boyut, s) -> kc.m_128388_(boyut, s.stream().mapToLong(Long::longValue).toArray()));
        t.m_128365_("konanCevher", kc);

        ListTag by = new ListTag();
        for (Bayrak x : bayraklar.values()) by.add(x.yaz());
        t.m_128365_("bayraklar", by);

        ListTag hr = new ListTag();
        for (HaracAnlasmasi h : haraclar.values()) hr.add(h.yaz());
        t.m_128365_("haraclar", hr);

        t.m_128365_("desenler", desenHaritasi());

        CompoundTag sg = new CompoundTag();
        sancaktarlar.forEach((grup, asker) -> sg.m_128362_(grup.toString(), asker));
        t.m_128365_("sancaktarlar", sg);

        t.m_128388_("sokulecekBayraklar", sokulecekBayraklar.stream().mapToLong(Long::longValue).toArray());
        t.m_128356_("sunucuTick", eskiSunucuTick);
        // If ekonomikGun() was never called, -1 is written, and the next load derives the day from
        // the old tick again.
        t.m_128356_("ekonomikGun", ekonomikGun);
        t.m_128356_("ekonomikGunTick", ekonomikGunTick);
        t.m_128365_("tac", tac.m_6426_());
        return t;
    }

    /**
     * Builds a fresh instance and fills each collection from its key. Absent keys give empty lists
     * or tags, so those parts load empty.
     */
    private static OrduVeri oku(CompoundTag t) {
        OrduVeri v = new OrduVeri();
        // 10: bileşik etiket listeleri
        for (Tag x : t.m_128437_("kamplar", Tag.TAG_COMPOUND)) {
            KampEmri.Kayit k = KampEmri.Kayit.oku((CompoundTag) x);
            v.kamplar.put(k.kimlik, k);
        }
        for (Tag x : t.m_128437_("talimler", Tag.TAG_COMPOUND)) {
            v.talimler.add(TalimIsi.oku((CompoundTag) x));
        }
        CompoundTag b = t.m_128469_("bekleyen");
        for (String u : b.m_128431_()) {
            CompoundTag x = b.m_128469_(u);
            Map<String, Integer> m = new HashMap<>();
            for (String k : x.m_128431_()) m.put(k, x.m_128451_(k));
            v.bekleyenSeviye.put(UUID.fromString(u), m);
        }
        CompoundTag il = t.m_128469_("ilanlar");
        for (String k : il.m_128431_()) v.ilanlar.put(k, il.m_128454_(k));
        CompoundTag at = t.m_128469_("ateskesler");
        for (String k : at.m_128431_()) v.ateskesler.put(k, at.m_128454_(k));
        CompoundTag bs = t.m_128469_("baskentler");
        for (String k : bs.m_128431_()) v.baskentler.put(k, bs.m_128342_(k));
        CompoundTag sonBayrak = t.m_128469_("sonBayrakKurulumu");
        for (String k : sonBayrak.m_128431_()) v.sonBayrakKurulumu.put(k, sonBayrak.m_128454_(k));
        CompoundTag koruma = t.m_128469_("beylikKorumaBaslangici");
        for (String k : koruma.m_128431_()) v.beylikKorumaBaslangici.put(k, koruma.m_128454_(k));
        CompoundTag hz = t.m_128469_("hazine");
        for (String k : hz.m_128431_()) v.hazine.put(k, hz.m_128454_(k));
        CompoundTag kc = t.m_128469_("konanCevher");
        for (String k : kc.m_128431_()) {
            Set<Long> s = new HashSet<>();
            for (long x : kc.m_128467_(k)) s.add(x);
            v.konanCevher.put(k, s);
        }
        for (Tag x : t.m_128437_("bayraklar", Tag.TAG_COMPOUND)) {
            Bayrak by = Bayrak.oku((CompoundTag) x);
            // Goes through bayrakEkle rather than a direct put, so the chunk index is rebuilt
            // alongside the map.
            v.bayrakEkle(by);
        }
        for (Tag x : t.m_128437_("haraclar", Tag.TAG_COMPOUND)) {
            HaracAnlasmasi h = HaracAnlasmasi.oku((CompoundTag) x);
            v.haraclar.put(h.kimlik, h);
        }
        // A negative stored tick is clamped to 0.
        v.eskiSunucuTick = Math.max(0, t.m_128454_("sunucuTick"));
        // When 'ekonomikGun' is missing the day stays -1 and is derived later by ekonomikGun().
        if (t.m_128441_("ekonomikGun")) {
            v.ekonomikGun = t.m_128454_("ekonomikGun");
            v.ekonomikGunTick = Math.max(0, t.m_128454_("ekonomikGunTick"));
        }
        // Merges the saved compound into the existing final tac tag.
        v.tac.m_128391_(t.m_128469_("tac"));
        CompoundTag ds = t.m_128469_("desenler");
        ds.m_128431_().forEach(ulke -> v.desenler.put(ulke, ds.m_128461_(ulke)));
        CompoundTag sg = t.m_128469_("sancaktarlar");
        // Group keys are parsed back from their UUID strings.
        sg.m_128431_().forEach(grup -> v.sancaktarlar.put(UUID.fromString(grup), sg.m_128342_(grup)));
        for (long konum : t.m_128467_("sokulecekBayraklar")) v.sokulecekBayraklar.add(konum);
        return v;
    }
}
