package com.fennolor.ordu.ekonomi;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Para sistemi. Parayı LightmansCurrency sikkeleri tutar:
 * coin_netherite 100.000 · coin_diamond 10.000 · coin_emerald 1.000 ·
 * coin_gold 100 · coin_iron 10 · coin_copper 1.
 */
public final class Para {

    private Para() {}

    //                                          netherite  diamond   emerald    gold  iron copper
    private static final String[] AD = {"netherite", "elmas", "zümrüt", "altın", "demir", "bakır"};
    /**
     * AD, KIMLIK and DEGER share indices, largest coin first. sikkeler and yaz rely on that order,
     * and al walks it backwards.
     */
    private static final String[] KIMLIK = {
            "coin_netherite", "coin_diamond", "coin_emerald", "coin_gold", "coin_iron", "coin_copper"};
    /** Sikkelerin COIN karşılıkları. */
    private static final long[] DEGER = {100_000, 10_000, 1_000, 100, 10, 1};

    /** Sikkeler ilk kullanımda bir kez çözülür ve önbelleğe alınır; bulunmayan sikke hava olur. */
    private static final class Sikkeler {
        /**
         * The holder class defers the registry lookup until Sikkeler is first touched, not when
         * Para loads.
         */
        static final Item[] ESYALAR = Arrays.stream(KIMLIK)
                .map(kimlik -> ForgeRegistries.ITEMS.getValue(
                        ResourceLocation.fromNamespaceAndPath("lightmanscurrency", kimlik)))
                .map(esya -> esya == null ? Items.f_41852_ : esya)
                .toArray(Item[]::new);
    }

    private static Item esya(int i) {
        return Sikkeler.ESYALAR[i];
    }

    /** Para sistemi aktif mi (LightmansCurrency kurulu mu). */
    public static boolean hazir() {
        // Index 5 is the copper coin. If it did not resolve, the whole coin system counts as
        // absent.
        return esya(5) != Items.f_41852_;
    }

    /** Bir yığının COIN değeri (sikke değilse 0). */
    public static long deger(ItemStack st) {
        if (st.m_41619_()) return 0;
        for (int i = 0; i < KIMLIK.length; i++) {
            // Example: a stack of 3 gold coins is worth 3 × 100 = 300.
            if (st.m_150930_(esya(i))) return DEGER[i] * st.m_41613_();
        }
        return 0;
    }

    /** Envanterdeki toplam COIN. */
    public static long envanterde(ServerPlayer oyuncu) {
        long t = 0;
        for (ItemStack st : oyuncu.m_150109_().f_35974_) t += deger(st);
        return t;
    }

    /** Envanterden tam olarak bu kadar COIN düşer (parçalayarak bozar). Yetmezse dokunmaz → false. */
    public static boolean al(ServerPlayer oyuncu, long miktar) {
        // Zero or negative amounts succeed without touching the inventory.
        if (miktar <= 0) return true;
        // Checked up front so an inventory that is short is never partly consumed.
        if (envanterde(oyuncu) < miktar) return false;
        long kalan = miktar;
        // En küçüklerden başla — gereksiz bozmasın.
        for (int i = KIMLIK.length - 1; i >= 0 && kalan > 0; i--) {
            Item e = esya(i);
            for (ItemStack st : oyuncu.m_150109_().f_35974_) {
                if (kalan <= 0) break;
                if (!st.m_150930_(e)) continue;
                // Tek yığın yetmiyorsa sonrakileriyle birlikte devam edecek.
                long gerek = (kalan + DEGER[i] - 1) / DEGER[i];
                int adet = (int) Math.min(gerek, st.m_41613_());
                st.m_41774_(adet);
                // A negative kalan is the overpayment. Example: paying 15 with one gold coin
                // leaves -85, which comes back as 8 iron and 5 copper.
                kalan -= adet * DEGER[i];
            }
        }
        // Bozarken fazla düşülen para üstü olarak geri verilir.
        if (kalan < 0) ver(oyuncu, -kalan);
        // Called once, after every stack has been shrunk in place.
        oyuncu.m_150109_().m_6596_();
        return true;
    }

    /** Üzerindeki tüm COIN'i alır ve toplamını döndürür. */
    public static long hepsiniAl(ServerPlayer oyuncu) {
        long t = 0;
        for (ItemStack st : oyuncu.m_150109_().f_35974_) {
            long d = deger(st);
            // Coin stacks are emptied in place; other stacks are left alone.
            if (d > 0) { t += d; st.m_41764_(0); }
        }
        oyuncu.m_150109_().m_6596_();
        return t;
    }

    /** Oyuncuya bu kadar COIN ver — sığmazsa yere düşer. */
    public static void ver(ServerPlayer oyuncu, long miktar) {
        for (ItemStack yigin : sikkeler(miktar)) {
            if (!oyuncu.m_150109_().m_36054_(yigin)) oyuncu.m_36176_(yigin, false);
        }
    }

    /** Bir COIN miktarını en ekonomik sikke yığınlarına böler. */
    public static List<ItemStack> sikkeler(long miktar) {
        List<ItemStack> cikti = new ArrayList<>();
        long kalan = miktar;
        for (int i = 0; i < KIMLIK.length; i++) {
            // Greedy split from the largest coin: 1250 → 1 emerald, 2 gold, 5 iron.
            long adet = kalan / DEGER[i];
            kalan -= adet * DEGER[i];
            Item e = esya(i);
            if (e == Items.f_41852_) continue;
            while (adet > 0) {
                // Stacks hold at most 64: 130 copper → 64, 64, 2.
                int parti = (int) Math.min(adet, 64);
                cikti.add(new ItemStack(e, parti));
                adet -= parti;
            }
        }
        return cikti;
    }

    /** "1.250.000" — sadece rakam, binlikler noktayla ayrılır. */
    public static String yazKisa(long miktar) {
        // The locale is fixed, so thousands use dots whatever the server locale is.
        NumberFormat bicim = NumberFormat.getIntegerInstance(Locale.forLanguageTag("tr-TR"));
        return bicim.format(miktar);
    }

    /** Uzun biçim: "1.480.000 COIN (14 netherite, 8 zümrüt)" — birden çok parça varsa ya da miktar 10 veya üstüyse birimler yazılır. */
    public static String yaz(long miktar) {
        StringBuilder cikti = new StringBuilder(yazKisa(miktar)).append(" COIN");
        List<String> parca = new ArrayList<>();
        long kalan = miktar;
        // Same greedy split as sikkeler, but every coin is named, whether or not it resolved.
        // Examples: 5 → "5 COIN", 10 → "10 COIN (1 demir)", 12 → "12 COIN (1 demir, 2 bakır)".
        for (int i = 0; i < DEGER.length; i++) {
            long adet = kalan / DEGER[i];
            kalan -= adet * DEGER[i];
            if (adet > 0) parca.add(adet + " " + AD[i]);
        }
        // Sadece birkaç bakırdan oluşuyorsa eklemeye gerek yok — kısa ve net kalsın.
        if (parca.size() > 1 || (parca.size() == 1 && miktar >= 10))
            cikti.append(" (").append(String.join(", ", parca)).append(")");
        return cikti.toString();
    }
}
