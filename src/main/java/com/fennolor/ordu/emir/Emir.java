package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tabur emirlerinin tabanı.
 *
 * Yaşam döngüsü: baslat() bir kez, ardından tik başına isle(); isle() false dönünce emir biter.
 * birak() emir bırakılınca askerleri serbest bırakır.
 */
public abstract class Emir {

    public final UUID grup;
    public final UUID sahip;
    public final String taburAdi;
    protected final ServerLevel seviye;
    /** Emre giren askerlerin kimlikleri. */
    protected final Set<UUID> askerler = new LinkedHashSet<>();
    protected final Random rnd = new Random();
    protected int yas;
    protected String asama = "";

    protected Emir(ServerLevel seviye, UUID grup, UUID sahip, String taburAdi,
                   Collection<AbstractRecruitEntity> askerler) {
        this.seviye = seviye;
        this.grup = grup;
        this.sahip = sahip;
        this.taburAdi = taburAdi;
        // Duplicate soldiers collapse into one entry; insertion order is kept.
        for (AbstractRecruitEntity a : askerler) this.askerler.add(a.m_20148_());
    }

    /** Emrin adı — durum satırında görünür. */
    public abstract String ad();

    /** Emir başlarken bir kez çağrılır. */
    public abstract void baslat();

    /** Tik başına süreç. false = emir bitti. */
    public abstract boolean isle();

    /** Emir bırakılınca askerleri serbest bırakır. */
    public void birak() {
        for (AbstractRecruitEntity a : yuklu()) Birlik.sifirla(a);
    }

    /** Oyuncu emri elle bıraktığında çağrılır. */
    public void elleBirak() {}

    /** Kalıcı emir mi. */
    public boolean kalici() { return false; }

    /** Ad ve aşamadan oluşan durum satırı. */
    public String durum() {
        // An empty stage shows the name alone.
        return ad() + (asama.isEmpty() ? "" : " - " + asama);
    }

    public boolean icerir(UUID asker) { return askerler.contains(asker); }

    /** Emre giren askerlerin kimlikleri. */
    public Set<UUID> askerKimlikleri() { return askerler; }

    /** Emrin dünyası. */
    public ServerLevel seviye() { return seviye; }

    // ----- ortak yardımcılar -----

    protected List<AbstractRecruitEntity> yuklu() {
        return liste(askerler);
    }

    /** Verilen kimliklerden yüklü ve hâlâ bu sahibe/gruba ait olanları döndür; ayrılanları emirden
     *  de çıkar. */
    protected List<AbstractRecruitEntity> liste(Collection<UUID> kimlik) {
        // Side effect: askerler shrinks here, so any yuklu() call can drop soldiers from the order
        // for good.
        List<AbstractRecruitEntity> l = Birlik.yukluAskerler(seviye, kimlik);
        // Başka sahibe ya da gruba geçmiş askerler artık bu emrin askeri değil.
        for (AbstractRecruitEntity a : l)
            if (!Birlik.hala(a, sahip, grup)) askerler.remove(a.m_20148_());
        // Also drops ids not in askerler, so a subclass list such as onHat is cut to current
        // members.
        l.removeIf(a -> !askerler.contains(a.m_20148_()));
        return l;
    }

    protected void sahibe(Component c) {
        // The owner may be offline; then the message is dropped.
        ServerPlayer p = seviye.m_7654_().m_6846_().m_11259_(sahip);
        if (p != null) p.m_213846_(c);
    }

    protected void sahibeAnlik(String metin) {
        ServerPlayer p = seviye.m_7654_().m_6846_().m_11259_(sahip);
        if (p != null) p.m_5661_(Mesaj.uyari(taburAdi + ": " + metin), true);
    }

    /** Aşamayı değiştir — yalnız değişince sahibe haber ver. */
    protected void asama(String yeni) {
        // Repeating the same stage sends nothing, so a caller can set it every tick.
        if (yeni.equals(asama)) return;
        asama = yeni;
        sahibeAnlik(ad() + " - " + yeni);
    }

    /** Eğitim seviyesi 0..3 → yavaşlık çarpanı (0'da 1,75, 3'te 1). */
    protected static double yavaslik(int seviye) {
        // The level is clamped to 0..3: 1 → 1.5, 2 → 1.25. Out-of-range values act as the nearest
        // end.
        return 1 + (3 - Math.max(0, Math.min(3, seviye))) * 0.25;
    }

    /** Eğitim seviyesi 0..3 → saf açma payı (0'da 2,4, 3'te 0). */
    protected static double sapma(int seviye) {
        // Clamped like yavaslik: 1 → 1.6, 2 → 0.8.
        return (3 - Math.max(0, Math.min(3, seviye))) * 0.8;
    }
}
