/*
 * Handles the battalion screen's requests on the server. `istek` sends each request type to an
 * action and then returns the refreshed list state to the player; KALELER is the exception and
 * answers with the castle list instead. The selected battalion is kept as a UUID string in the
 * player's persistent data under SECILI. `etkin` reads that string and `benim` accepts a group
 * only if it exists, is not removed and belongs to the player. Assignments write both the group's
 * membership record and the soldier's own group field, then broadcast the groups to the player.
 * `sefer` checks dimension, range, country rules and the per-player limit before it starts a
 * SeferEmri through EmirYoneticisi.
 */
package com.fennolor.ordu.komuta;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.emir.Emir;
import com.fennolor.ordu.emir.EmirYoneticisi;
import com.fennolor.ordu.savas.SavasKurallari;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsGroup;
import com.talhanation.recruits.world.RecruitsGroupsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Oyuncunun "etkin taburu" durumu ve tabur eylemleri.
 */
public final class Taburlar {

    /** Etkin taburu oyuncunun kalıcı verisinde tutulur. */
    private static final String SECILI = "ordu_tabur";

    /** Tabursuz askerlerin toplu atanacağı yarıçap (blok). */
    static final int YAKIN_ATAMA = 12;

    /** Sefer emrinin menzili (blok). */
    static final int SEFER_MENZILI = 1500;

    /** Bir oyuncunun aynı anda yürütebileceği azamî sefer sayısı. */
    static final int OYUNCU_SEFER_SINIRI = 2;

    /** Bir taburun emirden etkilenecek askerlerinin oyuncuya en büyük uzaklığı. */
    private static final int ASKER_ARAMA = 160;

    private Taburlar() {
    }

    /** İstemci isteğini işler ve güncel liste durumunu oyuncuya yollar. */
    static void istek(ServerPlayer p, KomutaAg.Istek i) {
        // With no groups manager available, the request is dropped and no list is sent back.
        RecruitsGroupsManager m = RecruitEvents.recruitsGroupsManager;
        if (m == null) return;
        // Every case except KALELER falls through to the list send below, so the screen is
        // refreshed even when an action refused the request with a warning.
        switch (i.tur()) {
            case KALELER -> {
                KomutaAg.gonder(p, "kaleler", Kaleler.liste(p));
                // Returns early because this request is answered with the castle list under
                // "kaleler", not the battalion list.
                return;
            }
            case ETKIN -> {
                // An id that is not one of the player's live groups is ignored silently; the list
                // is still resent.
                RecruitsGroup g = benim(p, i.grup());
                if (g != null) {
                    etkinYap(p, g);
                    p.m_5661_(Mesaj.bilgi("Etkin tabur: " + ad(g)), true);
                }
            }
            case YENI -> yeni(p, m, i.metin());
            case ATA -> ata(p, m, i.varlik());
            case ATA_YAKIN -> ataYakin(p, m);
            case TAKIP -> takip(p, i.grup(), true);
            case DUR -> takip(p, i.grup(), false);
            case DAGIT -> dagit(p, m, i.grup());
            case NOBET -> nobet(p, i.grup());
            case SEFER -> sefer(p, i.grup(), i.x(), i.z());
            default -> {
            }
        }
        KomutaAg.gonder(p, "liste", liste(p));
    }

    /** Taburu yalnız sahibi yönetebilir; değilse null. */
    @Nullable
    private static RecruitsGroup benim(ServerPlayer p, UUID id) {
        RecruitsGroup g = Birlik.grup(id);
        // Any failed check (unknown id, removed flag, different owner) yields null, and every
        // caller then simply returns.
        return g != null && !g.removed && p.m_20148_().equals(g.getPlayerUUID()) ? g : null;
    }

    /** Etkin tabur; bulunamıyorsa ya da silinmişse null. */
    @Nullable
    static RecruitsGroup etkin(ServerPlayer p) {
        String id = p.getPersistentData().m_128461_(SECILI);
        if (id.isEmpty()) return null;
        // A malformed stored string makes UUID.fromString throw, and that is treated as having no
        // active battalion. An id left stored after the group is dissolved resolves to null
        // through benim.
        try {
            return benim(p, UUID.fromString(id));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void etkinYap(ServerPlayer p, RecruitsGroup g) {
        p.getPersistentData().m_128359_(SECILI, g.getUUID().toString());
    }

    private static String askerAdi(AbstractRecruitEntity a) {
        // Unnamed soldiers fall back to the generic "Asker" in messages.
        return a.m_8077_() ? a.m_7770_().getString() : "Asker";
    }

    /** Taburun gösterilen adı: varsayılan kategori adları Türkçeye çevrilir, özel adlar olduğu gibi kalır. */
    public static String ad(RecruitsGroup g) {
        // Only the exact default names are translated, so "Ranged Cavalry" shows as "Atlı Okçular"
        // while a custom name such as "Kuzey" is returned unchanged.
        return switch (g.getName()) {
            case "Infantry" -> "Piyade";
            case "Ranged" -> "Okçular";
            case "Cavalry" -> "Süvari";
            case "Ranged Cavalry" -> "Atlı Okçular";
            default -> g.getName();
        };
    }

    /** Taburlar ekranı için liste durumu. */
    static CompoundTag liste(ServerPlayer p) {
        // The result holds "taburlar", a list of compounds with id, ad, sayi, durum and etkin,
        // plus a "tabursuz" count.
        CompoundTag kok = new CompoundTag();
        ListTag l = new ListTag();
        RecruitsGroup etkin = etkin(p);
        // Without a manager the list stays empty, but the count of nearby unassigned soldiers is
        // still filled in.
        if (RecruitEvents.recruitsGroupsManager != null) {
            for (RecruitsGroup g : RecruitEvents.recruitsGroupsManager.getPlayerGroups(p)) {
                if (g.removed) continue;
                CompoundTag t = new CompoundTag();
                t.m_128362_("id", g.getUUID());
                t.m_128359_("ad", ad(g));
                // The count comes from the membership record, so it includes soldiers that
                // askerler would skip as unloaded or too far away.
                t.m_128405_("sayi", g.members.size());
                // Aktif emir varsa durum ondan okunur.
                Emir e = EmirYoneticisi.aktif(g.getUUID());
                t.m_128359_("durum", e != null ? e.durum() : durum(p, g));
                // The active group is looked up once before the loop, and groups are compared by
                // UUID.
                t.m_128379_("etkin", etkin != null && etkin.getUUID().equals(g.getUUID()));
                l.add(t);
            }
        }
        kok.m_128365_("taburlar", l);
        kok.m_128405_("tabursuz", tabursuz(p).size());
        return kok;
    }

    /** Emri olmayan bir taburun durumu. */
    private static String durum(ServerPlayer p, RecruitsGroup g) {
        List<AbstractRecruitEntity> l = askerler(p, g);
        // "Boş" means the record has no members; "Uzakta" means members are recorded but none
        // passed the askerler filters, for example all are unloaded or beyond 160 blocks.
        if (l.isEmpty()) return g.members.isEmpty() ? "Boş" : "Uzakta";
        int takip = 0;
        for (AbstractRecruitEntity a : l) {
            // 1: takip
            if (a.getFollowState() == 1) takip++;
        }
        // A tie counts as following. With 2 of 4 following, 4 >= 4 gives "Seni takip ediyor"; with
        // 1 of 3, 2 < 3 gives "Bekliyor".
        return takip * 2 >= l.size() ? "Seni takip ediyor" : "Bekliyor";
    }

    /** Bir taburun etkilenebilecek yakındaki askerleri (süzülmüş). */
    static List<AbstractRecruitEntity> askerler(ServerPlayer p, RecruitsGroup g) {
        // Only the player's current level is searched, so members in another dimension never
        // appear.
        ServerLevel l = p.m_284548_();
        List<AbstractRecruitEntity> sonuc = new ArrayList<>();
        for (UUID id : g.members) {
            Entity e = l.m_8791_(id);
            // The soldier must still name this group itself, which drops stale membership entries
            // for soldiers that were moved elsewhere, and must be within ASKER_ARAMA (160) blocks
            // of the player.
            if (e instanceof AbstractRecruitEntity a && a.m_6084_()
                    && p.m_20148_().equals(a.getOwnerUUID())
                    && g.getUUID().equals(a.getGroup())
                    && a.m_20270_(p) <= ASKER_ARAMA) {
                sonuc.add(a);
            }
        }
        return sonuc;
    }

    /** Yakındaki kendi askerlerinden hiçbir taburda olmayanlar. */
    private static List<AbstractRecruitEntity> tabursuz(ServerPlayer p) {
        // Candidates are the player's own recruits near the player whose group UUID is absent.
        return p.m_284548_().m_6443_(AbstractRecruitEntity.class,
                p.m_20191_().m_82400_(YAKIN_ATAMA),
                a -> a.m_6084_() && p.m_20148_().equals(a.getOwnerUUID()) && a.getGroupUUID().isEmpty());
    }

    // region tabur eylemleri

    private static void yeni(ServerPlayer p, RecruitsGroupsManager m, String ham) {
        // Surrounding whitespace is removed before the length check, so "  Kuzey  " is stored as
        // "Kuzey".
        String ad = ham.strip();
        if (ad.isEmpty() || ad.length() > 24) {
            p.m_213846_(Birlik.uyari("Tabur adı 1-24 harf olmalı."));
            return;
        }
        // Names must be unique among the player's groups as found by Birlik.grupBul; a duplicate
        // stops creation before anything is registered.
        if (Birlik.grupBul(p, ad) != null) {
            p.m_213846_(Birlik.uyari(ad + " adında bir taburun zaten var."));
            return;
        }
        RecruitsGroup g = new RecruitsGroup(ad, p, 0);
        m.addOrUpdateGroup(p.m_284548_(), p, g);
        // The new group becomes active at once, so the H and Shift+H assignments named in the
        // message go straight into it.
        etkinYap(p, g);
        // Güncel taburları oyuncunun istemcisine yolla.
        m.broadCastGroupsToPlayer(p);
        p.m_213846_(Mesaj.basari(ad + " taburu kuruldu ve etkin. Askerlerine bakıp H tuşuna bas; yakındakilerin hepsi için Shift+H."));
    }

    /** Bakılan askeri etkin tabura atar. */
    private static void ata(ServerPlayer p, RecruitsGroupsManager m, int varlik) {
        RecruitsGroup g = etkin(p);
        if (g == null) {
            p.m_5661_(Birlik.uyari("Önce O ile Taburlar ekranını aç, bir tabur kur ya da seç."), true);
            return;
        }
        // The entity id comes from the client and is checked again here: it must be one of the
        // player's own recruits, pass m_6084_ and be within 8 blocks.
        Entity e = p.m_284548_().m_6815_(varlik);
        if (!(e instanceof AbstractRecruitEntity a) || !a.m_6084_()
                || a.m_20270_(p) > 8.0F
                || !p.m_20148_().equals(a.getOwnerUUID())) {
            p.m_5661_(Birlik.uyari("Yakındaki kendi askerine bak."), true);
            return;
        }
        // A soldier already in the active group is reported and left alone, which avoids a
        // needless remove and re-add.
        if (g.getUUID().equals(a.getGroup())) {
            p.m_5661_(Mesaj.bilgi(askerAdi(a) + " zaten " + ad(g) + " taburunda."), true);
            return;
        }
        // The old group's name is read before tasi changes the soldier's group. If the old UUID no
        // longer resolves, only an arrow precedes the new name.
        String eski = a.getGroupUUID().map(Birlik::grup).map(Taburlar::ad).orElse(null);
        tasi(p, m, a, g);
        m.broadCastGroupsToPlayer(p);
        p.m_5661_(Mesaj.basari(askerAdi(a) + (eski != null ? " " + eski + " → " : " → ")
                + ad(g) + " (" + g.members.size() + " asker)"), true);
    }

    /** Yakındaki tabursuz askerlerin hepsini etkin tabura atar. */
    private static void ataYakin(ServerPlayer p, RecruitsGroupsManager m) {
        RecruitsGroup g = etkin(p);
        if (g == null) {
            p.m_5661_(Birlik.uyari("Önce O ile Taburlar ekranını aç, bir tabur kur ya da seç."), true);
            return;
        }
        List<AbstractRecruitEntity> l = tabursuz(p);
        if (l.isEmpty()) {
            p.m_5661_(Birlik.uyari(YAKIN_ATAMA + " blok içinde tabursuz askerin yok."), true);
            return;
        }
        // Soldiers are moved one at a time, but the groups are broadcast only once after the loop.
        for (AbstractRecruitEntity a : l) tasi(p, m, a, g);
        m.broadCastGroupsToPlayer(p);
        p.m_5661_(Mesaj.basari(l.size() + " asker " + ad(g) + " taburuna eklendi."), true);
    }

    private static void tasi(ServerPlayer p, RecruitsGroupsManager m, AbstractRecruitEntity a, RecruitsGroup g) {
        // Leaving the old group first keeps a soldier from being listed in two groups at once.
        a.getGroupUUID().ifPresent(eski -> m.removeMember(eski, a.m_20148_(), p.m_284548_()));
        // İki yöne de yaz: taburun üye kaydı ve askerin tabur bilgisi.
        m.addMember(g.getUUID(), a.m_20148_(), p.m_284548_());
        // The manager's record is written first and the entity's field second; askerler and durum
        // rely on both matching.
        a.setGroupUUID(g.getUUID());
    }

    private static void dagit(ServerPlayer p, RecruitsGroupsManager m, UUID id) {
        RecruitsGroup g = benim(p, id);
        if (g == null) return;
        // Any running order is ended before the group disappears, so it no longer drives these
        // soldiers.
        EmirYoneticisi.bitir(g.getUUID()); // dağıtılan taburun emri de gitsin
        // Iterates over a copy because removeMember may change the same member collection during
        // the loop.
        for (UUID u : new ArrayList<>(g.members)) {
            // Only loaded soldiers have their field cleared; an unloaded soldier keeps its old
            // group id and is removed from the record alone.
            if (p.m_284548_().m_8791_(u) instanceof AbstractRecruitEntity a) a.setGroupUUID(null);
            // Asker yüklü değilse de tabur kaydından çıkar.
            m.removeMember(g.getUUID(), u, p.m_284548_());
        }
        m.removeGroup(g.getUUID());
        m.broadCastGroupsToPlayer(p);
        p.m_213846_(Mesaj.bilgi(ad(g) + " taburu dağıtıldı; askerler tabursuz kaldı."));
    }

    private static void takip(ServerPlayer p, UUID id, boolean takip) {
        RecruitsGroup g = benim(p, id);
        if (g == null) return;
        List<AbstractRecruitEntity> l = askerler(p, g);
        if (l.isEmpty()) {
            p.m_5661_(Birlik.uyari(ad(g) + " taburundan yakında asker yok."), true);
            return;
        }
        // Eski emri varsa kalksın; bu emir onu değiştiriyor.
        EmirYoneticisi.bitir(g.getUUID());
        for (AbstractRecruitEntity a : l) {
            Birlik.sifirla(a);
            if (takip) {
                // State 1 is the same value durum counts as following.
                a.setFollowState(1); // takip
            } else {
                // Each soldier holds its own current position, so the group stays in the shape it
                // is in now.
                a.setHoldPos(a.m_20182_());
                a.setFollowState(3); // yerinde bekle
            }
        }
        p.m_5661_(Mesaj.bilgi(ad(g) + (takip ? " seni takip ediyor." : " olduğu yerde bekliyor.")), true);
    }

    private static void nobet(ServerPlayer p, UUID id) {
        RecruitsGroup g = benim(p, id);
        if (g == null) return;
        List<AbstractRecruitEntity> l = askerler(p, g);
        if (l.isEmpty()) {
            p.m_5661_(Birlik.uyari(ad(g) + " taburundan yakında asker yok."), true);
            return;
        }
        // Only soldiers within 160 blocks are passed on, not every recorded member.
        KaleKayitlari.nobeteYaz(p, g, l);
    }

    private static void sefer(ServerPlayer p, UUID id, int x, int z) {
        RecruitsGroup g = benim(p, id);
        if (g == null) return;
        // Orders issued from any dimension other than the overworld are refused.
        if (p.m_9236_().m_46472_() != Level.f_46428_) {
            p.m_213846_(Birlik.uyari("Sefer yalnız ana dünyada verilebilir."));
            return;
        }
        // Uzaklıktan bağımsız olarak bu taburun yüklü askerlerinin hepsi yürür.
        List<AbstractRecruitEntity> l = new ArrayList<>();
        // Unlike askerler, no distance limit applies, but soldiers in unloaded chunks are not
        // found and do not march.
        for (UUID u : g.members) {
            if (p.m_284548_().m_8791_(u) instanceof AbstractRecruitEntity a && a.m_6084_()
                    && p.m_20148_().equals(a.getOwnerUUID()) && g.getUUID().equals(a.getGroup())) {
                l.add(a);
            }
        }
        if (l.isEmpty()) {
            p.m_213846_(Birlik.uyari(ad(g) + " taburunun askerleri yüklü değil. Yanlarına git, sonra emri ver."));
            return;
        }
        Vec3 merkez = Birlik.merkez(l);
        Kaleler.Hedef kale = Kaleler.bul(p.f_8924_, x, z, 40);
        // Without a castle the target is the centre of the clicked column at the army centre's
        // height, so a click at (100, -20) aims at (100.5, merkez.y, -20.5).
        Vec3 hedef = kale != null ? Vec3.m_82539_(kale.pos())
                : new Vec3(x + 0.5, merkez.f_82480_, z + 0.5);
        // The distance is cut to whole blocks, so 1500.9 becomes 1500 and passes while 1501.2
        // becomes 1501 and is refused.
        int mesafe = (int) hedef.m_82546_(merkez).m_165924_();
        if (mesafe > SEFER_MENZILI) {
            p.m_213846_(Birlik.uyari("Hedef çok uzak (" + mesafe + " blok). Sefer menzili " + SEFER_MENZILI + " blok."));
            return;
        }
        String ulke = Birlik.takim(p);

        // Kendi kalene ya da kendi ülkenin kalesine sefer normal yürüyüştür.
        if (kale != null && kale.kale() != null && (p.m_20148_().equals(kale.kale().sahip)
                || kale.ulke() != null && kale.ulke().equals(ulke))) {
            // Clearing kale turns the order into a plain march with no siege.
            kale = null;
        }
        // Only castles reporting oyuncuHedefi go through the country checks below.
        if (kale != null && kale.oyuncuHedefi()) {
            // Oyuncu kalesine saldırı yalnız iki ülke arasında olur.
            if (kale.ulke() == null) {
                p.m_213846_(Birlik.uyari("Ülkesi olmayan bir oyuncunun kalesine saldırılamaz."));
                return;
            }
            if (ulke == null) {
                p.m_213846_(Birlik.uyari("Bir ülkeye saldırmak için önce bir ülkeye katılmalısın."));
                return;
            }
            if (kale.ulke().equals(ulke)) {
                kale = null; // kendi ülkesine normal yürüyüş yapılır
            } else {
                // A non-null result is the reason shown to the player, and no order is started.
                String engel = SavasKurallari.saldiriEngeli(p.f_8924_, ulke, kale.ulke());
                if (engel != null) {
                    p.m_213846_(Birlik.uyari("Kuşatma başlatılamaz: " + engel));
                    return;
                }
            }
        }
        // Kendi ülkenin toprağındaki hedef de normal yürüyüştür.
        if (kale != null && kale.yer() != null && kale.yer().sahip != null && ulke != null && kale.yer().sahip.equals(SavasKurallari.ulkeAdi(ulke))) {
            // Clearing kale here also skips the yolaCikti notice at the end.
            kale = null;
        }

        // Oyuncu aynı anda en fazla OYUNCU_SEFER_SINIRI sefer yürütebilir; bu taburun kendi seferi sayılmaz.
        long acik = EmirYoneticisi.hepsi().stream()
                .filter(emir -> emir instanceof SeferEmri && emir.sahip.equals(p.m_20148_())
                        && !emir.grup.equals(g.getUUID()))
                .count();
        // This group's own order is not counted, so re-issuing a march to a battalion already
        // marching is allowed; with two other battalions on campaign, a third is refused.
        if (acik >= OYUNCU_SEFER_SINIRI) {
            p.m_213846_(Birlik.uyari("Aynı anda en fazla " + OYUNCU_SEFER_SINIRI + " sefer yürütebilirsin."));
            return;
        }

        // kale may be null here, meaning a plain march to hedef.
        SeferEmri e = new SeferEmri(p.m_284548_(), g.getUUID(), p.m_20148_(), ad(g), l, hedef, kale, ulke);
        EmirYoneticisi.baslat(e);

        if (kale != null) {
            p.m_213846_(Mesaj.basari(ad(g) + " (" + l.size() + " asker) " + kale.ad()
                    + " üstüne yürüyor. " + mesafe + " blok. Durumu Taburlar ekranında (O) görürsün."));
            // Runs only when a castle target survived every check above.
            Kaleler.yolaCikti(p.f_8924_, kale, ulke, ad(g), mesafe);
        } else {
            p.m_213846_(Mesaj.basari(ad(g) + " (" + l.size() + " asker) yola çıktı. " + mesafe + " blok."));
        }
    }

    // endregion
}
