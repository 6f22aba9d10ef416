/*
 * Registers the /ordu command tree and runs each subcommand against the player's selected Recruits
 * group. Most order commands follow the same path: secili reads the group UUID stored under SECILI
 * in the player's persistent data, taburVeAsker adds the group's nearby soldiers, and the handler
 * builds an Emir subclass and passes it to EmirYoneticisi.baslat. EmirYoneticisi keeps the running
 * orders keyed by group UUID, so other commands here can look them up with aktif and end them with
 * bitir. The selection must be made with /ordu tabur before any order command, or those commands
 * only print a warning and return 0. Handlers return 1 on success and 0 when they refuse.
 */
package com.fennolor.ordu;

import com.fennolor.ordu.bayrak.Sancaktar;
import com.fennolor.ordu.ekonomi.SikkePaneli;
import com.fennolor.ordu.emir.DuvarEmri;
import com.fennolor.ordu.emir.Emir;
import com.fennolor.ordu.emir.EmirYoneticisi;
import com.fennolor.ordu.emir.GemiEmri;
import com.fennolor.ordu.emir.HilalEmri;
import com.fennolor.ordu.emir.KampEmri;
import com.fennolor.ordu.emir.YagmurEmri;
import com.fennolor.ordu.emir.YuruyusEmri;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.talim.Talim;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Bir Komutanın günlük kullandığı tüm komutlar. /ordu yalın yazılınca listeyi
 * döker. Çoğu komut aktif taburu (önce /ordu tabur ile seçilen) hedefler.
 */
public class OrduKomutlari {

	/**
	 * Key in the player's persistent data that holds the selected group's UUID as text. taburSec
	 * writes it and secili reads it; storing the UUID rather than the name means renaming a group
	 * does not break the selection.
	 */
	private static final String SECILI = "ordu_tabur";

	/**
	 * Non-static subscriber method, so an instance of this class has to be registered on the event
	 * bus for the commands to exist.
	 */
	@SubscribeEvent
	public void kaydet(RegisterCommandsEvent olay) {
		// Plain /ordu and /ordu yardim both print the help list. "bilgi" and "kilavuz" are aliases
		// that open the guide at page 1 or at a given page of at least 1. "yuru" and "git" are
		// aliases for the same march. The "yonetim" branch is visible only to sources that pass
		// the requires check at level 2, and its three leaves pass TRUE, FALSE or null to zorla.
		CommandDispatcher<CommandSourceStack> dispatcher = olay.getDispatcher();
		dispatcher.register(Commands.m_82127_("ordu")
				.executes(this::yardim)
				.then(Commands.m_82127_("yardim").executes(this::yardim))
				.then(Commands.m_82127_("panel").executes(c -> { SikkePaneli.guncelle(c.getSource().m_81375_(), true); return 1; }))
				.then(Commands.m_82127_("bilgi").executes(c -> OrduKilavuzu.ac(c, 1))
						.then(Commands.m_82129_("sayfa", IntegerArgumentType.integer(1))
								.executes(c -> OrduKilavuzu.ac(c, IntegerArgumentType.getInteger(c, "sayfa")))))
				.then(Commands.m_82127_("kilavuz").executes(c -> OrduKilavuzu.ac(c, 1))
						.then(Commands.m_82129_("sayfa", IntegerArgumentType.integer(1))
								.executes(c -> OrduKilavuzu.ac(c, IntegerArgumentType.getInteger(c, "sayfa")))))
				.then(Commands.m_82127_("tabur")
						.executes(this::taburListe)
						.then(Commands.m_82129_("ad", StringArgumentType.greedyString())
								.suggests((ctx, oneri) -> SharedSuggestionProvider.m_82970_(
										Birlik.grupAdlari(ctx.getSource().m_81375_()), oneri))
								.executes(this::taburSec)))
				.then(Commands.m_82127_("taktik")
						.then(Commands.m_82127_("hilal").executes(c -> taktik(c, "hilal")))
						.then(Commands.m_82127_("duvar").executes(c -> taktik(c, "duvar")))
						.then(Commands.m_82127_("yagmur").executes(c -> taktik(c, "yagmur"))))
				.then(Commands.m_82127_("yuru").executes(this::yuru))
				.then(Commands.m_82127_("git").executes(this::yuru))
				.then(Commands.m_82127_("gemi").executes(this::gemi)
						.then(Commands.m_82127_("in").executes(this::gemiIn)))
				.then(Commands.m_82127_("sancaktar")
						.executes(c -> sancaktar(c, false))
						.then(Commands.m_82127_("birak").executes(c -> sancaktar(c, true))))
				.then(Commands.m_82127_("sancak")
						.then(Commands.m_82127_("tasi").executes(this::sancakTasi)))
				.then(Commands.m_82127_("konuslan").executes(this::konuslan))
				.then(Commands.m_82127_("cekil").executes(this::cekil))
				.then(Commands.m_82127_("durum").executes(this::durum))
				.then(Commands.m_82127_("talim")
						.executes(this::talimDurum)
						.then(Commands.m_82127_("hilal").executes(c -> talim(c, "hilal")))
						.then(Commands.m_82127_("duvar").executes(c -> talim(c, "duvar"))))
				.then(Commands.m_82127_("savas").executes(this::savas))
				.then(Commands.m_82127_("yonetim").requires(kaynak -> kaynak.m_6761_(2))
						.then(Commands.m_82127_("savassaati")
								.then(Commands.m_82127_("ac").executes(c -> zorla(c, Boolean.TRUE)))
								.then(Commands.m_82127_("kapat").executes(c -> zorla(c, Boolean.FALSE)))
								.then(Commands.m_82127_("otomatik").executes(c -> zorla(c, null))))));
	}

	/**
	 * Sends every reply to the command source instead of to a player, so these replies work
	 * wherever the context came from.
	 */
	private static void yaz(CommandContext<CommandSourceStack> ctx, Component mesaj) {
		ctx.getSource().m_243053_(mesaj);
	}

	/** Seçili taburu döner; seçili değilse veya silinmişse null. */
	@Nullable
	private static RecruitsGroup secili(ServerPlayer p) {
		// A missing or empty id means no group has been selected yet.
		String id = p.getPersistentData().m_128461_(SECILI);
		if (id.isEmpty()) {
			return null;
		}
		try {
			// UUID.fromString throws IllegalArgumentException on malformed text, which the catch
			// below turns into null. A group is also rejected if it no longer resolves, is marked
			// removed, or now belongs to another player, so a stale selection reads as "nothing
			// selected".
			RecruitsGroup grup = Birlik.grup(UUID.fromString(id));
			return grup == null || grup.removed || !p.m_20148_().equals(grup.getPlayerUUID()) ? null : grup;
		} catch (IllegalArgumentException hata) {
			return null;
		}
	}

	/** Seçili taburu ve yakındaki askerlerini bulur; yoksa uyarır ve null döner. */
	@Nullable
	private static List<AbstractRecruitEntity> taburVeAsker(CommandContext<CommandSourceStack> ctx, ServerPlayer p,
			RecruitsGroup[] grupCikti) {
		// grupCikti works as an output slot: element 0 is filled only when a list is returned. The
		// method never returns an empty list, because both failure cases send their own warning
		// and return null, and callers then simply return 0.
		RecruitsGroup grup = secili(p);
		if (grup == null) {
			yaz(ctx, Birlik.uyari("Önce bir tabur seç: /ordu tabur <ad>. Taburlar Recruits menüsündeki gruplardır."));
			return null;
		}
		List<AbstractRecruitEntity> liste = Birlik.taburAskerleri(p, grup.getUUID());
		// The range shown in the warning comes from OrduAyar.KOMUT_MENZILI; soldiers farther away
		// than that do not count as part of the group for any order.
		if (liste.isEmpty()) {
			yaz(ctx, Birlik.uyari(grup.getName() + " taburundan yakında (" + OrduAyar.KOMUT_MENZILI.get()
					+ " blok) asker yok."));
			return null;
		}
		grupCikti[0] = grup;
		return liste;
	}

	// --- Yardım: /ordu yalın yazınca tüm komutlar ---

	// {"başlık"}, ardından {"komut", "açıklama"} satırları
	private static final String[][][] YARDIM = {
			{ {"Başlangıç"}, {"/ordu bilgi", "Resimli oyun kılavuzu (nereden başlarım?)"},
				{"/ordu panel", "COIN ve hazine paneli"}, {"/kurallar", "Sunucu kuralları"},
				{"/egitim", "Eğitim turu"}, {"/lobi", "Lobiye dön"} },
			{ {"Beylik"}, {"/ordu halk", "Halk, köy, işçi ve Vali durumu"},
				{"/ordu vali", "Vali ve maaş yönetimi"},
				{"/ordu bayrak", "Bayrak durumu"},
				{"/ordu bayrak dik ana", "Beyliğini kur (ana bayrak)"},
				{"/ordu bayrak dik sinir", "Toprağını büyüt (sınır bayrağı)"},
				{"/ordu bayrak dik karakol", "Savaşta geçici üs"},
				{"/ordu hazine", "Beylik hazinesi"},
				{"/ordu hazine yatir <miktar>", "Hazineye COIN yatır"},
				{"/ordu hazine valiye <miktar>", "Ana hazineden Vali sandığına aktar"},
				{"/ordu hazine validen <miktar>", "Vali sandığından ana hazineye aktar"},
				{"/ordu harac", "Haraç anlaşmaları"} },
			{ {"Ordu"}, {"/ordu tabur <ad>", "Emir vereceğin taburu seç"},
				{"/ordu durum", "Taburun durumu"},
				{"/ordu taktik hilal", "Turan taktiği: merkez çekilir, kanatlar kapanır"},
				{"/ordu taktik duvar", "Kalkan duvarı"}, {"/ordu taktik yagmur", "Ok yağmuru"},
				{"/ordu yuru", "Saf yürüyüşü"}, {"/ordu konuslan", "Kamp kur, nöbet tut"},
				{"/ordu cekil", "Emri bitir, taburu yanına çağır"},
				{"/ordu gemi", "Taburu tekneye bindir"}, {"/ordu talim", "Taburu eğit"} },
			{ {"Savaş ve sancak"}, {"/ordu savas", "Savaş saati ve savaşlar"},
				{"/ordu sancaktar", "Baktığın askeri sancaktar yap"},
				{"/ordu bayrak desen", "Sancak desenleri"},
				{"/ordu sancak tasi", "Sırt sancağını aç/kapat"} },
			{ {"Valiler ve bölgeler"}, {"/ordu bolge", "Bayrak bölgelerini ve yerleşkeleri gör"},
				{"/ordu bolge kur <ad>", "Yakındaki sınır bayrağına bölge kur"},
				{"/ordu bolge bilgi <bölge>", "Bölgeyi ve bayrağını gör"},
				{"/ordu bolge ad <bölge> <ad>", "Bölgenin adını düzenle"},
				{"/ordu bolge yaricap <bölge> <blok>", "İdari yarıçapı ayarla"},
				{"/ordu bolge yerleskeler <bölge>", "Yerleşkeleri bağla, taşı veya ayır"},
				{"/ordu bolge kapat <bölge>", "Valisi olmayan sınır bölgesini kapat"},
				{"/ordu vali cagir", "Ana bayrak Valisi için bekleme ve çağrı"},
				{"/ordu vali edin <bölge>", "Bölgeye Vali edin"},
				{"/ordu vali bilgi <bölge>", "Vali, yetenek, sadakat ve maaş"},
				{"/ordu vali ata <bölge> <vali>", "Boştaki Valinin bölgede görevini başlat"},
				{"/ordu vali gorevden_al <bölge>", "Valiyi görevden al"},
				{"/ordu vali politika <bölge> <politika>", "Ekonomi, dengeli veya savunma politikasını seç"},
				{"/ordu vali aktarim <bölge> <acik|kapali>", "Vali vergisinin ana hazineye aktarımını ayarla"},
				{"/ordu vali butce <bölge> <tutar>", "Günlük işletme bütçesini onayla"},
				{"/ordu vali borc_ode <bölge>", "Vali maaş borcunu kapat"},
				{"/ordu vali baglilik <bölge>", "Valiye bağlılık ödemesi yap"},
				{"/ordu rapor", "Günlük ve haftalık raporlar"},
				{"/ordu rapor gelen", "Çevrimdışı bildirimler"} },
			{ {"Diplomasi kağıtları"},
				{"/ordu diplomasi", "Gelen, giden, yürürlükteki ve arşivdeki belgeler"},
				{"/ordu diplomasi hazirla <tür> <beylik>", "Elindeki boş belgeyle taslak hazırla"},
				{"/ordu diplomasi goster <belge>", "Şartlar ve tıklanabilir işlemler"},
				{"/ordu diplomasi oku <belge>", "Antlaşma belgesini sayfa olarak aç"},
				{"/ordu diplomasi sart <belge> <alan> <değer>", "Taslak şartını değiştir"},
				{"/ordu diplomasi gonder <belge>", "Taslağı diğer lidere gönder"},
				{"/ordu diplomasi muhurle <belge>", "Güncel revizyonun imza düğmesini aç"},
				{"/ordu diplomasi karsi_teklif <belge>", "Yeni revizyon hazırla"},
				{"/ordu diplomasi reddet <belge>", "Gelen teklifi reddet"},
				{"/ordu diplomasi geri_cek <belge>", "Gönderdiğin teklifi geri çek"},
				{"/ordu diplomasi feshet <belge>", "Barış belgesini 40 COIN ile erken feshet"},
				{"/ordu diplomasi savunma_cagrisi <belge> <hedef>", "Müttefiğini savunmaya çağır"},
				{"/ordu harac iste <beylik> <coin> <gün>", "Günlük haraç teklifini oluştur ve imzala"},
				{"/ordu harac kabul <beylik>", "Gelen haraç teklifini mühürle"},
				{"/ordu ticaret", "Ticaret belgeleri ve kotalar"},
				{"/ordu ticaret yollar", "Süreli geçiş izinleri"},
				{"/ordu ticaret teslim <belge>", "Envanterindeki malı anlaşma fiyatıyla sat"},
				{"/ordu ticaret al", "Beyliğe gönderilen malları gör ve al"} },
			{ {"Esirler ve fidye"}, {"/ordu esirler", "Etkin esir kayıtlarını gör"},
				{"/ordu esirler bilgi <esir>", "Esir kaydı ve serbest bırakma seçenekleri"},
				{"/ordu esirler zindan ayarla", "Ana bayrak avlusundaki noktayı kaydet"},
				{"/ordu esirler fidye <esir>", "Boş belgeyle fidye taslağı hazırla"},
				{"/ordu esirler takas", "Esir takası belgesi hazırla"},
				{"/ordu esirler ode <belge>", "Fidye belgesini ödeyen taraf olarak mühürle"} },
			{ {"Dünya"}, {"/ordu dunya", "Yakındaki kaleler, harabeler ve barbar kampları"},
				{"/ordu dunya bilgi", "Dünya yerleri nasıl işler?"},
				{"/ordu dunya git <no>", "Pusulayı bir yere çevir"},
				{"/ordu dunya birak", "Pusulayı kapat"} }
	};

	/**
	 * Each section of YARDIM starts with a one-element title row, which is why the inner loop
	 * starts at index 1 and reads pairs from there. A section such as {"Dünya"} plus four rows
	 * prints one title line and four command lines.
	 */
	private int yardim(CommandContext<CommandSourceStack> ctx) {
		yaz(ctx, Mesaj.baslik("Ordu Komutları"));
		for (String[][] bolum : YARDIM) {
			yaz(ctx, Component.m_237113_(" " + bolum[0][0]).m_130940_(Mesaj.UYARI));
			for (int i = 1; i < bolum.length; i++) {
				yaz(ctx, Mesaj.komut(bolum[i][0], bolum[i][1]));
			}
		}
		yaz(ctx, Mesaj.satir("Komuta tıklarsan çalışır. Recruits menüsünden emir verirsen Ordu emri bırakılır."));
		yaz(ctx, Component.m_237113_("  ")
				.m_7220_(Mesaj.oneri("Kılavuzu aç", "/ordu bilgi")));
		return 1;
	}

	// --- Tabur seçimi ---

	private int taburListe(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		// Lists the names of the player's groups and shows the current selection only when secili
		// still resolves it.
		ServerPlayer p = ctx.getSource().m_81375_();
		List<String> liste = Birlik.grupAdlari(p);
		RecruitsGroup secili = secili(p);
		yaz(ctx, Mesaj.bilgi(liste.isEmpty() ? "Hiç grubun yok. Recruits menüsünden grup oluştur."
				: "Taburların: " + String.join(", ", liste)
						+ (secili != null ? " — seçili: " + secili.getName() : "")));
		return 1;
	}

	private int taburSec(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		// The argument is a greedy string, so group names that contain spaces are matched whole.
		String ad = StringArgumentType.getString(ctx, "ad");
		RecruitsGroup grup = Birlik.grupBul(p, ad);
		// On an unknown name the stored selection is left untouched and the valid names are
		// listed.
		if (grup == null) {
			yaz(ctx, Birlik.uyari("\"" + ad + "\" adında bir grubun yok. Taburların: "
					+ String.join(", ", Birlik.grupAdlari(p))));
			return 0;
		}
		p.getPersistentData().m_128359_(SECILI, grup.getUUID().toString());
		// The soldier count and the active-order status are only shown in the reply. Selecting a
		// group never starts or stops an order.
		int n = Birlik.taburAskerleri(p, grup.getUUID()).size();
		Emir emir = EmirYoneticisi.aktif(grup.getUUID());
		yaz(ctx, Mesaj.bilgi(grup.getName() + " seçildi: yakında " + n + " asker"
				+ (emir != null ? ", emri: " + emir.durum() : "") + "."));
		return 1;
	}

	// --- Emirler ---

	private int yuru(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup[] grup = new RecruitsGroup[1];
		List<AbstractRecruitEntity> liste = taburVeAsker(ctx, p, grup);
		if (liste == null) {
			return 0;
		}
		// Any single soldier riding a boat blocks the march for the whole group.
		if (liste.stream().anyMatch(asker -> asker.m_20202_() instanceof Boat)) {
			yaz(ctx, Birlik.uyari("Saf yürüyüşünden önce askerleri gemiden indir."));
			return 0;
		}
		// The target defaults to Birlik.bakilanNokta within 80 blocks. If the player's own
		// 80-block ray hits a block, the target is replaced by the hit point, moved 0.02 along the
		// hit face.
		Vec3 hedef = Birlik.bakilanNokta(p, 80.0);
		if (p.m_19907_(80.0, 1.0F, false) instanceof BlockHitResult b && b.m_6662_() != HitResult.Type.MISS) {
			hedef = b.m_82450_().m_231075_(b.m_82434_(), 0.02);
		}
		EmirYoneticisi.baslat(new YuruyusEmri(p, grup[0].getUUID(), grup[0].getName(), liste, hedef));
		yaz(ctx, Mesaj.bilgi(grup[0].getName() + " saf yürüyüşüne başladı."));
		return 1;
	}

	private int gemi(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		// The player has to be riding a Boat that GemiEmri.batmis does not report as sunk; this is
		// checked before the group so that no group warning appears when there is no boat.
		if (!(p.m_20202_() instanceof Boat gemi) || GemiEmri.batmis(gemi)) {
			yaz(ctx, Birlik.uyari("Önce yüzen bir tekneye veya Small Ships gemisine bin."));
			return 0;
		}
		RecruitsGroup[] grup = new RecruitsGroup[1];
		List<AbstractRecruitEntity> liste = taburVeAsker(ctx, p, grup);
		return liste == null ? 0 : gemiBaslat(p, gemi, grup[0], liste);
	}

	/** Seçili taburun yakındaki askerleriyle gemi emrini kendiliğinden başlatır. */
	public static void gemiOtomatik(ServerPlayer p, Boat gemi) {
		RecruitsGroup grup = secili(p);
		if (grup == null) {
			return;
		}
		List<AbstractRecruitEntity> liste = Birlik.taburAskerleri(p, grup.getUUID());
		if (!liste.isEmpty()) {
			gemiBaslat(p, gemi, grup, liste);
		}
	}

	private static int gemiBaslat(ServerPlayer p, Boat gemi, RecruitsGroup grup,
			List<AbstractRecruitEntity> liste) {
		// Refuses to stack a second ship order on the same group. The message goes straight to the
		// player because gemiOtomatik has no command context to reply through.
		if (EmirYoneticisi.aktif(grup.getUUID()) instanceof GemiEmri) {
			p.m_213846_(Mesaj.bilgi("Tabur zaten gemi emrinde. Yeniden çağırmadan önce /ordu gemi in kullan."));
			return 0;
		}
		EmirYoneticisi.baslat(new GemiEmri(p, grup.getUUID(), grup.getName(), liste, gemi));
		return 1;
	}

	private int gemiIn(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup grup = secili(p);
		Emir emir = grup == null ? null : EmirYoneticisi.aktif(grup.getUUID());
		// instanceof is false for null, so the no-selection and no-order cases both fall through
		// to the warning. The order is ended only if its sahip is this player.
		if (emir instanceof GemiEmri && emir.sahip.equals(p.m_20148_())) {
			EmirYoneticisi.bitir(grup.getUUID());
			yaz(ctx, Mesaj.bilgi("Gemi emri bitti. Askerler seni takip ediyor."));
			return 1;
		}
		yaz(ctx, Birlik.uyari("Seçili taburda gemi emri yok."));
		return 0;
	}

	private int sancaktar(CommandContext<CommandSourceStack> ctx, boolean birak) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		Vec3 goz = p.m_146892_();
		// Searches along the look vector up to 12 blocks, considering only live recruits that the
		// player owns and that belong to a group. The squared reach is the smaller of 144 (12²)
		// and the squared distance to the block the player is looking at, so soldiers behind a
		// wall are skipped: with a wall at 5 blocks the limit is 25, and a soldier 8 blocks away
		// (64) is not picked.
		Vec3 ileri = p.m_20252_(1.0F).m_82490_(12.0);
		EntityHitResult bakilan = ProjectileUtil.m_37287_(p, goz, goz.m_82549_(ileri),
				p.m_20191_().m_82369_(ileri).m_82400_(1.0),
				varlik -> varlik instanceof AbstractRecruitEntity asker && asker.m_6084_()
						&& p.m_20148_().equals(asker.getOwnerUUID()) && asker.getGroup() != null,
				Math.min(144.0, p.m_19907_(12.0, 1.0F, false).m_82450_().m_82557_(goz)));
		RecruitsGroup grup = secili(p);
		AbstractRecruitEntity asker = bakilan == null ? null : (AbstractRecruitEntity) bakilan.m_82443_();
		// A soldier under the crosshair overrides the stored selection with that soldier's own
		// group.
		if (asker != null) {
			grup = Birlik.grup(asker.getGroup());
		}
		// The chosen group, whether stored or looked at, must still exist and belong to this
		// player.
		if (grup == null || grup.removed || !p.m_20148_().equals(grup.getPlayerUUID())) {
			yaz(ctx, Birlik.uyari("Bir tabur seç veya tabura bağlı kendi askerine bak."));
			return 0;
		}
		// With "birak" the looked-at soldier only chooses which group's banner bearer
		// Sancaktar.birak removes.
		if (birak) {
			boolean tamam = Sancaktar.birak(p, grup.getUUID());
			yaz(ctx, tamam ? Mesaj.bilgi("Sancaktar görevi kaldırıldı.") : Birlik.uyari("Bu taburun sancaktarı yok."));
			return tamam ? 1 : 0;
		}
		if (asker == null) {
			// When no soldier is under the crosshair, the nearby group soldier closest to the
			// player by squared distance becomes the banner bearer.
			asker = Birlik.taburAskerleri(p, grup.getUUID()).stream()
					.min(Comparator.comparingDouble(p::m_20280_)).orElse(null);
		}
		if (asker == null) {
			yaz(ctx, Birlik.uyari("Taburdan yakında asker yok."));
			return 0;
		}
		Sancaktar.ata(p, asker);
		yaz(ctx, Mesaj.bilgi(asker.m_7755_().getString() + " artık " + grup.getName() + " taburunun sancaktarı."));
		return 1;
	}

	private int sancakTasi(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		// Sancaktar.oyuncuDegistir toggles the player's own back banner and returns the new state,
		// which picks the reply text.
		boolean aktif = Sancaktar.oyuncuDegistir(ctx.getSource().m_81375_());
		yaz(ctx, Mesaj.bilgi(aktif ? "Sancağı sırtına aldın." : "Sancağı sırtından indirdin."));
		return 1;
	}

	private int taktik(CommandContext<CommandSourceStack> ctx, String tur) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup[] grup = new RecruitsGroup[1];
		List<AbstractRecruitEntity> liste = taburVeAsker(ctx, p, grup);
		if (liste == null) {
			return 0;
		}
		// Each case yields null after sending its own warning, and null makes the command return 0
		// before anything starts. Target search ranges differ: 120 blocks for hilal, 40 for duvar,
		// 100 for yagmur.
		Emir emir = switch (tur) {
			case "hilal" -> {
				// Hilal needs at least three soldiers; for example, a group with 2 nearby soldiers
				// gets the warning and no order.
				if (liste.size() < 3) {
					yaz(ctx, Birlik.uyari("Hilal için en az 3 asker gerekir."));
					yield null;
				}
				Vec3 hedef = Birlik.bakilanNokta(p, 120.0);
				yield new HilalEmri(p.m_284548_(), grup[0].getUUID(), p.m_20148_(), grup[0].getName(),
						liste, hedef, Talim.taburSeviyesi(liste, "hilal"));
			}
			case "duvar" -> {
				Vec3 nokta = Birlik.bakilanNokta(p, 40.0);
				yield new DuvarEmri(p.m_284548_(), grup[0].getUUID(), p.m_20148_(), grup[0].getName(),
						liste, nokta, p.m_20156_(), Talim.taburSeviyesi(liste, "duvar"));
			}
			// Every type other than hilal and duvar lands here, so only the "yagmur" literal from
			// the tree reaches it. At least one soldier must pass YagmurEmri.atici.
			default -> {
				if (liste.stream().noneMatch(YagmurEmri::atici)) {
					yaz(ctx, Birlik.uyari(grup[0].getName() + " taburunda okçu yok."));
					yield null;
				}
				Vec3 hedef = Birlik.bakilanNokta(p, 100.0);
				yield new YagmurEmri(p.m_284548_(), grup[0].getUUID(), p.m_20148_(), grup[0].getName(),
						liste, hedef);
			}
		};
		if (emir == null) {
			return 0;
		}
		EmirYoneticisi.baslat(emir);
		// Yagmur takes no training level, so its reply drops the level suffix. The other two
		// recompute the same Talim.taburSeviyesi value that was passed to the order, shown out of
		// 3.
		String seviye = tur.equals("yagmur") ? ""
				: " (talim seviyesi " + Talim.taburSeviyesi(liste, tur) + "/3)";
		yaz(ctx, Mesaj.bilgi(grup[0].getName() + ": " + emir.ad() + " emri verildi, " + liste.size()
				+ " asker" + seviye + "."));
		return 1;
	}

	private int konuslan(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup[] grup = new RecruitsGroup[1];
		List<AbstractRecruitEntity> liste = taburVeAsker(ctx, p, grup);
		if (liste == null) {
			return 0;
		}
		// A group larger than KAMP_ASKER_SINIRI is refused as a whole rather than partly camped.
		int sinir = OrduAyar.KAMP_ASKER_SINIRI.get();
		if (liste.size() > sinir) {
			yaz(ctx, Birlik.uyari("Bir kampta en fazla " + sinir + " asker nöbet tutar; " + grup[0].getName()
					+ " taburunda " + liste.size() + " asker var. Recruits menüsünden taburu bölebilirsin."));
			return 0;
		}
		// Kamp sayısı ülke başına sınırlıdır; ülkesi olmayan oyuncu için oyuncu başına sayılır.
		String ulke = Birlik.takim(p);
		String anahtar = ulke != null ? ulke : p.m_20148_().toString();
		OrduVeri veri = OrduVeri.al(p.m_20194_());
		Emir eski = EmirYoneticisi.aktif(grup[0].getUUID());
		// If this group is already camping, its own camp is subtracted from the count. For
		// example, with a limit of 2 and two camps under this key, one of them belonging to this
		// group, the count is 1 and the new camp is allowed.
		long kamp = veri.kampSayisi(anahtar) - (eski instanceof KampEmri ? 1 : 0);
		if (kamp >= OrduAyar.KAMP_ULKE_SINIRI.get()) {
			yaz(ctx, Birlik.uyari((ulke != null ? "Ülkenin" : "Senin") + " zaten " + kamp + " kampı var (sınır "
					+ OrduAyar.KAMP_ULKE_SINIRI.get() + "). Önce birini /ordu cekil ile kaldır."));
			return 0;
		}
		// The camp is centred on the player's own block position, and kampYasak is checked against
		// that point.
		BlockPos merkez = p.m_20183_();
		String neden = kampYasak(ulke, merkez);
		if (neden != null) {
			yaz(ctx, Birlik.uyari(neden));
			return 0;
		}
		KampEmri.Kayit kayit = new KampEmri.Kayit();
		// Every camp record gets a fresh random id. The radius is read from KAMP_YARICAP once and
		// stored, so the reply shows exactly the radius the camp was given.
		kayit.kimlik = UUID.randomUUID();
		kayit.sahip = p.m_20148_();
		kayit.grup = grup[0].getUUID();
		kayit.taburAdi = grup[0].getName();
		kayit.ulke = ulke;
		kayit.boyut = KampEmri.boyutAdi(p.m_9236_());
		kayit.merkez = merkez;
		kayit.yaricap = OrduAyar.KAMP_YARICAP.get();
		EmirYoneticisi.baslat(new KampEmri(p.m_284548_(), kayit, liste));
		yaz(ctx, Mesaj.bilgi(grup[0].getName() + " buraya konuşlandı: " + liste.size() + " asker, "
				+ kayit.yaricap + " blok savunma alanı."));
		return 1;
	}

	/**
	 * Bu noktaya kamp kurulamıyorsa nedenini döner; kurulabiliyorsa null.
	 */
	@Nullable
	private static String kampYasak(@Nullable String ulke, BlockPos merkez) {
		// The chunk under the centre is checked first: enemy land is allowed only while
		// SavasKurallari.savasSaati is true, allied land passes, and any other owned land is
		// refused outright. Unowned chunks skip straight to the buffer scan.
		RecruitsClaim burada = Birlik.toprak(new ChunkPos(merkez));
		if (burada != null && burada.getOwnerFaction() != null) {
			String sahip = burada.getOwnerFaction().getStringID();
			var durum = Birlik.iliski(ulke, sahip);
			if (durum == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
				// Düşman toprağında kamp yalnız savaş saatinde kurulur.
				return SavasKurallari.savasSaati() ? null
						: "Düşman toprağında kamp yalnız savaş saatinde kurulur. Sonraki savaş saati: "
								+ SavasKurallari.sonrakiSavasSaati() + ".";
			}
			if (durum != RecruitsDiplomacyManager.DiplomacyStatus.ALLY) {
				return "Burası başka bir ülkenin toprağı. Savaşta olmadığın bir ülkenin toprağına kamp kurulamaz.";
			}
		}
		// Müttefik ya da düşman olmayan ülkelerin toprağına tampon mesafesinden yakın kamp kurulamaz.
		int tampon = OrduAyar.KAMP_TAMPON.get();
		// cr is the buffer rounded up to whole chunks, for example a buffer of 20 gives (20+15)/16
		// = 2, so a 5×5 square of chunks around the centre is scanned.
		int cr = (tampon + 15) / 16;
		ChunkPos o = new ChunkPos(merkez);
		for (int dx = -cr; dx <= cr; dx++) {
			for (int dz = -cr; dz <= cr; dz++) {
				RecruitsClaim t = Birlik.toprak(new ChunkPos(o.f_45578_ + dx, o.f_45579_ + dz));
				if (t == null || t.getOwnerFaction() == null) {
					continue;
				}
				String sahip = t.getOwnerFaction().getStringID();
				var durum = Birlik.iliski(ulke, sahip);
				// Only land of countries that are neither allies nor enemies creates a buffer
				// zone; allied and enemy chunks are skipped here.
				if (durum == RecruitsDiplomacyManager.DiplomacyStatus.ALLY
						|| durum == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
					continue;
				}
				// This is the horizontal distance from the centre to the nearest edge of the
				// chunk: the offset to the chunk's middle (index*16+8) minus its half-width 8,
				// clamped at 0. For example, x=40 against chunk index 4 gives |40-72|-8 = 24, and
				// a point inside the chunk gives 0.
				double ux = Math.max(0, Math.abs(merkez.m_123341_() - ((o.f_45578_ + dx) * 16 + 8)) - 8);
				double uz = Math.max(0, Math.abs(merkez.m_123343_() - ((o.f_45579_ + dz) * 16 + 8)) - 8);
				if (Math.sqrt(ux * ux + uz * uz) < tampon) {
					return "Bu nokta " + t.getOwnerFaction().getTeamDisplayName()
							+ " toprağına çok yakın; barıştaki ülkelerin sınırına " + tampon
							+ " bloktan yakın kamp kurulamaz.";
				}
			}
		}
		// null means the spot is allowed, which konuslan relies on to go ahead.
		return null;
	}

	private int cekil(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup grup = secili(p);
		if (grup == null) {
			yaz(ctx, Birlik.uyari("Önce bir tabur seç: /ordu tabur <ad>"));
			return 0;
		}
		// The soldiers are reset whether or not an order was running; vardi only changes the
		// wording of the reply. Only soldiers within command range are reset, and the command
		// returns 1 even when none are near.
		boolean vardi = EmirYoneticisi.bitir(grup.getUUID());
		// Askerleri sıfırla, saldırganlığı kapat ve oyuncuyu takip etmeye döndür.
		List<AbstractRecruitEntity> liste = Birlik.taburAskerleri(p, grup.getUUID());
		for (AbstractRecruitEntity asker : liste) {
			Birlik.sifirla(asker);
			asker.setAggroState(Birlik.TARAFSIZ);
			asker.setFollowState(Birlik.TAKIP);
		}
		yaz(ctx, Mesaj.bilgi(grup.getName() + (vardi ? " emrini bıraktı" : " zaten emirsizdi")
				+ "; " + liste.size() + " asker sana katılıyor."));
		return 1;
	}

	/**
	 * Without a selection this only warns, but it still goes on to list camps and returns 1.
	 */
	private int durum(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup grup = secili(p);
		if (grup == null) {
			yaz(ctx, Birlik.uyari("Seçili tabur yok: /ordu tabur <ad>"));
		} else {
			List<AbstractRecruitEntity> liste = Birlik.taburAskerleri(p, grup.getUUID());
			Emir emir = EmirYoneticisi.aktif(grup.getUUID());
			yaz(ctx, Mesaj.bilgi(grup.getName() + ": yakında " + liste.size() + " asker, emir: "
					+ (emir != null ? emir.durum() : "yok")));
			StringBuilder s = new StringBuilder("  Talim: ");
			// Prints one level out of 3 for each tactic in Talim.TAKTIKLER, computed from the
			// soldiers nearby now.
			for (String t : Talim.TAKTIKLER) {
				s.append(Talim.taktikAdi(t)).append(" ").append(Talim.taburSeviyesi(liste, t))
						.append("/3  ");
			}
			yaz(ctx, Mesaj.satir(s.toString()));
		}
		// Oyuncunun tüm kampları (başka taburlarınkiler de dahil)
		List<String> kamplar = new ArrayList<>();
		// Scans every running order, not just the selected group's, so camps of all the player's
		// groups are listed, each with its centre coordinates.
		for (Emir emir : EmirYoneticisi.hepsi()) {
			if (emir instanceof KampEmri kamp && kamp.sahip.equals(p.m_20148_())) {
				BlockPos m = kamp.merkezi();
				kamplar.add(kamp.taburAdi + " (" + m.m_123341_() + ", " + m.m_123342_() + ", " + m.m_123343_() + ")");
			}
		}
		if (!kamplar.isEmpty()) {
			yaz(ctx, Mesaj.satir("Kampların: " + String.join("; ", kamplar)));
		}
		return 1;
	}

	// --- Talim ---

	private int talimDurum(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		boolean bos = true;
		// Shows only training jobs whose country key equals this player's key from
		// Talim.ulkeAnahtari, together with the remaining time.
		for (OrduVeri.TalimIsi i : OrduVeri.al(p.m_20194_()).talimler()) {
			if (i.ulkeAnahtari.equals(Talim.ulkeAnahtari(p))) {
				yaz(ctx, Mesaj.bilgi(i.taburAdi + ": " + Talim.taktikAdi(i.taktik) + " seviye " + i.hedefSeviye
						+ ", " + Talim.kalan(i.bitis) + " kaldı."));
				bos = false;
			}
		}
		// bos stays true only if no job matched, which then triggers the hint to start one.
		if (bos) {
			yaz(ctx, Mesaj.bilgi("Süren talim yok. Başlatmak için: /ordu talim hilal  ya da  /ordu talim duvar"));
		}
		return 1;
	}

	private int talim(CommandContext<CommandSourceStack> ctx, String taktik) throws CommandSyntaxException {
		ServerPlayer p = ctx.getSource().m_81375_();
		RecruitsGroup grup = secili(p);
		if (grup == null) {
			yaz(ctx, Birlik.uyari("Önce bir tabur seç: /ordu tabur <ad>"));
			return 0;
		}
		// Starting training is left entirely to Talim.baslat, and the command returns 1 whatever
		// it does.
		Talim.baslat(p, grup.getUUID(), grup.getName(), taktik);
		return 1;
	}

	// --- Savaş saati ---

	private int savas(CommandContext<CommandSourceStack> ctx) {
		// The player here may be null, for example when the command comes from a non-player
		// source; in that case SavasKurallari.durum gets a null team.
		ServerPlayer p = ctx.getSource().m_230896_();
		for (Component mesaj : SavasKurallari.durum(ctx.getSource().m_81377_(),
				p != null ? Birlik.takim(p) : null)) {
			yaz(ctx, mesaj);
		}
		return 1;
	}

	/** {@code deger} null ise otomatik (ayar takvimi), değilse o değer sabit kalır. */
	private int zorla(CommandContext<CommandSourceStack> ctx, @Nullable Boolean deger) {
		// Uses a tri-state Boolean: TRUE or FALSE forces the war hour open or closed, and null
		// hands control back to the configured schedule.
		SavasKurallari.zorla(deger);
		yaz(ctx, Mesaj.bilgi("Savaş saati: " + (deger == null ? "otomatik (ayarlardaki günler ve saatler)"
				: deger ? "elle açıldı" : "elle kapatıldı") + "."));
		return 1;
	}
}
