/*
 * Declares the world-generation and raid settings as one Forge config spec. All entries are built
 * once in the static initializer, in declaration order, under a single "dunya" section, and stored
 * in public static value handles that other code reads. The settings cover NPC lordships and
 * kingdoms, abandoned castles, barbarian camps, their spacing from spawn, coin rewards, respawn
 * delays, capture time and night raids.
 */
package com.fennolor.ordu.dunya;

import net.minecraftforge.common.ForgeConfigSpec;

/** Dünya ayarları: NPC beylikleri, terk edilmiş şatolar, barbar kampları. */
public final class DunyaAyar {

    /**
     * Assigned only after every entry is defined, because build() freezes the builder's contents
     * into the spec.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ETKIN;
    public static final ForgeConfigSpec.IntValue BEYLIK_SAYISI;
    public static final ForgeConfigSpec.IntValue KRALLIK_SAYISI;
    public static final ForgeConfigSpec.IntValue HARABE_SAYISI;
    public static final ForgeConfigSpec.IntValue KAMP_SAYISI;
    public static final ForgeConfigSpec.IntValue EN_YAKIN;
    public static final ForgeConfigSpec.IntValue EN_UZAK;
    public static final ForgeConfigSpec.IntValue ARALIK;

    public static final ForgeConfigSpec.IntValue BEYLIK_ODUL;
    public static final ForgeConfigSpec.IntValue KRALLIK_ODUL;
    public static final ForgeConfigSpec.IntValue HARABE_ODUL;
    public static final ForgeConfigSpec.IntValue KAMP_ODUL;

    public static final ForgeConfigSpec.IntValue BEYLIK_YENILENME_GUN;
    public static final ForgeConfigSpec.IntValue KAMP_YENILENME_GUN;

    /** Muhafızları yenilen kaleyi almak için sancağın dibinde durma süresi (sn). */
    public static final ForgeConfigSpec.IntValue FETIH_SN;

    public static final ForgeConfigSpec.BooleanValue BASKIN_ETKIN;
    public static final ForgeConfigSpec.IntValue BASKIN_SANS;
    public static final ForgeConfigSpec.IntValue BASKIN_MENZIL;
    public static final ForgeConfigSpec.IntValue BASKIN_KORUMA_SAAT;

    static {
        // Each comment() call labels the define that follows it in the generated config file.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // push opens the "dunya" section, so every key below is nested under it until the matching
        // pop.
        b.comment("Dünyadaki NPC beylikleri, krallık, terk edilmiş şatolar ve yamyam barbar kampları")
         .push("dunya");
        ETKIN = b.comment("Kapalıysa yeni yer kurulmaz, baskın olmaz; mevcut yapılar dünyada kalır.")
            .define("etkin", true);
        BEYLIK_SAYISI = b.comment("NPC beyliği (kale + muhafız + devriye gezen bey)")
            .defineInRange("beylikSayisi", 4, 0, 12);
        KRALLIK_SAYISI = b.comment("Büyük NPC krallığı (daha büyük kale, daha güçlü muhafız)")
            .defineInRange("krallikSayisi", 1, 0, 3);
        HARABE_SAYISI = b.comment("Terk edilmiş şato (birkaç eşkıya, bir sandık; temizlenince yerleşilebilir)")
            .defineInRange("harabeSayisi", 5, 0, 15);
        KAMP_SAYISI = b.comment("Yamyam barbar kampı (gece köylere baskın yapar)")
            .defineInRange("kampSayisi", 6, 0, 15);
        // The near and far limits are range-checked separately, so a file can hold enYakin 20000
        // with enUzak 300 without either value leaving its own range.
        EN_YAKIN = b.comment("Dünya doğuş noktasına en yakın mesafe (blok)")
            .defineInRange("enYakin", 350, 100, 20000);
        EN_UZAK = b.comment("Dünya doğuş noktasına en uzak mesafe (blok)")
            .defineInRange("enUzak", 2200, 300, 30000);
        // This minimum gap between any two sites is a separate setting from the
        // distance-from-spawn limits above.
        ARALIK = b.comment("İki yer arasındaki en az mesafe (blok)")
            .defineInRange("aralik", 280, 64, 5000);

        BEYLIK_ODUL = b.comment("Bir NPC beyliği kalesi ele geçirilince sandığa konan sikke")
            .defineInRange("beylikOdul", 100, 0, 5000);
        KRALLIK_ODUL = b.comment("Krallık kalesi ele geçirilince sandığa konan sikke")
            .defineInRange("krallikOdul", 250, 0, 10000);
        HARABE_ODUL = b.comment("Terk edilmiş şato sandığındaki sikke (bir kez)")
            .defineInRange("harabeOdul", 20, 0, 1000);
        KAMP_ODUL = b.comment("Barbar kampı temizlenince kazan sandığına konan sikke")
            .defineInRange("kampOdul", 30, 0, 1000);

        BEYLIK_YENILENME_GUN = b.comment("Düşen NPC beyliği kaç oyun günü sonra kalesini geri alır")
            .defineInRange("beylikYenilenmeGun", 7, 1, 100);
        KAMP_YENILENME_GUN = b.comment("Temizlenen barbar kampı kaç oyun günü sonra başka yerde yeniden kurulur")
            .defineInRange("kampYenilenmeGun", 4, 1, 100);

        FETIH_SN = b.comment("Muhafızları yenilen kaleyi almak için sancağın dibinde durma süresi (saniye)")
            .defineInRange("fetihSn", 30, 5, 600);

        BASKIN_ETKIN = b.comment("Barbarlar gece oyuncu köylerine baskın yapsın mı")
            .define("baskinEtkin", true);
        // A value of 0 gives a camp no chance to raid on any night, and 100 makes a raid certain
        // every night.
        BASKIN_SANS = b.comment("Her gece, her kamp için baskın olasılığı (yüzde)")
            .defineInRange("baskinSans", 35, 0, 100);
        BASKIN_MENZIL = b.comment("Kampın baskın yapabileceği en uzak Ana bayrak (blok)")
            .defineInRange("baskinMenzil", 600, 100, 5000);
        // Counted in real-world hours, unlike the two respawn settings above, which count in-game
        // days; a value of 0 gives no protection window.
        BASKIN_KORUMA_SAAT = b.comment("Yeni kurulan beyliğe baskın yapılmayan süre (gerçek saat)")
            .defineInRange("baskinKorumaSaat", 48, 0, 720);
        // The pop must balance the earlier push before build() is called.
        b.pop();
        SPEC = b.build();
    }

    /**
     * The private constructor blocks instances, since the class only holds static config handles.
     */
    private DunyaAyar() {}
}
