/*
 * Enumerates the diplomatic document types, each carrying a Turkish display name in ad; bul maps
 * text case-insensitively to a type, returning null when nothing matches.
 */
package com.fennolor.ordu.diplomasi;

import java.util.Locale;

public enum BelgeTuru {
    HARAC("Haraç"), BARIS("Barış"), ATESKES("Ateşkes"), SALDIRMAZLIK("Saldırmazlık"),
    TICARET("Ticaret"), ITTIFAK("İttifak"), TOPRAK("Toprak devri"),
    FIDYE("Fidye"), TAKAS("Esir takası");

    public final String ad;

    BelgeTuru(String ad) { this.ad = ad; }

    public static BelgeTuru bul(String deger) {
        try { return valueOf(deger.toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException hatali) { return null; }
    }
}
