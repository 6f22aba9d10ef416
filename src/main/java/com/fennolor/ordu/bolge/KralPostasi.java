/*
 * Keeps a per-country mailbox under "kralPostasi", holding one list of letters per country. bildir
 * appends a letter with its economic day, text, command and urgency, and sends it straight to any
 * online faction leaders. goster lists the newest letters to a leader, and giris announces unseen
 * letters when a leader logs in. Both bildir and goster set the "bildirildi" flag that giris
 * counts. temizle, called from ValiIsleri.gunIsle, removes old letters.
 */
package com.fennolor.ordu.bolge;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.governor.GovernorManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class KralPostasi {
    /**
     * A letter is removed once its day is at or below today minus this value. For example, on day
     * 100 every letter from day 10 or earlier goes.
     */
    private static final int SAKLAMA_GUNU = 90;
    private KralPostasi() {}
    public static void bildir(MinecraftServer sunucu, String ulke, String metin, String komut, boolean acil) {
        OrduVeri veri = OrduVeri.al(sunucu); CompoundTag posta = Bolgeler.bolum(veri, "kralPostasi");
        ListTag kutu = posta.m_128437_(ulke, Tag.TAG_COMPOUND); CompoundTag mektup = new CompoundTag();
        mektup.m_128356_("gun", veri.ekonomikGun()); mektup.m_128359_("metin", metin); mektup.m_128359_("komut", komut); mektup.m_128379_("acil", acil);
        // Storing the list back keeps a mailbox that was created for this first letter.
        kutu.add(mektup); posta.m_128365_(ulke, kutu);
        for (ServerPlayer oyuncu : sunucu.m_6846_().m_11314_()) {
            if (!GovernorManager.isFactionLeader(ulke, oyuncu.m_20148_())) continue;
            // The flag is set only when at least one leader is online, so offline leaders still
            // see the letter counted when they log in.
            mektup.m_128379_("bildirildi", true);
            oyuncu.m_213846_((acil ? Mesaj.uyari(metin) : Mesaj.bilgi(metin)).m_130946_(" ")
                    .m_7220_(Mesaj.oneri(komut.startsWith("/ordu rapor") ? "Raporu aç" : "Aç", komut)));
        }
        veri.m_77762_();
    }
    public static void temizle(MinecraftServer sunucu, long gun) {
        OrduVeri veri = OrduVeri.al(sunucu); CompoundTag posta = Bolgeler.bolum(veri, "kralPostasi");
        for (String ulke : posta.m_128431_()) { ListTag kutu = posta.m_128437_(ulke, Tag.TAG_COMPOUND);
            // Walks backwards so removing an entry does not shift the entries still to be checked.
            for (int i = kutu.size() - 1; i >= 0; i--) if (kutu.m_128728_(i).m_128454_("gun") <= gun - SAKLAMA_GUNU) { kutu.remove(i); veri.m_77762_(); }
        }
    }
    public static int goster(ServerPlayer oyuncu) {
        String ulke = Birlik.takim(oyuncu);
        // Founders pass the lider check too, so they can open their own team's mailbox.
        if (!Bolgeler.lider(oyuncu, ulke)) { oyuncu.m_213846_(Mesaj.hata("Beylik postasını lider açabilir.")); return 0; }
        oyuncu.m_213846_(Mesaj.baslik("Beylik Postası")); OrduVeri veri = OrduVeri.al(oyuncu.f_8924_);
        ListTag kutu = Bolgeler.bolum(veri, "kralPostasi").m_128437_(ulke, Tag.TAG_COMPOUND);
        if (kutu.isEmpty()) oyuncu.m_213846_(Mesaj.satir("Posta kutusu boş."));
        // Shows the newest letters first, at most 12, and marks each shown letter as seen.
        for (int i = kutu.size() - 1; i >= Math.max(0, kutu.size() - 12); i--) {
            CompoundTag mektup = kutu.m_128728_(i);
            oyuncu.m_213846_(Mesaj.alan("Gün " + mektup.m_128454_("gun"), mektup.m_128461_("metin")).m_130946_(" ").m_7220_(Mesaj.oneri("Aç", mektup.m_128461_("komut"))));
            mektup.m_128379_("bildirildi", true);
        }
        veri.m_77762_(); return 1;
    }
    @SubscribeEvent public static void giris(PlayerEvent.PlayerLoggedInEvent olay) {
        if (!(olay.getEntity() instanceof ServerPlayer oyuncu)) return;
        String ulke = Birlik.takim(oyuncu);
        if (ulke == null || !GovernorManager.isFactionLeader(ulke, oyuncu.m_20148_())) return;
        ListTag kutu = Bolgeler.bolum(OrduVeri.al(oyuncu.f_8924_), "kralPostasi").m_128437_(ulke, Tag.TAG_COMPOUND);
        // Counts only letters that no leader has seen yet, whether by live delivery or by opening
        // the mailbox.
        long yeni = kutu.stream().filter(etiket -> etiket instanceof CompoundTag mektup && !mektup.m_128471_("bildirildi")).count();
        if (yeni > 0) oyuncu.m_213846_(Mesaj.bilgi("Beylik postasında " + yeni + " yeni bildirim var.").m_130946_(" ").m_7220_(Mesaj.oneri("Postayı aç", "/ordu rapor gelen")));
    }
}
