/*
 * Tracks one attacker's occupation of a capital, stepped once a second by saniye, and reports each
 * quarter of progress for announcements.
 */
package com.fennolor.ordu.bayrak;

import java.util.Set;

final class BaskentIsgali {
    private static final int CEKILME_TOLERANSI_SN = 30;

    private final String saldiran;
    private int ilerleme;
    private int yokluk;
    private int duyurulanEsik;

    enum Durum { ILERLIYOR, CEKISMELI, CEKILDI, TAMAMLANDI, SONLANDI }

    BaskentIsgali(String saldiran) { this.saldiran = saldiran; }

    Durum saniye(Set<String> meydandakiler, boolean savunuluyor, int toplam) {
        if (!meydandakiler.contains(saldiran)) {
            // The first 30 absent seconds cost nothing; after that, progress drops by 2 each
            // second. For example, 10 points run out, giving SONLANDI, on the 35th absent second.
            if (++yokluk <= CEKILME_TOLERANSI_SN) return Durum.CEKILDI;
            ilerleme = Math.max(0, ilerleme - 2);
            return ilerleme == 0 ? Durum.SONLANDI : Durum.CEKILDI;
        }
        yokluk = 0;
        if (savunuluyor || meydandakiler.size() > 1) return Durum.CEKISMELI;
        return ++ilerleme >= toplam ? Durum.TAMAMLANDI : Durum.ILERLIYOR;
    }

    int ilerleme() { return ilerleme; }

    int siradakiDuyuru(int toplam) {
        int yeniEsik = Math.min(3, ilerleme * 4 / toplam);
        // Returns 25, 50 or 75, each only once and one step per call, as progress passes each
        // quarter of toplam; otherwise it returns 0.
        return yeniEsik > duyurulanEsik ? ++duyurulanEsik * 25 : 0;
    }
}
