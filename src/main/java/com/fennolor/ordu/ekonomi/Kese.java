/*
 * Handles COIN carried by a player across the inventory, the offhand and an optional wallet
 * reached by reflection. bakiye sums all three. satinAl and sat work on an Islem, which copies the
 * main inventory slots, the offhand and the wallet contents and changes only those copies. Only
 * uygula writes them back, so an EKSIK or YER_YOK return leaves the player untouched. The wallet
 * methods are looked up once in Cuzdan. If any is null, cuzdan() returns null and the wallet is
 * simply skipped.
 */
package com.fennolor.ordu.ekonomi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Kese: oyuncunun üzerindeki COIN — envanter, ikinci el ve varsa Lightman cüzdanı.
 * Bakiye okuma ile satın alma / satış işlemlerini yürütür.
 */
public final class Kese {

    private Kese() {}

    /**
     * Lightman's Currency cüzdanına yansıma ile erişen yöntemler; mod yüklü değilse ya da
     * yöntem bulunamazsa null kalır.
     */
    private static final class Cuzdan {
        /** getWalletContainer(varlık) -> cüzdan yuvasının kabı */
        private static final java.lang.reflect.Method AL = bul(false);
        /** getWalletInventory(eşya) -> cüzdanın içeriği */
        private static final java.lang.reflect.Method ICERIK = bul(true);
        /** putWalletInventory(eşya, kap): içeriği cüzdan eşyasına yazar */
        private static final java.lang.reflect.Method YAZ = yazmaYontemi();

        /** cüzdan içeriği ya da cüzdan yuvası okuma yöntemini bulur */
        private static java.lang.reflect.Method bul(boolean icerik) {
            // The lookup stops here when the wallet mod is absent, so its classes are never
            // loaded.
            if (!net.minecraftforge.fml.ModList.get().isLoaded("lightmanscurrency")) return null;
            try {
                if (icerik)
                    return Class.forName("io.github.lightman314.lightmanscurrency.common.items.WalletItem")
                            .getMethod("getWalletInventory", ItemStack.class);
                return Class.forName("io.github.lightman314.lightmanscurrency.common.capability.wallet.WalletCapability")
                        .getMethod("getWalletContainer", net.minecraft.world.entity.Entity.class);
            } catch (ReflectiveOperationException e) {
                com.fennolor.ordu.OrduMod.LOG.warn("Lightman cüzdanına erişilemedi.", e);
                return null;
            }
        }

        private static java.lang.reflect.Method yazmaYontemi() {
            // The write method is searched for on the class that declares the contents method, so
            // it is null whenever that method is null.
            if (ICERIK == null) return null;
            try {
                return ICERIK.getDeclaringClass().getMethod("putWalletInventory",
                        ItemStack.class, net.minecraft.world.Container.class);
            } catch (NoSuchMethodException e) {
                com.fennolor.ordu.OrduMod.LOG.warn("Lightman cüzdanına işlem yazılamıyor.", e);
                return null;
            }
        }
    }

    /** cüzdan yuvası, cüzdan eşyasının kopyası ve cüzdanın içeriği */
    private record CuzdanVerisi(net.minecraft.world.Container yuva, ItemStack esya,
                                net.minecraft.world.Container icerik) {
        /**
         * Writes the contents into the copied wallet item, then puts that item back into slot 0 of
         * the wallet container. Because esya is a copy, skipping the second step would lose the
         * change. Reflection failures become an IllegalStateException.
         */
        void yaz() {
            try {
                Cuzdan.YAZ.invoke(null, esya, icerik);
                yuva.m_6836_(0, esya);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Lightman cüzdanı yazılamadı.", e);
            }
        }
    }

    private static CuzdanVerisi cuzdan(ServerPlayer p) {
        // All three reflected methods are needed. A missing one, or an empty wallet slot, yields
        // null.
        if (Cuzdan.AL == null || Cuzdan.ICERIK == null || Cuzdan.YAZ == null) return null;
        try {
            net.minecraft.world.Container yuva = (net.minecraft.world.Container) Cuzdan.AL.invoke(null, p);
            ItemStack esya = yuva.m_8020_(0).m_41777_();
            if (esya.m_41619_()) return null;
            net.minecraft.world.Container icerik = (net.minecraft.world.Container) Cuzdan.ICERIK.invoke(null, esya);
            return new CuzdanVerisi(yuva, esya, icerik);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Lightman cüzdanı okunamadı.", e);
        }
    }

    // ==== cüzdan okuyucusu ====

    /**
     * Envanter + ikinci el + cüzdan içeriğindeki COIN toplamı.
     */
    public static long bakiye(ServerPlayer p) {
        // The offhand is counted separately from Para.envanterde, and the wallet slots are added
        // below when a wallet is present.
        long tutar = Para.envanterde(p) + Para.deger(p.m_21206_());
        CuzdanVerisi c = cuzdan(p);
        if (c != null) {
            int sinir = c.icerik.m_6643_();
            for (int i = 0; i < sinir; i++) tutar += Para.deger(c.icerik.m_8020_(i));
        }
        return tutar;
    }

    // ==== satın al / sat ====

    public enum Sonuc { TAMAM, EKSIK, YER_YOK }

    /**
     * Satın alma: küçük sikkelerden başlayarak öder, sonra ürünü ve para üstünü verir.
     * Hepsi kopyalar üzerinde yapılır; ürün ya da para üstü sığmazsa oyuncuda hiçbir şey değişmez.
     */
    public static Sonuc satinAl(ServerPlayer p, long fiyat, ItemStack urun) {
        Islem islem = new Islem(p);
        boolean bastaYerVar = islem.yerVar(urun);

        long kalan = fiyat;
        // Denominations are tried smallest first, each taken from inventory and offhand before the
        // wallet. Example: a price of 25 with only three 10-coins takes all three, leaving kalan
        // at -5, and that 5 comes back as change.
        for (long deger : new long[]{1, 10, 100, 1_000, 10_000, 100_000}) {
            kalan = odeme(islem.elde, deger, kalan);
            kalan = odeme(islem.cuzdanda, deger, kalan);
        }
        if (kalan > 0) return Sonuc.EKSIK;
        // The product must fit before payment, as checked by yerVar on the untouched copies, and
        // it must also be addable after payment. Either failure discards the copies.
        if (!bastaYerVar || !islem.ekle(urun)) return Sonuc.YER_YOK;
        for (ItemStack para : Para.sikkeler(-kalan)) if (!islem.ekle(para)) return Sonuc.YER_YOK;
        islem.uygula();
        return Sonuc.TAMAM;
    }

    /** o değerdeki sikke yığınlarından kalanı düşer; fazla ödeme negatif kalan olarak döner */
    private static long odeme(List<ItemStack> esyalar, long deger, long kalan) {
        for (ItemStack st : esyalar) {
            if (kalan <= 0) break;
            // A stack counts as this denomination only when its value equals deger times its
            // count, which skips other items and other denominations.
            if (st.m_41619_() || Para.deger(st) != deger * st.m_41613_()) continue;
            // Example: kalan 25, deger 10 and a stack of 64 take (25+9)/10 = 3 coins, capped at
            // the stack size.
            int adet = (int) Math.min((kalan + deger - 1) / deger, st.m_41613_());   // tavana yuvarla
            st.m_41774_(adet);
            kalan -= adet * deger;
        }
        return kalan;
    }

    /** satış: ürünü envanterden düşer, karşılığında sikke verir */
    public static Sonuc sat(ServerPlayer p, ItemStack urun, long fiyat) {
        Islem islem = new Islem(p);
        // Only inventory and offhand copies are searched for the item being sold. The wallet is
        // not searched.
        int kalan = urun.m_41613_();

        java.util.function.Predicate<ItemStack> uygun = st -> !st.m_41619_() && ItemStack.m_150942_(st, urun);
        for (ItemStack st : islem.elde) {
            if (kalan == 0) break;
            if (!uygun.test(st)) continue;
            int adet = Math.min(kalan, st.m_41613_());
            st.m_41774_(adet);
            kalan -= adet;
        }
        if (kalan > 0) return Sonuc.EKSIK;

        // If the coins for fiyat do not fit, the item removals made above stay in the copies and
        // are discarded, so the player keeps the items.
        for (ItemStack para : Para.sikkeler(fiyat)) if (!islem.ekle(para)) return Sonuc.YER_YOK;
        islem.uygula();
        return Sonuc.TAMAM;
    }

    /** envanter, ikinci el ve cüzdan kopyaları; ancak uygula() ile oyuncuya yazılır */
    private static final class Islem {
        final ServerPlayer p;
        final CuzdanVerisi cuzdan;
        final List<ItemStack> elde = new ArrayList<>();
        final List<ItemStack> cuzdanda = new ArrayList<>();
        /**
         * The number of main inventory slots. elde holds one more entry, the offhand, at that
         * index.
         */
        final int yuva;

        Islem(ServerPlayer p) {
            this.p = p;
            this.cuzdan = cuzdan(p);
            this.yuva = p.m_150109_().f_35974_.size();
            for (ItemStack esya : p.m_150109_().f_35974_) elde.add(esya.m_41777_());
            elde.add(p.m_21206_().m_41777_());          // ikinci el: listenin son elemanı
            if (cuzdan != null) for (int n = cuzdan.icerik.m_6643_(), i = 0; i < n; i++)
                cuzdanda.add(cuzdan.icerik.m_8020_(i).m_41777_());
        }

        /** önce uyan yığınları doldurur, sonra boş yuvalara yerleştirir; hepsi sığdıysa true */
        boolean ekle(ItemStack urun) {
            // Works on a copy, so the caller's stack is not changed. Both loops stop before yuva,
            // so the offhand never receives items.
            ItemStack kalan = urun.m_41777_();
            for (int i = 0; i < yuva && !kalan.m_41619_(); i++) {
                ItemStack st = elde.get(i);
                if (st.m_41619_() || !ItemStack.m_150942_(st, kalan)) continue;
                // A matching stack is topped up only to its maximum size.
                int adet = Math.min(kalan.m_41613_(), st.m_41741_() - st.m_41613_());
                if (adet > 0) { st.m_41769_(adet); kalan.m_41774_(adet); }
            }
            for (int i = 0; i < yuva && !kalan.m_41619_(); i++) {
                if (!elde.get(i).m_41619_()) continue;
                int adet = Math.min(kalan.m_41613_(), kalan.m_41741_());
                // An empty slot gets a new stack of adet items, at most one full stack per slot.
                elde.set(i, kalan.m_255036_(adet));
                kalan.m_41774_(adet);
            }
            return kalan.m_41619_();
        }

        /** ekleme yapmadan ürünün sığıp sığmayacağını hesaplar */
        boolean yerVar(ItemStack urun) {
            int kalan = urun.m_41613_();
            for (int i = 0; i < yuva && kalan > 0; i++) {
                ItemStack st = elde.get(i);
                // An empty slot counts as a full stack of room, and a matching stack counts as its
                // free space. Example: 70 items with a maximum of 64, one empty slot and a
                // matching stack of 60 give 70-64-4 = 2 left over, so the result is false.
                if (st.m_41619_()) kalan -= urun.m_41741_();
                else if (ItemStack.m_150942_(st, urun)) kalan -= st.m_41741_() - st.m_41613_();
            }
            return kalan <= 0;
        }

        void uygula() {
            boolean degisti = false;
            // Only wallet slots that differ are written, and the wallet item is rewritten only if
            // at least one slot changed. Without a wallet, cuzdanda is empty and this loop does
            // nothing.
            for (int i = 0; i < cuzdanda.size(); i++) {
                ItemStack hedef = cuzdanda.get(i);
                if (!ItemStack.m_41728_(cuzdan.icerik.m_8020_(i), hedef)) {
                    cuzdan.icerik.m_6836_(i, hedef);
                    degisti = true;
                }
            }
            if (degisti) cuzdan.yaz();

            // The main slots are copied back first, then the offhand from the last element of
            // elde.
            for (int i = 0; i < yuva; i++) p.m_150109_().f_35974_.set(i, elde.get(i));
            p.m_150109_().f_35976_.set(0, elde.get(yuva));                 // ikinci el
            p.m_150109_().m_6596_();
        }
    }
}
