/*
 * Defines the mod's settings as two Forge configuration specs, both built once in the static
 * initializer when the class loads. A one-key client spec holds the coin panel toggle. A larger
 * spec groups every other value into sections: genel, talim, kamp, savas, ekonomi, hazine, bolge,
 * esaret, bayrak, sancaktar, gemi, lobi and rutbe. Each public field is a handle into one of these
 * specs, and callers read its current value through get(). listeDegeri turns a 1-based level into
 * a value from the per-level integer lists, clamping the level so a short or empty list still
 * gives a result.
 */
package com.fennolor.ordu;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Only a holder of static handles: it is final and has a private constructor, so it is never
 * subclassed or instantiated.
 */
public final class OrduAyar {
    /**
     * Assigned only at the very end of the static block. Every value defined on builder b before
     * that build() call becomes part of this spec.
     */
    public static final ForgeConfigSpec SPEC;

    // Kamp
    public static final ForgeConfigSpec.IntValue KAMP_ULKE_SINIRI;
    public static final ForgeConfigSpec.IntValue KAMP_ASKER_SINIRI;
    public static final ForgeConfigSpec.IntValue KAMP_YARICAP;
    public static final ForgeConfigSpec.IntValue KAMP_TAMPON;
    public static final ForgeConfigSpec.IntValue KAMP_SAHIPSIZ_DAKIKA;

    // Savaş kuralları
    public static final ForgeConfigSpec.BooleanValue SAVAS_KURALLARI;
    /**
     * The validator only checks that each element is a String; the default list holds WEDNESDAY
     * and SATURDAY.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SAVAS_GUNLERI;
    public static final ForgeConfigSpec.IntValue SAVAS_BASLANGIC;
    /**
     * Ranges differ from SAVAS_BASLANGIC because this hour is exclusive: with the defaults 20 and
     * 22 the window covers 20:00 through 21:59. The spec itself does not require the end to be
     * later than the start.
     */
    public static final ForgeConfigSpec.IntValue SAVAS_BITIS;
    public static final ForgeConfigSpec.ConfigValue<String> SAAT_DILIMI;
    public static final ForgeConfigSpec.IntValue ILAN_BEKLEME_SAAT;
    public static final ForgeConfigSpec.IntValue YENI_BEYLIK_KORUMA_SAAT;
    public static final ForgeConfigSpec.IntValue ATESKES_GUN;
    public static final ForgeConfigSpec.BooleanValue PVP_YALNIZ_SAVASTA;

    // Genel
    public static final ForgeConfigSpec.IntValue KOMUT_MENZILI;

    // Talim
    public static final ForgeConfigSpec.ConfigValue<String> PARA_ESYASI;
    /**
     * Index 0 is level 1, and so on; read it through listeDegeri rather than indexing directly, so
     * a list shorter than the level count still yields a value.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> TALIM_UCRETI;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> TALIM_DAKIKA;
    public static final ForgeConfigSpec.IntValue TALIM_EN_AZ_ASKER;

    // Lobi başlangıç paketi
    public static final ForgeConfigSpec.BooleanValue BASLANGIC_PAKETI;
    public static final ForgeConfigSpec.BooleanValue BASLANGIC_ALET;
    public static final ForgeConfigSpec.IntValue BASLANGIC_SIKKE;
    public static final ForgeConfigSpec.IntValue BASLANGIC_EKMEK;

    // Ekonomi
    public static final ForgeConfigSpec.BooleanValue MADEN_ODULU;
    public static final ForgeConfigSpec.IntValue HARAC_GUNLUK_EN_FAZLA;
    public static final ForgeConfigSpec.IntValue HARAC_GUN_EN_FAZLA;
    public static final ForgeConfigSpec.IntValue OYUN_GUNU_TICK;

    // Hazine
    public static final ForgeConfigSpec.BooleanValue VALI_OTOMATIK_AKTAR;
    public static final ForgeConfigSpec.IntValue VALI_AKTARIM_ESIGI;

    // Bölge ve valiler
    public static final ForgeConfigSpec.IntValue BOLGE_YARICAP;
    public static final ForgeConfigSpec.IntValue BOLGE_UST_YARICAP;
    public static final ForgeConfigSpec.IntValue BOLGE_BEDEL;
    public static final ForgeConfigSpec.IntValue VALI_ADET;
    public static final ForgeConfigSpec.IntValue VALI_EK_BEDEL;
    public static final ForgeConfigSpec.IntValue VALI_BUTCE;
    public static final ForgeConfigSpec.IntValue HAZINE_REZERVI;
    public static final ForgeConfigSpec.IntValue VALI_BAGLILIK;
    public static final ForgeConfigSpec.BooleanValue VALI_ISYAN;

    // İstemci
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final ForgeConfigSpec.BooleanValue SIKKE_PANELI;

    // Esaret
    public static final ForgeConfigSpec.BooleanValue OYUNCU_ESARETI;

    // Arazi ve bayraklar
    public static final ForgeConfigSpec.IntValue ANA_YARICAP;
    public static final ForgeConfigSpec.IntValue SINIR_YARICAP;
    public static final ForgeConfigSpec.IntValue SINIR_EN_FAZLA;
    public static final ForgeConfigSpec.IntValue ANA_UCRET;
    public static final ForgeConfigSpec.IntValue ANA_HAZINE_PAYI;
    public static final ForgeConfigSpec.IntValue SINIR_NUFUS;
    public static final ForgeConfigSpec.IntValue SINIR_BEKLEME_SAAT;
    public static final ForgeConfigSpec.IntValue KARAKOL_UCRET;
    public static final ForgeConfigSpec.IntValue KARAKOL_YARICAP;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> SINIR_UCRETLERI;

    // Sancaktar etkisi
    public static final ForgeConfigSpec.BooleanValue SANCAKTAR_ETKI;

    // Gemi
    public static final ForgeConfigSpec.BooleanValue GEMI_OTOMATIK;

    // Rütbe işaretleri (ad sohbeti): ad fark etmez büyük/küçük harf
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> KURUCULAR;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> YONETICILER;

    // Fetih
    public static final ForgeConfigSpec.IntValue FETIH_ALANI;
    public static final ForgeConfigSpec.IntValue FETIH_SINIR_SN;
    public static final ForgeConfigSpec.IntValue FETIH_ANA_SN;
    public static final ForgeConfigSpec.IntValue FETIH_KARAKOL_SN;

    static {
        // The client builder is built before the common one and never pushes a section, so
        // sikkePaneli sits at the top level of its spec.
        ForgeConfigSpec.Builder istemci = new ForgeConfigSpec.Builder();
        SIKKE_PANELI = istemci.define("sikkePaneli", true);
        CLIENT_SPEC = istemci.build();

        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Each push opens a named section and its matching pop closes it. Every key defined
        // between them gets that section as its path, so a missing pop would nest all later keys
        // under the wrong section.
        b.push("genel");
        // defineInRange attaches bounds, here 16 to 256 blocks, to the value; the default 96 must
        // lie inside them.
        KOMUT_MENZILI = b.comment("Oyuncunun emir verebildiği askerlerin en uzak mesafesi (blok).")
                .defineInRange("komutMenzili", 96, 16, 256);

        b.pop();
        b.push("talim");
        PARA_ESYASI = b.comment("Talim ücretinin ödendiği eşya (Lightman's Currency bakır sikke).")
                .define("paraEsyasi", "lightmanscurrency:coin_copper");
        TALIM_UCRETI = b.comment("Seviye 1, 2 ve 3 için asker başına ücret (adet).")
                .defineList("askerBasinaUcret", List.of(4, 8, 16),
                        o -> o instanceof Integer i && i >= 0);
        TALIM_DAKIKA = b.comment("Seviye 1, 2 ve 3 için talim süresi (dakika).")
                .defineList("dakika", List.of(10, 20, 30),
                        o -> o instanceof Integer i && i >= 0);
        // The 24-block distance appears only in the comment text; this key stores just the count,
        // from 1 to 64.
        TALIM_EN_AZ_ASKER = b.comment("Talime başlamak için oyuncunun yanında (24 blok) olması gereken en az asker.")
                .defineInRange("enAzAsker", 4, 1, 64);
        b.pop();

        b.push("kamp");
        // A value of 0 is inside the allowed range, which means zero camps.
        KAMP_ULKE_SINIRI = b.comment("Bir ülkenin (ülkesi yoksa oyuncunun) aynı anda kurabileceği kamp sayısı.")
                .defineInRange("ulkeBasinaKamp", 2, 0, 20);
        KAMP_ASKER_SINIRI = b.comment("Bir kampta en fazla kaç asker nöbet tutar.")
                .defineInRange("kampBasinaAsker", 12, 1, 64);
        KAMP_YARICAP = b.comment("Kampın savunma yarıçapı (blok).")
                .defineInRange("yaricap", 24, 8, 64);
        KAMP_TAMPON = b.comment("Savaşta olunmayan bir ülkenin toprağına en az uzaklık (blok).")
                .defineInRange("tampon", 32, 0, 128);
        // Allowed from 0 to 120 minutes, default 5.
        KAMP_SAHIPSIZ_DAKIKA = b.comment("Kamp sahibi bu kadar dakika çevrimdışıysa kamp oyunculara saldırmaz (yaratıklarla savaşmaya devam eder).")
                .defineInRange("sahipsizDakika", 5, 0, 120);
        b.pop();

        b.push("savas");
        SAVAS_KURALLARI = b.comment("Savaş kuralları açık mı (savaş saatleri, ilan sonrası bekleme, ateşkes, başkent).")
                .define("acik", true);
        SAVAS_GUNLERI = b.comment("Kuşatma yapılabilen günler: MONDAY ... SUNDAY")
                .defineList("gunler", List.of("WEDNESDAY", "SATURDAY"), o -> o instanceof String);
        SAVAS_BASLANGIC = b.comment("Savaş saatinin başladığı saat (0-23).")
                .defineInRange("baslangicSaat", 20, 0, 23);
        SAVAS_BITIS = b.comment("Savaş saatinin bittiği saat (1-24, bu saat dahil değil).")
                .defineInRange("bitisSaat", 22, 1, 24);
        SAAT_DILIMI = b.comment("Saat dilimi.")
                .define("saatDilimi", "Europe/Istanbul");
        ILAN_BEKLEME_SAAT = b.comment("Savaş ilanından sonra kuşatmaların başlayabilmesi için geçmesi gereken süre (saat).")
                .defineInRange("ilanBeklemeSaat", 24, 0, 168);
        // The comment text states that 0 switches the protection off; the range starts at 0 to
        // allow it.
        YENI_BEYLIK_KORUMA_SAAT = b.comment("İlk ana bayrakla başlayan savaş koruması (gerçek saat). 0 kapatır.")
                .defineInRange("yeniBeylikKorumaSaat", 48, 0, 168);
        ATESKES_GUN = b.comment("Bir toprak fethedildikten sonra aynı iki ülke arasındaki ateşkes (gün).")
                .defineInRange("ateskesGun", 3, 0, 30);
        PVP_YALNIZ_SAVASTA = b.comment("Farklı ülkelerin oyuncu ve askerleri birbirine yalnız savaştayken ve savaş saatinde hasar verebilir.")
                .define("pvpYalnizSavasta", true);
        b.pop();

        b.push("ekonomi");
        MADEN_ODULU = b.comment("Doğal cevher kazana sikke verilsin mi.")
                .define("madenOdulu", true);
        HARAC_GUNLUK_EN_FAZLA = b.comment("Haraçta günlük en fazla tutar (bakır sikke).")
                .defineInRange("haracGunlukEnFazla", 50, 1, 1_000_000);
        HARAC_GUN_EN_FAZLA = b.comment("Haraç en fazla kaç oyun günü sürer.")
                .defineInRange("haracGunEnFazla", 10, 1, 100);
        // Bounds in ticks at 20 per second: the minimum 1200 is 60 seconds, and the maximum
        // 1,728,000 is 86,400 seconds, i.e. 24 hours. The default 24000 is 20 minutes.
        OYUN_GUNU_TICK = b.comment("Bir haraç günü kaç tick (20 tick = 1 sn; 24000 = Minecraft günü, uykuyla atlanmaz).")
                .defineInRange("oyunGunuTick", 24000, 1200, 1_728_000);
        b.pop();

        b.push("hazine");
        VALI_OTOMATIK_AKTAR = b.comment("Vergi toplama saatinden sonra Vali sandığındaki fazlayı ana hazineye geçir.")
                .define("valiOtomatikAktar", false);
        VALI_AKTARIM_ESIGI = b.comment("Otomatik aktarımda Vali sandığında bırakılan bakır sikke.")
                .defineInRange("valiAktarimEsigi", 32, 0, 3456);
        b.pop();

        b.push("bolge");
        // Keys in this section are defined without comment text. Both radius keys share the 10000
        // ceiling, and no rule in the spec ties the default radius (1024) to the maximum radius
        // (10000).
        BOLGE_YARICAP = b.defineInRange("varsayilanYaricap", 1024, 256, 10000);
        BOLGE_UST_YARICAP = b.defineInRange("maksimumYaricap", 10000, 256, 10000);
        BOLGE_BEDEL = b.defineInRange("kurulumBedeli", 50, 0, 100000);
        // The range 1 to 5 has its default at the upper bound, so the limit can only be lowered
        // from the default.
        VALI_ADET = b.defineInRange("valiSiniri", 5, 1, 5);
        VALI_EK_BEDEL = b.defineInRange("ekValiBedeli", 40, 0, 100000);
        VALI_BUTCE = b.defineInRange("varsayilanButce", 24, 0, 500);
        HAZINE_REZERVI = b.defineInRange("hazineRezervi", 20, 0, 10000);
        VALI_BAGLILIK = b.defineInRange("baglilikBedeli", 25, 0, 10000);
        VALI_ISYAN = b.define("valiIsyani", true);
        b.pop();

        b.push("esaret");
        OYUNCU_ESARETI = b.define("oyuncuEsareti", true);
        b.pop();

        b.push("bayrak");
        // The comment's estimate follows from the radius: 500 blocks either way gives a diameter
        // of about 1000 blocks.
        ANA_YARICAP = b.comment("Ana bayrağın toprağının yarıçapı (blok). 500 = yaklaşık 1 km çap.")
                .defineInRange("anaYaricap", 500, 32, 576);
        SINIR_YARICAP = b.comment("Sınır bayrağının toprağının yarıçapı (blok).")
                .defineInRange("sinirYaricap", 150, 16, 300);
        SINIR_EN_FAZLA = b.comment("Bir ülkenin satın alabileceği en fazla sınır bayrağı.")
                .defineInRange("sinirEnFazla", 4, 0, 20);
        ANA_UCRET = b.comment("Ana bayrağın kişisel keseden ödenen bedeli.")
                .defineInRange("anaUcret", 200, 0, 1_000_000);
        ANA_HAZINE_PAYI = b.comment("Ana bayrak bedelinden hazineye geçen pay.")
                .defineInRange("anaHazinePayi", 60, 0, 1_000_000);
        // Each element must be an Integer from 0 to 10,000,000. The default list has four entries,
        // matching the default of 4 for sinirEnFazla.
        SINIR_UCRETLERI = b.comment("Sırasıyla sınır bayrağı bedelleri; ana hazineden ödenir.")
                .defineList("sinirUcretleri", List.of(250, 400, 600, 900),
                        o -> o instanceof Integer i && i >= 0 && i <= 10_000_000);
        SINIR_NUFUS = b.comment("Sınır bayrağı için gereken Recruits nüfusu.")
                .defineInRange("sinirNufus", 10, 0, 100_000);
        SINIR_BEKLEME_SAAT = b.comment("Önceki bayrak kuruluşundan sonra beklenecek gerçek saat.")
                .defineInRange("sinirBeklemeSaat", 24, 0, 720);
        KARAKOL_UCRET = b.comment("Karakol bayrağının ücreti (bakır sikke, hazineden).")
                .defineInRange("karakolUcret", 120, 0, 10_000_000);
        KARAKOL_YARICAP = b.comment("Karakolun çevresinde savaş saatinde saldıranların blok koyup kırabildiği alan (blok).")
                .defineInRange("karakolYaricap", 32, 8, 96);
        // The fetih keys are placed inside the bayrak section, since no new push happens before
        // them. The three following durations are in seconds, each between 5 and 3600.
        FETIH_ALANI = b.comment("Bayrağı tutmak için bayrağa en fazla uzaklık (blok).")
                .defineInRange("fetihAlani", 16, 3, 32);
        FETIH_SINIR_SN = b.comment("Sınır bayrağını ele geçirmek için dayanılacak süre (sn).")
                .defineInRange("fetihSinirSn", 90, 5, 3600);
        FETIH_ANA_SN = b.comment("Başkent meydanının çekişmesiz tutulması gereken süre (sn).")
                .defineInRange("fetihBaskentSn", 720, 5, 3600);
        FETIH_KARAKOL_SN = b.comment("Karakolu yıkmak için dayanılacak süre (sn).")
                .defineInRange("fetihKarakolSn", 30, 5, 3600);
        // Closes bayrak, and the next push opens sancaktar at the top level rather than nested.
        b.pop();
        b.push("sancaktar");
        SANCAKTAR_ETKI = b.comment("Sancaktar çevresindeki ülke askerlerine Direnç I verir. Düşerse Yavaşlık I uygular.")
                .define("etkiler", true);
        b.pop();

        b.push("gemi");
        GEMI_OTOMATIK = b.comment("Oyuncu gemiye binince seçili taburu boş koltuklara çağırır.")
                .define("otomatik", false);
        b.pop();

        b.push("lobi");
        BASLANGIC_PAKETI = b.comment("İlk dünya geçişinde başlangıç paketi ver.")
                .define("baslangicPaketi", true);
        // These lobi keys have no comment text and are defined in a different order than their
        // fields are declared; order in the file only affects how keys are laid out.
        BASLANGIC_SIKKE = b.defineInRange("bakirSikke", 8, 0, 64);
        BASLANGIC_EKMEK = b.defineInRange("ekmek", 6, 0, 64);
        BASLANGIC_ALET = b.define("tasAletler", true);
        b.pop();

        b.push("rutbe");
        // The default list holds a single example name; the comment says names match regardless of
        // case.
        KURUCULAR = b.comment("Adının önünde [KURUCU] yazan oyuncular (oyuncu adı, büyük/küçük harf fark etmez).")
                .defineList("kurucular", List.of("ornekoyuncu"), o -> o instanceof String);
        YONETICILER = b.comment("Adının önünde [YÖNETİCİ] yazan oyuncular.")
                .defineList("yoneticiler", List.of(), o -> o instanceof String);
        b.pop();
        // Builds the common spec from everything defined on b above; this must come after the last
        // pop so no section is left open.
        SPEC = b.build();
    }

    /**
     * Private so the class is never instantiated; all access goes through the static fields.
     */
    private OrduAyar() {
    }

    /** Seviyeye uygun listeden değer; liste kısaysa son değer kullanılır. */
    public static int listeDegeri(ForgeConfigSpec.ConfigValue<List<? extends Integer>> liste, int seviye) {
        // Reads the list currently held by the config handle.
        List<? extends Integer> l = liste.get();
        // Returns 0 for an empty list, so the index clamp below never has to deal with size 0,
        // where it would produce -1.
        if (l.isEmpty()) {
            return 0;
        }
        // Turns the 1-based level into an index and clamps it to the list. With the default [4, 8,
        // 16]: level 1 gives index 0, value 4. Level 3 gives index 2, value 16. Level 5 gives
        // min(4, 2) = 2, value 16, so the last entry is reused. Level 0 gives max(0, -1) = 0,
        // value 4.
        int i = Math.max(0, Math.min(seviye - 1, l.size() - 1));
        return l.get(i);
    }
}
