/*
 * A mutable holder for one tribute agreement, saved to NBT. yaz writes each field under a fixed
 * key, and oku rebuilds an agreement from the same keys. The optional collateral UUID is written
 * only when set and reads back as null when its key is absent.
 */
package com.fennolor.ordu.ekonomi;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

/**
 * Bir haraç anlaşması; NBT'ye yazılıp okunur.
 */
public class HaracAnlasmasi {

    public UUID kimlik;
    public String alan;
    public String veren;
    public long gunluk;
    public int kalanGun;
    public int borcGun;
    @Nullable
    public UUID teminat;

    public CompoundTag yaz() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("kimlik", kimlik);
        t.m_128359_("alan", alan);
        t.m_128359_("veren", veren);
        t.m_128356_("gunluk", gunluk);
        t.m_128405_("kalan", kalanGun);
        t.m_128405_("borc", borcGun);
        if (teminat != null) t.m_128362_("teminat", teminat);
        return t;
    }

    public static HaracAnlasmasi oku(CompoundTag t) {
        HaracAnlasmasi h = new HaracAnlasmasi();
        h.kimlik = t.m_128342_("kimlik");
        h.alan = t.m_128461_("alan");
        h.veren = t.m_128461_("veren");
        h.gunluk = t.m_128454_("gunluk");
        // The day counts are stored under "kalan" and "borc", not under the field names, so those
        // keys must match yaz or saved agreements read back wrong.
        h.kalanGun = t.m_128451_("kalan");
        h.borcGun = t.m_128451_("borc");
        h.teminat = t.m_128403_("teminat") ? t.m_128342_("teminat") : null;
        return h;
    }
}
