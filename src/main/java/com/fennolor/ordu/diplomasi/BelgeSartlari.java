/*
 * Defines the editable terms of each document type, each with an inclusive range, a default and an
 * optional set of allowed values. alanlar rebuilds that table on every call, so varsayilan,
 * degistir and adlar always agree on which fields exist. degistir validates text input before
 * writing it into the document's terms. etiket and goster turn field names and stored values into
 * display text.
 */
package com.fennolor.ordu.diplomasi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Belge türüne özel şart alanları ve doğrulaması. */
public final class BelgeSartlari {
    private BelgeSartlari() {}

    /**
     * A value must lie within alt..ust, and when secenekler is non-empty it must also be one of
     * them. For the HARAC aralik field, 3 passes but 2 fails.
     */
    private record Alan(int alt, int ust, int varsayilan, List<Integer> secenekler) {
        boolean gecerli(int deger) {
            return deger >= alt && deger <= ust && (secenekler.isEmpty() || secenekler.contains(deger));
        }
    }

    /**
     * Every type gets sure (1–30 days, default 7). The LinkedHashMap keeps insertion order, so
     * sure is listed first. Types with no case of their own, such as ITTIFAK, have sure only.
     */
    private static Map<String, Alan> alanlar(BelgeTuru tur) {
        Map<String, Alan> alanlar = new LinkedHashMap<>();
        alanlar.put("sure", aralik(1, 30, 7));
        switch (tur) {
            case HARAC -> {
                alanlar.put("coin", aralik(1, 500, 10));
                alanlar.put("aralik", new Alan(1, 7, 1, List.of(1, 3, 7)));
                alanlar.put("teminat", aralik(0, Integer.MAX_VALUE, 0));
            }
            case BARIS, ATESKES, SALDIRMAZLIK -> {
                alanlar.put("coin", aralik(0, 500, 0));
                alanlar.put("iade", aralik(0, 1, 0));
                alanlar.put("devredilen", aralik(0, Integer.MAX_VALUE, 0));
                // Default 1 means peace keeps existing tribute unless this term is cleared.
                alanlar.put("harac_kalsin", aralik(0, 1, 1));
            }
            case TICARET -> {
                alanlar.put("coin", aralik(0, 500, 0));
                alanlar.put("adet", aralik(0, 64, 0));
                alanlar.put("kota", aralik(1, 16, 1));
                alanlar.put("aralik", aralik(1, 30, 1));
                alanlar.put("gecis", aralik(0, 1, 1));
            }
            case TOPRAK -> {
                alanlar.put("coin", aralik(1, 5_000, 40));
                alanlar.put("devredilen", aralik(0, Integer.MAX_VALUE, 0));
            }
            case FIDYE -> {
                alanlar.put("coin", aralik(1, 500, 25));
                alanlar.put("esir", aralik(0, Integer.MAX_VALUE, 0));
            }
            case TAKAS -> {
                alanlar.put("esir", aralik(0, Integer.MAX_VALUE, 0));
                alanlar.put("esir2", aralik(0, Integer.MAX_VALUE, 0));
            }
            default -> { }
        }
        return alanlar;
    }

    private static Alan aralik(int alt, int ust, int varsayilan) {
        return new Alan(alt, ust, varsayilan, List.of());
    }

    static CompoundTag varsayilan(BelgeTuru tur) {
        CompoundTag veri = new CompoundTag();
        alanlar(tur).forEach((ad, alan) -> veri.m_128405_(ad, alan.varsayilan()));
        return veri;
    }

    /**
     * TICARET's mal field takes a resource id of at most 100 characters, stored in its normalized
     * form. Every other field must be known for the type and must parse as an int that passes
     * Alan.gecerli. For example, "600" for TICARET coin, "abc", or an unknown name all return
     * false and leave the terms unchanged.
     */
    static boolean degistir(Antlasma belge, String ad, String deger) {
        if (belge.tur() == BelgeTuru.TICARET && ad.equals("mal")) {
            if (ResourceLocation.m_135820_(deger) == null || deger.length() > 100) return false;
            belge.sartlar().m_128359_(ad, ResourceLocation.m_135820_(deger).toString());
            return true;
        }
        Alan alan = alanlar(belge.tur()).get(ad);
        if (alan == null) return false;
        try {
            int sayi = Integer.parseInt(deger);
            if (!alan.gecerli(sayi)) return false;
            belge.sartlar().m_128405_(ad, sayi);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static List<String> adlar(BelgeTuru tur) {
        // mal is not in the table, because it holds text rather than a number, so it is appended
        // last for TICARET.
        ArrayList<String> adlar = new ArrayList<>(alanlar(tur).keySet());
        if (tur == BelgeTuru.TICARET) adlar.add("mal");
        return adlar;
    }

    /**
     * Unknown names come back unchanged as their own label.
     */
    static String etiket(String alan) {
        return switch (alan) {
            case "sure" -> "Süre"; case "coin" -> "Bedel"; case "aralik" -> "Aralık";
            case "teminat" -> "Teminat bayrağı"; case "devredilen" -> "Devredilen bayrak";
            case "iade" -> "Esir iadesi"; case "harac_kalsin" -> "Haraç sürsün";
            case "adet" -> "Adet"; case "kota" -> "Günlük kota"; case "gecis" -> "Geçiş izni";
            case "esir" -> "Esir"; case "esir2" -> "Karşı esir"; case "mal" -> "Mal";
            default -> alan;
        };
    }

    static String goster(Antlasma b, String alan) {
        return switch (alan) {
            // A stored mirasCoin long takes precedence over the coin term when present.
            case "coin" -> (b.veri().m_128441_("mirasCoin")
                    ? b.veri().m_128454_("mirasCoin") : b.sayi(alan)) + " COIN";
            case "sure", "aralik" -> b.sayi(alan) + " gün";
            case "iade", "harac_kalsin", "gecis" -> b.secenek(alan) ? "Evet" : "Hayır";
            // These fields hold ids. 0 means none is set and shows as "Yok"; otherwise the value
            // shows as "#5".
            case "teminat", "devredilen", "esir", "esir2" -> b.sayi(alan) > 0 ? "#" + b.sayi(alan) : "Yok";
            case "mal" -> b.yazi(alan).isBlank() ? "Yok" : b.yazi(alan);
            default -> Integer.toString(b.sayi(alan));
        };
    }
}
