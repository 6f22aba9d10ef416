/*
 * Builds a walled fortress or a log-palisade camp into a server level around a centre position,
 * and records key positions for callers: the core spot, the chest, guard posts and courtyard
 * spots. The static factories follow one order. They create an instance with the level's random
 * source, flatten and fill the ground, run kaleKur or kampKur, then call bitir. That last step
 * recomputes the connection state of every fence or wall that koy recorded, now that all
 * neighbours exist. All coordinates are offsets from merkez, with y 0 as the floor layer.
 * kaleYerleri and kampYerleri fill only the position lists and place no blocks.
 */
package com.fennolor.ordu.dunya;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Holds the level, random source and centre for one build. The constructor is private, so
 * instances come only from the static factories.
 */
final class YapiUstasi {

    private final ServerLevel seviye;
    private final RandomSource rastgele;
    private final BlockPos merkez;

    /*
     * Üzerinde bağlantı durumu olan (çit, duvar) blokları biriktirir.
     * Yapı bitince bir geçişte, o anki komşularına göre güncellenir.
     */
    private final List<BlockPos> baglanti = new ArrayList<>();

    /** Yapı kurulduktan sonra dışarıya verilen önemli konumlar. */
    BlockPos cekirdek;
    /**
     * Set by icKale or kampKur. It stays null on instances from kaleYerleri and kampYerleri, as
     * does cekirdek.
     */
    BlockPos sandik;
    /**
     * Guard posts at y 7, standing on top of the six-high walls that run from y 1 to y 6.
     */
    final List<BlockPos> nobet = new ArrayList<>();
    /**
     * Spots at y 1, one above the floor, filled by konumlar or kampKonumlari.
     */
    final List<BlockPos> avlu = new ArrayList<>();

    private YapiUstasi(ServerLevel seviye, BlockPos merkez, RandomSource rastgele) {
        this.seviye = seviye;
        this.merkez = merkez;
        this.rastgele = rastgele;
    }

    /**
     * Alanın medyan zemin yüksekliği; alan 4 blokta bir örneklenir, ortanca
     * örnek tek bir çukur ya da tepeden etkilenmez.
     */
    static int zemin(ServerLevel seviye, int x, int z, int yaricap) {
        // The offsets step by 4 from -yaricap while staying within yaricap. For yaricap 8 that
        // gives -8, -4, 0, 4, 8 on each axis, so 25 samples and the median at index 12. yaricap
        // must be non-negative: otherwise no sample is taken and the lookup at index 0 has nothing
        // to read.
        List<Integer> yukseklikler = new ArrayList<>();
        for (int dx = -yaricap; dx <= yaricap; dx += 4) {
            for (int dz = -yaricap; dz <= yaricap; dz += 4) {
                yukseklikler.add(seviye.m_6924_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz) - 1);
            }
        }
        Integer[] sirali = yukseklikler.toArray(new Integer[0]);
        Arrays.sort(sirali);
        // With an even count this picks the upper of the two middle values. For yaricap 6 there
        // are 4 offsets per axis, 16 samples, and index 8.
        return sirali[sirali.length / 2];
    }

    /** Bir kale kurar. */
    static YapiUstasi kale(ServerLevel seviye, BlockPos merkez, int yaricap,
                           boolean harabe, DyeColor renk) {
        // The ground is prepared 3 beyond the radius because the corner towers are centred on the
        // wall corners at ±R and reach 2 further out, and the gate torches and banners sit at R +
        // 1.
        YapiUstasi yapi = new YapiUstasi(seviye, merkez, seviye.m_213780_());
        yapi.zeminHazirla(yaricap + 3);
        yapi.kaleKur(yaricap, harabe, renk);
        yapi.bitir();
        return yapi;
    }

    /** Bir kamp kurar. */
    static YapiUstasi kamp(ServerLevel seviye, BlockPos merkez, int yaricap) {
        YapiUstasi yapi = new YapiUstasi(seviye, merkez, seviye.m_213780_());
        // One extra ring covers the entrance posts, which stand at dz = R + 1.
        yapi.zeminHazirla(yaricap + 1);
        yapi.kampKur(yaricap);
        yapi.bitir();
        return yapi;
    }

    /* ---------------- temel araçlar ---------------- */

    private BlockPos yer(int dx, int dy, int dz) {
        return merkez.m_7918_(dx, dy, dz);
    }

    /** Blok koy; çit ve duvarları hafızaya alır (bitince bağlanır). */
    private void koy(int dx, int dy, int dz, BlockState durum) {
        BlockPos konum = yer(dx, dy, dz);
        // Whenever the placed state's block is a cross-collision or wall block, the position is
        // recorded. Repeated placements at one spot add it again, and bitir simply recomputes it
        // each time.
        seviye.m_7731_(konum, durum, 2);
        if (durum.m_60734_() instanceof CrossCollisionBlock
                || durum.m_60734_() instanceof WallBlock) {
            baglanti.add(konum);
        }
    }

    /** Hava koy; orada hava olmayan her bloğu siler. */
    private void bos(int dx, int dy, int dz) {
        BlockPos konum = yer(dx, dy, dz);
        // Skips the write when the position already reads as air, so clearing large volumes only
        // touches occupied cells.
        if (!seviye.m_8055_(konum).m_60795_()) {
            seviye.m_7731_(konum, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    private boolean sans(float oran) {
        // Compares one draw in [0, 1) against oran. oran 0 never succeeds and oran 1 always does.
        return rastgele.m_188501_() < oran;
    }

    /* ---------------- zemin ---------------- */

    /**
     * Zemini hazırlar: yükseltiyi temizler, tabanı döşer, altı doldurur.
     * Yapılar bir çukura/yamaca değil, düz bir taban üzerine oturur.
     */
    private void zeminHazirla(int yaricap) {
        // Covers a square of side 2 × yaricap + 1 centred on merkez. Each column is cleared above,
        // floored at y 0, then filled below.
        for (int dx = -yaricap; dx <= yaricap; dx++) {
            for (int dz = -yaricap; dz <= yaricap; dz++) {
                // tabanın üstündeki 28 blok temizlenir
                for (int dy = 1; dy <= 28; dy++) {
                    bos(dx, dy, dz);
                }
                // The floor goes down before the fill loop, so the layer at y 0 is set even where
                // the scan below stops at once.
                koy(dx, 0, dz, Blocks.f_50440_.m_49966_());
                // altı katı zemine kadar (en çok 14 blok) doldurulur
                for (int dy = -1; dy >= -14; dy--) {
                    // The scan runs downward and stops at the first block that both state tests
                    // treat as solid ground. Every cell above that block is overwritten.
                    BlockState durum = seviye.m_8055_(yer(dx, dy, dz));
                    if (!durum.m_247087_() && durum.m_60819_().m_76178_()) {
                        break;
                    }
                    // dy > -3 means only dy -1 and -2 get the first block type. Deeper cells, down
                    // to -14, get the second.
                    koy(dx, dy, dz, dy > -3 ? Blocks.f_50493_.m_49966_()
                            : Blocks.f_50069_.m_49966_());
                }
            }
        }
    }

    /** Biriken çit ve duvarların bağlantılarını günceller. */
    private void bitir() {
        // Runs after every placement, so each recorded block sees its final neighbours, including
        // ones placed after it. It reads the current state, which may differ from what was
        // recorded if a later bos or koy overwrote it. It writes only when the recomputed state
        // differs.
        for (BlockPos konum : baglanti) {
            BlockState durum = seviye.m_8055_(konum);
            BlockState yeni = Block.m_49931_(durum, seviye, konum);
            if (yeni != durum) {
                seviye.m_7731_(konum, yeni, 2);
            }
        }
    }

    /* ---------------- duvar dokusu ---------------- */

    private BlockState tas(boolean harabe) {
        // One draw picks among cumulative bands. In the ruined set the five blocks get 30, 28, 17,
        // 15 and 10 percent; in the intact set the four get 76, 10, 9 and 5. For example, a draw
        // of 0.6 in a ruin falls in the third band.
        float zar = rastgele.m_188501_();
        if (harabe) {
            if (zar < 0.30f) return Blocks.f_50224_.m_49966_();
            if (zar < 0.58f) return Blocks.f_50223_.m_49966_();
            if (zar < 0.75f) return Blocks.f_50652_.m_49966_();
            if (zar < 0.90f) return Blocks.f_50079_.m_49966_();
            return Blocks.f_50222_.m_49966_();
        }
        if (zar < 0.76f) return Blocks.f_50222_.m_49966_();
        if (zar < 0.86f) return Blocks.f_50224_.m_49966_();
        if (zar < 0.95f) return Blocks.f_50223_.m_49966_();
        return Blocks.f_50334_.m_49966_();
    }

    /** Duvar taşı; harabede üst sıralarda bazen eksik. */
    private void duvar(int dx, int dy, int dz, boolean harabe) {
        // Only y 3 and above can go missing: 20 percent at y 3 to 5 and 45 percent from y 6 up. A
        // skipped cell keeps whatever is there, which after zeminHazirla is air.
        if (harabe && dy >= 3 && sans(dy >= 6 ? 0.45f : 0.20f)) {
            return; // yıkık
        }
        koy(dx, dy, dz, tas(harabe));
    }

    /** Ayakta sancak; her boya rengi için ayrı blok. */
    private static BlockState sancak(DyeColor renk) {
        // The switch lists all sixteen dye colours, so every DyeColor maps to a block and no
        // default is needed.
        Block blok = switch (renk) {
            case WHITE -> Blocks.f_50414_;
            case ORANGE -> Blocks.f_50415_;
            case MAGENTA -> Blocks.f_50416_;
            case LIGHT_BLUE -> Blocks.f_50417_;
            case YELLOW -> Blocks.f_50418_;
            case LIME -> Blocks.f_50419_;
            case PINK -> Blocks.f_50420_;
            case GRAY -> Blocks.f_50421_;
            case LIGHT_GRAY -> Blocks.f_50422_;
            case CYAN -> Blocks.f_50423_;
            case PURPLE -> Blocks.f_50424_;
            case BLUE -> Blocks.f_50425_;
            case BROWN -> Blocks.f_50426_;
            case GREEN -> Blocks.f_50427_;
            case RED -> Blocks.f_50428_;
            case BLACK -> Blocks.f_50429_;
        };
        return blok.m_49966_().m_61124_(BannerBlock.f_49007_, 8);
    }

    /** Duvara asılı sancak. */
    private static BlockState duvarSancagi(DyeColor renk, Direction yon) {
        // Same colour-to-block mapping as sancak, but the state is turned to face yon.
        Block blok = switch (renk) {
            case WHITE -> Blocks.f_50430_;
            case ORANGE -> Blocks.f_50431_;
            case MAGENTA -> Blocks.f_50432_;
            case LIGHT_BLUE -> Blocks.f_50433_;
            case YELLOW -> Blocks.f_50434_;
            case LIME -> Blocks.f_50435_;
            case PINK -> Blocks.f_50436_;
            case GRAY -> Blocks.f_50437_;
            case LIGHT_GRAY -> Blocks.f_50438_;
            case CYAN -> Blocks.f_50439_;
            case PURPLE -> Blocks.f_50388_;
            case BLUE -> Blocks.f_50389_;
            case BROWN -> Blocks.f_50390_;
            case GREEN -> Blocks.f_50391_;
            case RED -> Blocks.f_50392_;
            case BLACK -> Blocks.f_50393_;
        };
        return blok.m_49966_().m_61124_(WallBannerBlock.f_57916_, yon);
    }

    private static BlockState merdiven(Direction yon) {
        return Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, yon);
    }

    /* ---------------- kale ---------------- */

    private void kaleKur(int R, boolean harabe, DyeColor renk) {
        // --- zemin mozaiği ---
        for (int dx = -R + 2; dx <= R - 2; dx++) {
            for (int dz = -R + 2; dz <= R - 2; dz++) {
                float zar = rastgele.m_188501_();
                // Intact and ruined floors share the first three blocks. Ruins use a higher share
                // of the first and a different fourth block.
                BlockState durum = harabe
                        ? (zar < 0.50f ? Blocks.f_50440_
                        : zar < 0.75f ? Blocks.f_50546_
                        : zar < 0.90f ? Blocks.f_49994_
                        : Blocks.f_50079_).m_49966_()
                        : (zar < 0.55f ? Blocks.f_50440_
                        : zar < 0.75f ? Blocks.f_50546_
                        : zar < 0.90f ? Blocks.f_49994_
                        : Blocks.f_50652_).m_49966_();
                koy(dx, 0, dz, durum);
            }
        }

        // --- anayol: merkezden güneydeki kapıya ---
        for (int dz = -1; dz <= R; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                koy(dx, 0, dz, Blocks.f_152481_.m_49966_());
            }
        }

        // --- surlar ---
        for (int dx = -R; dx <= R; dx++) {
            for (int dz = -R; dz <= R; dz++) {
                // Chebyshev distance from the centre; the walls are the two rings where it is R -
                // 1 or R. With R 15, those are the cells at distance 14 or 15.
                int maks = Math.max(Math.abs(dx), Math.abs(dz));
                if (maks < R - 1) {
                    continue;
                }
                int yukseklik = 6;
                for (int dy = 1; dy <= yukseklik; dy++) {
                    duvar(dx, dy, dz, harabe);
                }
                // dış halkada dişler
                if (maks == R && (dx + dz & 1) == 0 && !(harabe && sans(0.60f))) {
                    koy(dx, 7, dz, tas(harabe));
                }
            }
        }

        // --- kapı (güneye) ---
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = R - 1; dz <= R; dz++) {
                for (int dy = 1; dy <= 4; dy++) {
                    bos(dx, dy, dz);
                }
            }
        }
        if (!harabe) {
            // kapının iki yanında meşaleler ve sancaklar
            koy(-2, 3, R + 1, Blocks.f_50082_.m_49966_()
                    .m_61124_(WallTorchBlock.f_58119_, Direction.SOUTH));
            koy(2, 3, R + 1, Blocks.f_50082_.m_49966_()
                    .m_61124_(WallTorchBlock.f_58119_, Direction.SOUTH));
            koy(-3, 5, R + 1, duvarSancagi(renk, Direction.SOUTH));
            koy(3, 5, R + 1, duvarSancagi(renk, Direction.SOUTH));
        }

        // --- sur üstüne çıkış merdivenleri ---
        surMerdiveni(0, -(R - 2), Direction.SOUTH);
        surMerdiveni(R - 2, 0, Direction.WEST);
        surMerdiveni(-(R - 2), 0, Direction.EAST);
        surMerdiveni(-5, R - 2, Direction.NORTH);
        surMerdiveni(5, R - 2, Direction.NORTH);

        // --- dört köşe kulesi + iç kale ---
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                kule(sx, sz, R, harabe, renk);
            }
        }
        // The keep's half-width K is 5 for R ≥ 17, else 4, and kz shifts it north. For R 17 the
        // keep spans x -5..5 and z -8..2. konumlar recomputes K and kz with the same formulas, and
        // the two must stay equal.
        int K = R >= 17 ? 5 : 4;
        int kz = -3;
        icKale(K, kz, harabe, renk);
        // --- nöbet ve avlu konumları ---
        konumlar(R, harabe);

        // --- çekirdek ---
        int direkZ = kz + K + 4;
        if (!harabe) {
            // sancak direği: kaide, direk, sancak
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = direkZ - 1; dz <= direkZ + 1; dz++) {
                    koy(dx, 0, dz, Blocks.f_50225_.m_49966_());
                }
            }
            for (int dy = 1; dy <= 3; dy++) {
                koy(0, dy, direkZ, Blocks.f_50483_.m_49966_());
            }
            koy(0, 4, direkZ, sancak(renk));
            cekirdek = yer(0, 1, direkZ);
            avluSusu(R);
        } else {
            // In a ruin the core is one block south of the keep's south wall, right at its door
            // opening.
            cekirdek = yer(0, 1, kz + K + 1);
            harabeSusu(R, K, kz);
        }
    }

    /** Yapı kurmadan yalnızca kalenin nöbet ve avlu konumlarını hesaplar. */
    static YapiUstasi kaleYerleri(ServerLevel seviye, BlockPos merkez, int yaricap, boolean harabe) {
        // Produces the same position lists as kale for equal yaricap and harabe, without touching
        // the level.
        YapiUstasi yapi = new YapiUstasi(seviye, merkez, seviye.m_213780_());
        yapi.konumlar(yaricap, harabe);
        return yapi;
    }

    static YapiUstasi kampYerleri(ServerLevel seviye, BlockPos merkez) {
        YapiUstasi yapi = new YapiUstasi(seviye, merkez, seviye.m_213780_());
        yapi.kampKonumlari();
        return yapi;
    }

    private void konumlar(int R, boolean harabe) {
        int K = R >= 17 ? 5 : 4;
        int kz = -3;
        // sur üstündeki nöbet yerleri; güney surunda kapı açıklığı atlanır
        for (int i = -R + 4; i <= R - 4; i += 5) {
            nobet.add(yer(i, 7, -(R - 1)));
            nobet.add(yer(R - 1, 7, i));
            nobet.add(yer(-(R - 1), 7, i));
            if (Math.abs(i) > 3) {
                nobet.add(yer(i, 7, R - 1));
            }
        }
        if (!harabe) {
            for (int sx = -1; sx <= 1; sx += 2) {
                for (int sz = -1; sz <= 1; sz += 2) {
                    // sx × R - sx is sx × (R - 1), one cell in from each tower centre. That cell
                    // is in the tower's hollow upper storey, so the guard stands on its y 6 floor.
                    nobet.add(yer(sx * R - sx, 7, sz * R - sz));
                }
            }
        }
        // avlu konumları: iç kalenin önü, kuzey sur ve yan surlar boyunca
        int on = kz + K + 2;
        for (int dx = -R + 4; dx <= R - 4; dx += 4) {
            avlu.add(yer(dx, 1, Math.min(R - 4, on + 3)));
            avlu.add(yer(dx, 1, -R + 4));
        }
        // The side columns start at -R + 6, which avoids duplicating the corner spots already
        // taken by the two rows.
        for (int dz = -R + 6; dz <= R - 6; dz += 4) {
            avlu.add(yer(-R + 4, 1, dz));
            avlu.add(yer(R - 4, 1, dz));
        }
    }

    private void kampKonumlari() {
        // Eight spots at radius 4, every 45 degrees, rounded to whole blocks. i 0 gives (4, 0); i
        // 1 gives 4 × 0.707 ≈ 2.83, so (3, 3).
        for (int i = 0; i < 8; i++) {
            double aci = i * Math.PI / 4;
            avlu.add(yer((int) Math.round(Math.cos(aci) * 4), 1,
                    (int) Math.round(Math.sin(aci) * 4)));
        }
    }

    /** Sur üstüne çıkan merdiven. */
    private void surMerdiveni(int dx, int dz, Direction yon) {
        for (int dy = 1; dy <= 6; dy++) {
            koy(dx, dy, dz, merdiven(yon));
        }
    }

    /** 5×5 kule: iç merdivenli, üstü dişli, doruğunda sancak. */
    private void kule(int sx, int sz, int R, boolean harabe, DyeColor renk) {
        int cx = sx * R;
        int cz = sz * R;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean halka = Math.max(Math.abs(dx), Math.abs(dz)) == 2;
                for (int dy = 1; dy <= 5; dy++) {
                    // alt katta yalnızca dış halka yıkılabilir
                    duvar(cx + dx, dy, cz + dz, harabe && halka);
                }
                if (halka) {
                    // Only the outer ring continues up from y 6 to 10. The inside becomes a hollow
                    // storey.
                    for (int dy = 6; dy <= 10; dy++) {
                        duvar(cx + dx, dy, cz + dz, harabe);
                    }
                    // dişler
                    if ((dx + dz & 1) == 0 && !(harabe && sans(0.6f))) {
                        koy(cx + dx, 11, cz + dz, tas(harabe));
                    }
                } else {
                    // içi: ara kat döşemesi, boşluk, tavan
                    koy(cx + dx, 6, cz + dz, Blocks.f_50741_.m_49966_());
                    for (int dy = 7; dy <= 9; dy++) {
                        bos(cx + dx, dy, cz + dz);
                    }
                    if (!harabe || !sans(0.5f)) {
                        koy(cx + dx, 10, cz + dz, tas(harabe));
                    }
                }
            }
        }
        // kalenin içine bakan yüzlerde üst katta açıklıklar
        for (int dy = 7; dy <= 8; dy++) {
            bos(cx - 2 * sx, dy, cz);
            bos(cx - 2 * sx, dy, cz - sz);
            bos(cx, dy, cz - 2 * sz);
            bos(cx - sx, dy, cz - 2 * sz);
        }
        for (int dy = 7; dy <= 10; dy++) {
            // The ladder runs from y 7 to 10. At y 10 it replaces the roof block in that cell,
            // leaving a way up onto the roof.
            koy(cx + sx, dy, cz, merdiven(sx > 0 ? Direction.WEST : Direction.EAST));
        }
        if (harabe) {
            if (sans(0.5f)) {
                koy(cx, 7, cz - sz, Blocks.f_50033_.m_49966_());
            }
        } else {
            // The banner stands on the roof's centre block at y 11, inside the ring of teeth.
            koy(cx, 11, cz, sancak(renk));
        }
    }

    /** İç kale: tek odalı, tavanlı yapı. */
    private void icKale(int K, int kz, boolean harabe, DyeColor renk) {
        // A ruined keep is two blocks lower, and the loop below gives it no teeth.
        int ust = harabe ? 6 : 8;
        for (int dx = -K; dx <= K; dx++) {
            for (int dz = kz - K; dz <= kz + K; dz++) {
                // The wall cells are the square's perimeter around (0, kz). All others are
                // interior.
                boolean halka = Math.abs(dx) == K || Math.abs(dz - kz) == K;
                if (halka) {
                    for (int dy = 1; dy <= ust; dy++) {
                        duvar(dx, dy, dz, harabe);
                    }
                    if (!harabe && (dx + dz & 1) == 0) {
                        koy(dx, ust + 1, dz, tas(false));
                    }
                    continue;
                }
                koy(dx, 0, dz, harabe ? Blocks.f_50079_.m_49966_()
                        : Blocks.f_50741_.m_49966_());
                // Clears y 1 to ust - 1, so the interior is empty from floor to ceiling.
                for (int dy = 1; dy < ust; dy++) {
                    bos(dx, dy, dz);
                }
                if (!harabe) {
                    koy(dx, ust, dz, Blocks.f_50745_.m_49966_());
                } else if (sans(0.25f)) {
                    koy(dx, ust, dz, Blocks.f_50745_.m_49966_());
                }
            }
        }
        // kapı (güneye) + ön ve arka cephede pencereler
        for (int dy = 1; dy <= 3; dy++) {
            // The door is 3 high in the middle of the south wall. The window at y 4 sits above it.
            bos(0, dy, kz + K);
        }
        // With K 4 the loop gives -2, 0, 2, and 0 is skipped, leaving the wall above the door
        // whole. With K 5 the odd start gives -3, -1, 1, 3, so 0 never comes up.
        for (int dx = -K + 2; dx <= K - 2; dx += 2) {
            if (dx == 0) {
                continue;
            }
            koy(dx, 4, kz + K, Blocks.f_50183_.m_49966_());
            koy(dx, 4, kz - K, Blocks.f_50183_.m_49966_());
        }
        koy(-K, 4, kz, Blocks.f_50183_.m_49966_()); // yan cepheler
        koy(K, 4, kz, Blocks.f_50183_.m_49966_());

        // köşede sandık
        sandik = yer(K - 1, 1, kz - K + 1);
        seviye.m_7731_(sandik, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 2);
        koy(-K + 1, 1, kz - K + 1, Blocks.f_50091_.m_49966_());
        koy(-K + 1, 1, kz - K + 2, Blocks.f_50618_.m_49966_());

        if (harabe) {
            // harabe: içeriye dağılmış bloklar
            for (int i = 0; i < 5; i++) {
                // Assuming each draw below n lies in 0..n-1, the blocks land in x from -K + 1 to K
                // - 1 and the matching z range, both inside the walls, at y 1 to 3.
                koy(-K + 1 + rastgele.m_188503_(2 * K - 1), 1 + rastgele.m_188503_(3),
                        kz - K + 1 + rastgele.m_188503_(2 * K - 1), Blocks.f_50033_.m_49966_());
            }
            koy(1, 1, kz + 1, Blocks.f_49994_.m_49966_());
        } else {
            // fenerler: kapının iki yanında ve tavanda asılı
            koy(-K + 1, 1, kz + K - 1, Blocks.f_50681_.m_49966_());
            koy(K - 1, 1, kz + K - 1, Blocks.f_50681_.m_49966_());
            // Hung one block below the ceiling at ust, over the room's centre.
            koy(0, ust - 1, kz, Blocks.f_50681_.m_49966_()
                    .m_61124_(LanternBlock.f_153459_, true));
            // ortada 3×3 döşeme + arka duvarda sancak
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = kz - 1; dz <= kz + 1; dz++) {
                    koy(dx, 1, dz, Blocks.f_50350_.m_49966_());
                }
            }
            koy(0, 4, kz - K + 1, duvarSancagi(renk, Direction.SOUTH));
            // üst kata çıkış
            for (int dy = 1; dy <= ust; dy++) {
                // The ladder climbs the west inside wall up to ust. At ust it replaces the ceiling
                // block and opens a way onto the roof.
                koy(-K + 1, dy, kz + 1, merdiven(Direction.EAST));
            }
        }
    }

    /** Avlu süslemeleri: su havuzu, köşe düzenleri, fenerli direkler. */
    private void avluSusu(int R) {
        // The pool sits in the south-west of the courtyard, at (-R + 6, R - 6).
        int kx = -R + 6;
        int kzz = R - 6;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    // The centre at y 0 takes the water, with a block placed under it at y -1. The
                    // eight surrounding cells at y 1 form its rim.
                    koy(kx, 0, kzz, Blocks.f_49990_.m_49966_());
                    koy(kx, -1, kzz, Blocks.f_50069_.m_49966_());
                } else {
                    koy(kx + dx, 1, kzz + dz, Blocks.f_50274_.m_49966_());
                }
            }
        }
        // güneydoğu köşesi
        koy(R - 5, 1, R - 5, Blocks.f_50335_.m_49966_());
        koy(R - 5, 2, R - 5, Blocks.f_50335_.m_49966_());
        koy(R - 6, 1, R - 5, Blocks.f_50335_.m_49966_());
        koy(R - 5, 1, R - 6, Blocks.f_50618_.m_49966_());
        // kuzeydoğu köşesi
        koy(R - 5, 1, -R + 6, Blocks.f_50683_.m_49966_());
        koy(R - 5, 1, -R + 5, Blocks.f_50625_.m_49966_());
        koy(R - 6, 1, -R + 5, Blocks.f_50322_.m_49966_());
        // fenerli direkler
        int[][] direk = {{-4, R - 4}, {4, R - 4}, {-R + 4, 2}, {R - 4, 2}};
        for (int[] s : direk) {
            koy(s[0], 1, s[1], Blocks.f_50479_.m_49966_());
            koy(s[0], 2, s[1], Blocks.f_50479_.m_49966_());
            koy(s[0], 3, s[1], Blocks.f_50681_.m_49966_());
        }
    }

    /** Harabe avlusuna dağınık bloklar. */
    private void harabeSusu(int R, int K, int kz) {
        for (int i = 0; i < 14; i++) {
            // Assuming the draw lies in 0..2R - 4, this gives offsets from -R + 2 to R - 2, inside
            // the walls.
            int dx = -R + 2 + rastgele.m_188503_(2 * R - 3);
            int dz = -R + 2 + rastgele.m_188503_(2 * R - 3);
            // Rejected draws are not retried, so fewer than 14 blocks may be placed.
            if (Math.abs(dx) <= K + 1 && Math.abs(dz - kz) <= K + 1) {
                continue; // iç kaleyi kirletme
            }
            float zar = rastgele.m_188501_();
            BlockState durum = (zar < 0.35f ? Blocks.f_50652_
                    : zar < 0.60f ? Blocks.f_50079_
                    : zar < 0.80f ? Blocks.f_50036_
                    : Blocks.f_50033_).m_49966_();
            koy(dx, 1, dz, durum);
        }
    }

    /* ---------------- kamp ---------------- */

    private void kampKur(int R) {
        // yuvarlak kamp zemini
        for (int dx = -R; dx <= R; dx++) {
            for (int dz = -R; dz <= R; dz++) {
                double mesafe = Math.sqrt(dx * dx + dz * dz);
                // Cells more than R + 0.5 from the centre are skipped, which gives a disc rather
                // than a square.
                if (mesafe > R + 0.5) {
                    continue;
                }
                float zar = rastgele.m_188501_();
                // Within 3.5 of the centre the floor is always the first block. Elsewhere the
                // chances are 40, 25, 15 and 20 percent.
                BlockState zemin = mesafe < 3.5 ? Blocks.f_50546_.m_49966_()
                        : zar < 0.40f ? Blocks.f_50546_.m_49966_()
                        : zar < 0.65f ? Blocks.f_50599_.m_49966_()
                        : zar < 0.80f ? Blocks.f_220864_.m_49966_()
                        : Blocks.f_50440_.m_49966_();
                koy(dx, 0, dz, zemin);

                // çevrede kütüklerden çit; güneydeki giriş boş kalır
                if (Math.round(mesafe) == R && (dz <= 0 || Math.abs(dx) > 1)
                        && !sans(0.08f)) {
                    // Assuming a draw below 2 gives 0 or 1, each palisade column is 3 or 4 high.
                    int yukseklik = 3 + rastgele.m_188503_(2);
                    BlockState kutuk = Blocks.f_50000_.m_49966_()
                            .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
                    for (int dy = 1; dy <= yukseklik; dy++) {
                        koy(dx, dy, dz, kutuk);
                    }
                }
            }
        }
        // giriş (güney): direkler ve kafatasları
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int dy = 1; dy <= 2; dy++) {
                // At z = R + 1, just outside the gap: posts at x ±2 are two high with a skull on
                // top, and at x ±3 one post carries another block.
                koy(2 * sx, dy, R + 1, Blocks.f_50483_.m_49966_());
            }
            koy(2 * sx, 3, R + 1, Blocks.f_50310_.m_49966_()
                    .m_61124_(SkullBlock.f_56314_, 8));
            koy(3 * sx, 1, R + 1, Blocks.f_50483_.m_49966_());
            koy(3 * sx, 2, R + 1, Blocks.f_50682_.m_49966_());
        }

        // ateş ve kazan
        koy(0, 1, 0, Blocks.f_50683_.m_49966_());
        koy(0, 2, 0, Blocks.f_152476_.m_49966_()
                .m_61124_(LayeredCauldronBlock.f_153514_, 3));
        // Two blocks south of the fire, toward the entrance.
        cekirdek = yer(0, 1, 2);

        // oturmalık kütükler
        BlockState yanUzer = Blocks.f_50005_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z);
        // Seating logs sit at x ±3, flanking the fire.
        koy(-3, 1, 0, yanUzer);
        koy(-3, 1, 1, yanUzer);
        koy(3, 1, -1, yanUzer);
        koy(3, 1, 0, yanUzer.m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z));

        // kazıklarda kafatası çemberi
        for (int i = 0; i < 7; i++) {
            // Seven stakes evenly spaced on a circle of radius R - 2, rotated by 0.3 rad. Those
            // that round to the south side within |dx| ≤ 2 are dropped, leaving the path from the
            // gap clear.
            double aci = i * Math.PI * 2 / 7 + 0.3;
            int dx = (int) Math.round(Math.cos(aci) * (R - 2));
            int dz = (int) Math.round(Math.sin(aci) * (R - 2));
            if (dz > 0 && Math.abs(dx) <= 2) {
                continue; // güney cepheyi boş bırak (kapı tarafı)
            }
            koy(dx, 1, dz, Blocks.f_50483_.m_49966_());
            koy(dx, 2, dz, Blocks.f_50483_.m_49966_());
            koy(dx, 3, dz, Blocks.f_50310_.m_49966_()
                    .m_61124_(SkullBlock.f_56314_, rastgele.m_188503_(16)));
        }

        // üç çadır, her biri rastgele bir yün renginde
        BlockState[] yun = {Blocks.f_50106_.m_49966_(), Blocks.f_50108_.m_49966_(),
                Blocks.f_50109_.m_49966_()};
        // Two tents in the north run along x, and one in the south-west runs along z. Each picks
        // one of three wools independently.
        cadir(-6, -5, true, yun[rastgele.m_188503_(3)]);
        cadir(6, -5, true, yun[rastgele.m_188503_(3)]);
        cadir(-6, 4, false, yun[rastgele.m_188503_(3)]);

        // ateşten uzak, boş yerlere dağınık bloklar
        for (int i = 0; i < 9; i++) {
            int dx = rastgele.m_188503_(2 * R - 3) - R + 2;
            int dz = rastgele.m_188503_(2 * R - 3) - R + 2;
            // A spot is rejected if it lies within 4 of the fire, beyond R - 2, or where y 1 is
            // not air. That keeps stakes, tents and seats from being overwritten, so fewer than 9
            // blocks may land.
            if (dx * dx + dz * dz < 16 || dx * dx + dz * dz > (R - 2) * (R - 2)
                    || !seviye.m_8055_(yer(dx, 1, dz)).m_60795_()) {
                continue;
            }
            // i 0, 3 and 6 get the first block type; the other six attempts get the second.
            BlockState s = i % 3 == 0 ? Blocks.f_50033_.m_49966_() : Blocks.f_50453_.m_49966_();
            koy(dx, 1, dz, s);
        }

        // sandık
        sandik = yer(2, 1, -2);
        // Mirrors the block at (-2, 1, -2) across the fire, north of it.
        seviye.m_7731_(sandik, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 2);
        koy(-2, 1, -2, Blocks.f_50335_.m_49966_());

        // Fills avlu with the same eight ring spots that kampYerleri computes.
        kampKonumlari();
    }

    /** Üçgen sırtlı çadır. */
    private void cadir(int cx, int cz, boolean xEkseni, BlockState yun) {
        // boy runs along the ridge and en across it. The height 3 - |en| gives 3 on the ridge
        // line, 2 beside it and 1 at the eaves. At the eaves the roof rests at y 1, so nothing is
        // cleared under it.
        for (int boy = -2; boy <= 2; boy++) {
            for (int en = -2; en <= 2; en++) {
                int yukseklik = 3 - Math.abs(en);
                int dx = xEkseni ? cx + boy : cx + en;
                int dz = xEkseni ? cz + en : cz + boy;
                // çatının altı boşaltılır
                for (int dy = 1; dy < yukseklik; dy++) {
                    bos(dx, dy, dz);
                }
                // uç yüzlerin alt kısmı kapatılır
                if (Math.abs(boy) == 2 && Math.abs(en) <= 1 && en != 0) {
                    koy(dx, 1, dz, yun);
                }
                koy(dx, yukseklik, dz, yun);
            }
        }
        // A single block on the floor at the tent's centre.
        koy(cx, 1, cz, Blocks.f_50335_.m_49966_());
    }
}
