/*
 * Handles the goods side of trade documents: it validates goods terms, registers the /ordu ticaret
 * commands, moves items from the seller leader's inventory into a per-country mail list in the
 * shared army data, and moves COIN from buyer to seller. Each delivery or pickup is journaled.
 * hazirla stores a pending record keyed by the player's UUID and saves it, then the inventory is
 * changed, then taahhut marks the player data and completes the record through tamamla. If the
 * server stops in between, giris on the next login either finishes or rolls back the record,
 * depending on whether the marker matches.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Ticaret belgelerinin mal teslimatını, hazine hareketini ve mal postasını yönetir. */
public final class TicaretBelgeleri implements Antlasmalar.Uygulama {
    /**
     * Item paths accepted as goods besides those in the three item tags checked in mal; only the
     * path of a minecraft id is matched against this set.
     */
    private static final Set<String> MALLAR = Set.of("wheat", "carrot", "potato", "beetroot", "apple", "melon_slice",
            "pumpkin", "sugar_cane", "cocoa_beans", "leather", "feather", "string", "paper", "coal", "charcoal",
            "copper_ingot", "iron_ingot", "gold_ingot", "flint", "cobblestone", "stone", "glass", "brick", "clay_ball",
            "sand", "gravel", "clay", "bread", "cooked_beef", "cooked_chicken", "cod", "salmon", "hay_block", "bone_meal");
    /**
     * Key in the player's persistent data that holds the id of the transaction whose inventory
     * change was carried out; giris compares it with the pending record.
     */
    private static final String ISARET = "OrduTicaretIslemi";

    /**
     * Registers this class with Antlasmalar as the handler for TICARET documents.
     */
    static void kaydet() {
        Antlasmalar.uygula(BelgeTuru.TICARET, new TicaretBelgeleri());
    }

    /**
     * Returns null when the terms are acceptable, otherwise the error text. A passage-only
     * document passes when it has no goods name, the gecis option, and zero count and COIN.
     * Anything else needs an allowed item, at least 1 COIN, and a count from 1 up to the item's
     * max stack size, so 65 bread (stack 64) is refused.
     */
    @Override public String dogrula(MinecraftServer sunucu, Antlasma antlasma) {
        if (antlasma.yazi("mal").isBlank() && antlasma.secenek("gecis") && antlasma.sayi("adet") == 0
                && antlasma.sayi("coin") == 0) return null;
        Item mal = mal(antlasma.yazi("mal"));
        return mal == null || antlasma.sayi("coin") < 1 || antlasma.sayi("adet") < 1
                || antlasma.sayi("adet") > mal.getMaxStackSize(new ItemStack(mal))
                ? "Mal teslimi için izinli eşya, miktar ve COIN bedeli seç." : null;
    }

    /**
     * Resolves a goods name to an item. Returns null when the name does not parse, is outside the
     * minecraft namespace, is not registered, or is in neither MALLAR nor any of the three tags.
     */
    private static Item mal(String ad) {
        ResourceLocation id = ResourceLocation.m_135820_(ad);
        if (id == null || !id.m_135827_().equals("minecraft")) return null;
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return null;
        ItemStack örnek = new ItemStack(item);
        return MALLAR.contains(id.m_135815_()) || örnek.m_204117_(ItemTags.f_13182_)
                || örnek.m_204117_(ItemTags.f_13168_) || örnek.m_204117_(ItemTags.f_13167_) ? item : null;
    }

    @SubscribeEvent
    public static void komutlar(RegisterCommandsEvent olay) {
        // Builds /ordu ticaret. The bare command, antlasmalar and kotalar all show the full
        // summary, and yollar shows only passage documents. teslim takes a document number, and al
        // either lists the mail or takes one delivery number; both numbers must be at least 1.
        LiteralArgumentBuilder<CommandSourceStack> ticaret = Commands.m_82127_("ticaret")
                .executes(baglam -> ozet(baglam.getSource(), false))
                .then(Commands.m_82127_("antlasmalar").executes(baglam -> ozet(baglam.getSource(), false)))
                .then(Commands.m_82127_("kotalar").executes(baglam -> ozet(baglam.getSource(), false)))
                .then(Commands.m_82127_("yollar").executes(baglam -> ozet(baglam.getSource(), true)))
                .then(Commands.m_82127_("teslim").then(Commands.m_82129_("belge", IntegerArgumentType.integer(1))
                        .executes(baglam -> teslim(baglam.getSource().m_81375_(), IntegerArgumentType.getInteger(baglam, "belge")))))
                .then(Commands.m_82127_("al").executes(baglam -> kutu(baglam.getSource().m_81375_()))
                        .then(Commands.m_82129_("teslimat", IntegerArgumentType.integer(1))
                                .executes(baglam -> al(baglam.getSource().m_81375_(), IntegerArgumentType.getInteger(baglam, "teslimat")))));
        olay.getDispatcher().register(Commands.m_82127_("ordu").then(ticaret));
    }

    /**
     * Lists the active trade documents of the player's country, and non-members get an error. With
     * yalnizYol, only documents with the gecis option are shown. Documents between countries at
     * war are marked suspended, and goods documents show the remaining daily quota with a delivery
     * link.
     */
    private static int ozet(CommandSourceStack kaynak, boolean yalnizYol) throws CommandSyntaxException {
        ServerPlayer oyuncu = kaynak.m_81375_();
        String ulke = Birlik.takim(oyuncu);
        if (ulke == null) return Antlasmalar.hata(oyuncu, "Bir beyliğe üye olmalısın.");
        oyuncu.m_213846_(Mesaj.baslik(yalnizYol ? "Geçiş izinleri" : "Beylik ticareti"));
        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        for (Antlasma antlasma : Antlasmalar.aktif(ordu, null, null)) {
            if (antlasma.tur() != BelgeTuru.TICARET || !antlasma.taraf(ulke)
                    || (yalnizYol && !antlasma.secenek("gecis"))) continue;
            boolean savas = BarisBelgeleri.savasta(antlasma.a(), antlasma.b());
            MutableComponent metin = Mesaj.satir("")
                    .m_7220_(Mesaj.oneri(antlasma.etiket(), antlasma.komut()));
            if (savas) metin.m_130946_(" · Savaşta askıda");
            else if (yalnizYol) metin.m_130946_(" · Karşılıklı geçiş · Blok ve sandık korumaları geçerli");
            else if (antlasma.sayi("adet") > 0) {
                // Clamped at zero, so kota 3 with 5 recorded deliveries today shows 0.
                int kalan = Math.max(0, antlasma.sayi("kota") - kullanilan(antlasma, ordu.ekonomikGun()));
                metin.m_130946_(" · Kalan günlük teslim " + kalan + " ")
                        .m_7220_(Mesaj.oneri("Teslim et", "/ordu ticaret teslim " + antlasma.no()));
            }
            oyuncu.m_213846_(metin);
        }
        oyuncu.m_213846_(Mesaj.satir("").m_7220_(Mesaj.oneri("Mal postası", "/ordu ticaret al")));
        return 1;
    }

    /**
     * Pending transactions, at most one per player, keyed by the player's UUID string.
     */
    private static CompoundTag islemKutusu(OrduVeri ordu) {
        return Bolgeler.bolum(ordu, "ticaretIslemleri");
    }

    /**
     * Deliveries counted for the given economic day. The counter belongs to the day stored in
     * teslimGunu, so with teslimGunu 5 and gun 6 the count reads 0 and the quota is fresh.
     */
    private static int kullanilan(Antlasma antlasma, long gun) {
        return antlasma.veri().m_128454_("teslimGunu") == gun ? antlasma.veri().m_128451_("teslimSayisi") : 0;
    }

    /**
     * Checks run in order: the document is an active trade document led on seller side a by this
     * player, there is no war, it carries goods, the window and quota allow delivery, no
     * transaction is pending for it, there are enough goods, and then the COIN. The buyer's COIN
     * is taken before the record is written and is held in it until tamamla pays the seller or
     * refunds the buyer.
     */
    private static int teslim(ServerPlayer oyuncu, int no) {
        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        Antlasma antlasma = Antlasmalar.bul(ordu, no);
        if (antlasma == null || antlasma.tur() != BelgeTuru.TICARET || !antlasma.aktif()
                || !Antlasmalar.lider(oyuncu, antlasma.a())) {
            return Antlasmalar.hata(oyuncu, "Teslimatı yürürlükteki belgenin satıcı lideri yapabilir.");
        }
        if (BarisBelgeleri.savasta(antlasma.a(), antlasma.b()))
            return Antlasmalar.hata(oyuncu, "Ticaret savaşta askıya alındı.");
        Item item = mal(antlasma.yazi("mal"));
        if (item == null || antlasma.sayi("adet") == 0)
            return Antlasmalar.hata(oyuncu, "Bu belge mal teslimi içermiyor.");
        long gun = ordu.ekonomikGun();
        // The window opens every aralik days from the start day: baslangic 10 with aralik 3 gives
        // days 10, 13 and 16, and on day 17 the remainder is 2 so delivery is refused.
        if ((gun - antlasma.baslangic()) % antlasma.sayi("aralik") != 0
                || kullanilan(antlasma, gun) >= antlasma.sayi("kota"))
            return Antlasmalar.hata(oyuncu, "Bugünkü teslim penceresi kapalı veya kota doldu.");
        // A document may have only one delivery in flight, whichever player started it.
        if (islemKutusu(ordu).m_128431_().stream()
                .anyMatch(id -> islemKutusu(ordu).m_128469_(id).m_128451_("belge") == antlasma.no()))
            return Antlasmalar.hata(oyuncu, "Bu belgede tamamlanması beklenen bir teslimat var.");
        ItemStack mal = new ItemStack(item, antlasma.sayi("adet"));
        // Sums matching stacks across the inventory list, so goods split over several stacks count
        // together.
        int bulunan = oyuncu.m_150109_().f_35974_.stream().filter(x -> ItemStack.m_150942_(x, mal))
                .mapToInt(ItemStack::m_41613_).sum();
        if (bulunan < mal.m_41613_()) return Antlasmalar.hata(oyuncu, "Envanterde yeterli uygun mal yok.");
        int coin = antlasma.sayi("coin");
        // First guards the seller's treasury against overflow when the price is later added, then
        // withdraws the price from the buyer; if either fails, nothing is recorded.
        if (coin > Long.MAX_VALUE - ordu.hazine(antlasma.a())
                || !ordu.hazineAl(antlasma.b(), coin))
            return Antlasmalar.hata(oyuncu, "Mal bedeli için hazineler hazır değil.");
        // The record carries everything tamamla needs without the inventory: the price, both
        // countries, the economic day and a copy of the goods stack.
        CompoundTag kayit = new CompoundTag();
        kayit.m_128405_("belge", antlasma.no());
        kayit.m_128405_("coin", coin);
        kayit.m_128359_("alan", antlasma.b());
        kayit.m_128359_("satici", antlasma.a());
        kayit.m_128356_("gun", gun);
        kayit.m_128365_("mal", mal.m_41739_(new CompoundTag()));
        // Journaled before the inventory changes, so a stop after this point can be resolved at
        // the next login.
        hazirla(oyuncu, ordu, kayit);
        int kalan = mal.m_41613_();
        // Removes exactly adet items, taking from stacks in slot order; the earlier count
        // guarantees kalan reaches zero.
        for (ItemStack esya : oyuncu.m_150109_().f_35974_) {
            if (!ItemStack.m_150942_(esya, mal)) continue;
            int adet = Math.min(kalan, esya.m_41613_());
            esya.m_41774_(adet);
            if ((kalan -= adet) == 0) break;
        }
        taahhut(oyuncu, ordu, kayit);
        return Antlasmalar.basari(oyuncu, "Teslimat tamamlandı. " + coin + " COIN hazineye girdi.");
    }

    /**
     * Mail list of one country in the ticaretPostasi section; an empty list is created when none
     * is stored yet.
     */
    private static ListTag posta(OrduVeri ordu, String ulke) {
        CompoundTag bolum = Bolgeler.bolum(ordu, "ticaretPostasi");
        if (!bolum.m_128425_(ulke, Tag.TAG_LIST)) bolum.m_128365_(ulke, new ListTag());
        return bolum.m_128437_(ulke, Tag.TAG_COMPOUND);
    }

    /**
     * Shows the leader at most the first 20 waiting deliveries, each with its number, count, item
     * name and a link to take it.
     */
    private static int kutu(ServerPlayer oyuncu) {
        String ulke = Birlik.takim(oyuncu);
        if (!Antlasmalar.lider(oyuncu, ulke)) return Antlasmalar.hata(oyuncu, "Mal postasını beylik lideri açabilir.");
        oyuncu.m_213846_(Mesaj.baslik("Mal postası"));
        ListTag kutu = posta(OrduVeri.al(oyuncu.f_8924_), ulke);
        if (kutu.isEmpty()) oyuncu.m_213846_(Mesaj.satir("Teslim bekleyen mal yok."));
        for (int i = 0; i < Math.min(20, kutu.size()); i++) {
            CompoundTag kayit = kutu.m_128728_(i);
            ItemStack mal = ItemStack.m_41712_(kayit.m_128469_("mal"));
            int no = kayit.m_128451_("no");
            oyuncu.m_213846_(Mesaj.alan("Teslimat #" + no, mal.m_41613_()).m_130946_(" ").m_7220_(mal.m_41786_())
                    .m_130946_(" ").m_7220_(Mesaj.oneri("Al", "/ordu ticaret al " + no)));
        }
        return 1;
    }

    /**
     * Looks up delivery no in the country's mail, and when several entries share the number the
     * last one wins. Refuses when the number is absent, a pickup of it is already pending, or the
     * inventory cannot hold the whole stack.
     */
    private static int al(ServerPlayer oyuncu, int no) {
        String ulke = Birlik.takim(oyuncu);
        if (!Antlasmalar.lider(oyuncu, ulke)) return Antlasmalar.hata(oyuncu, "Malı beylik lideri alabilir.");
        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        ItemStack mal = ItemStack.f_41583_;
        for (Tag kayit : posta(ordu, ulke))
            if (kayit instanceof CompoundTag kayitTag && kayitTag.m_128451_("no") == no)
                mal = ItemStack.m_41712_(kayitTag.m_128469_("mal"));
        if (mal.m_41619_()) return Antlasmalar.hata(oyuncu, "Teslimat bulunamadı.");
        if (islemKutusu(ordu).m_128431_().stream()
                .anyMatch(id -> islemKutusu(ordu).m_128469_(id).m_128451_("teslimat") == no))
            return Antlasmalar.hata(oyuncu, "Bu malın alım işlemi sürüyor.");
        // Free room for the goods: each empty slot counts the goods' max stack size and each
        // matching stack its unused space. So 40 bread fits into one empty slot (64), but a lone
        // stack of 50 bread leaves only 14.
        int yer = 0;
        for (ItemStack slot : oyuncu.m_150109_().f_35974_) {
            if (slot.m_41619_()) yer += mal.m_41741_();
            else if (ItemStack.m_150942_(slot, mal)) yer += slot.m_41741_() - slot.m_41613_();
        }
        if (yer < mal.m_41613_())
            return Antlasmalar.hata(oyuncu, "Envanterde teslimatın tamamı için yer aç.");
        // A pickup record has teslimat instead of belge, and tamamla uses that key to tell the two
        // kinds apart.
        CompoundTag kayit = new CompoundTag();
        kayit.m_128405_("teslimat", no);
        kayit.m_128359_("alan", ulke);
        hazirla(oyuncu, ordu, kayit);
        oyuncu.m_150109_().m_36054_(mal);
        taahhut(oyuncu, ordu, kayit);
        return Antlasmalar.basari(oyuncu, "Teslimat envanterine alındı.");
    }

    /**
     * Gives the record a fresh id, stores it as the player's pending transaction (overwriting any
     * earlier one) and saves at once.
     */
    private static void hazirla(ServerPlayer oyuncu, OrduVeri ordu, CompoundTag kayit) {
        kayit.m_128362_("id", UUID.randomUUID());
        islemKutusu(ordu).m_128365_(oyuncu.m_20149_(), kayit);
        kaydet(oyuncu.f_8924_, ordu);
    }

    /**
     * Marks the inventory and open menu as changed and writes the record id into the player's
     * persistent data. It then triggers the server's player-list save, so the marker and the new
     * inventory are stored together, and finally completes the record as processed.
     */
    private static void taahhut(ServerPlayer oyuncu, OrduVeri ordu, CompoundTag kayit) {
        oyuncu.m_150109_().m_6596_();
        oyuncu.f_36096_.m_38946_();
        oyuncu.getPersistentData().m_128362_(ISARET, kayit.m_128342_("id"));
        oyuncu.f_8924_.m_6846_().m_11302_();
        tamamla(oyuncu, ordu, kayit, true);
    }

    /**
     * Settles a pending record. For a pickup, a processed record removes the mail entry, and an
     * unprocessed one leaves the mail in place. For a delivery, a processed record raises the
     * daily count, mails a copy of the goods to the buyer, pays the seller and notifies the buyer;
     * an unprocessed one refunds the buyer. In every case the pending record and the marker are
     * then cleared.
     */
    private static void tamamla(ServerPlayer oyuncu, OrduVeri ordu, CompoundTag kayit, boolean islendi) {
        if (kayit.m_128441_("teslimat")) {
            if (islendi) posta(ordu, kayit.m_128461_("alan"))
                    .removeIf(t -> t instanceof CompoundTag x && x.m_128451_("no") == kayit.m_128451_("teslimat"));
        } else {
            if (islendi) {
                Antlasma antlasma = Antlasmalar.bul(ordu, kayit.m_128451_("belge"));
                if (antlasma != null) {
                    // Going through kullanilan makes the count restart at 1 when the stored day
                    // differs from the delivery's day.
                    int adet = kullanilan(antlasma, kayit.m_128454_("gun")) + 1;
                    antlasma.veri().m_128356_("teslimGunu", kayit.m_128454_("gun"));
                    antlasma.veri().m_128405_("teslimSayisi", adet);
                }
                // Mail numbers come from one counter in tac shared by all countries, and each
                // delivery takes the next value.
                int no = ordu.tac().m_128451_("ticaretSira") + 1;
                ordu.tac().m_128405_("ticaretSira", no);
                CompoundTag mal = new CompoundTag();
                mal.m_128405_("no", no);
                mal.m_128365_("mal", kayit.m_128469_("mal").m_6426_());
                posta(ordu, kayit.m_128461_("alan")).add(mal);
                ordu.hazineEkle(kayit.m_128461_("satici"), kayit.m_128451_("coin"));
                KralPostasi.bildir(oyuncu.f_8924_, kayit.m_128461_("alan"),
                        "Ticaret teslimatı #" + no + " bekliyor.", "/ordu ticaret al", false);
            } else ordu.hazineEkle(kayit.m_128461_("alan"), kayit.m_128451_("coin"));
        }
        islemKutusu(ordu).m_128473_(oyuncu.m_20149_());
        kaydet(oyuncu.f_8924_, ordu);
        // Cleared after the save, so a stop just before this leaves a marker with no pending
        // record, which giris then drops.
        oyuncu.getPersistentData().m_128473_(ISARET);
    }

    /**
     * Marks the army data changed and writes the overworld's data storage straight away.
     */
    private static void kaydet(MinecraftServer sunucu, OrduVeri ordu) {
        ordu.m_77762_();
        sunucu.m_129783_().m_8895_().m_78151_();
    }

    /**
     * On each login, a pending record with an id means the server stopped mid-transaction. The
     * record counts as done only when the player's marker holds the same id; otherwise it is
     * rolled back. Without a record, any leftover marker is dropped.
     */
    @SubscribeEvent
    public static void giris(PlayerEvent.PlayerLoggedInEvent olay) {
        if (!(olay.getEntity() instanceof ServerPlayer oyuncu)) return;
        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        CompoundTag kayit = islemKutusu(ordu).m_128469_(oyuncu.m_20149_());
        if (kayit.m_128403_("id")) {
            // Oyuncu verisindeki işaret kayıtla eşleşiyorsa envanter değişikliği kaydedilmiş demektir.
            CompoundTag veri = oyuncu.getPersistentData();
            tamamla(oyuncu, ordu, kayit, veri.m_128403_(ISARET)
                    && veri.m_128342_(ISARET).equals(kayit.m_128342_("id")));
        } else oyuncu.getPersistentData().m_128473_(ISARET);
    }
}
