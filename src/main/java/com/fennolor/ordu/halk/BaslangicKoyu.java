package com.fennolor.ordu.halk;

import com.talhanation.recruits.VillageEvents;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsClaim;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Köyü olmayan bir toprakta, bayrağın 20-40 blok çevresinde uygun bir merkez arar;
 * oraya bir çan, bir sandık ve köylüleriyle birlikte üç küçük ev kurar.
 */
final class BaslangicKoyu {

    /**
     * VAR means the territory already lists villages. KURULDU means a settlement was placed.
     * YER_YOK covers both a missing village manager and no passing candidate.
     */
    enum Durum { VAR, KURULDU, YER_YOK }

    /**
     * sandik is non-null only when durum is KURULDU.
     */
    record Sonuc(Durum durum, @Nullable BlockPos sandik) {}

    private record Ev(BlockPos merkez, Direction giris) {}

    /**
     * bas is the bed position registered as a point of interest; dogum is the spawn spot, one step
     * from the foot toward the door.
     */
    private record Yatak(BlockPos bas, BlockPos dogum) {}

    private BaslangicKoyu() {
    }

    /**
     * Radii 20, 24, …, 40 and angles every 30° give up to 72 candidates, tried in order until the
     * first succeeds. Example: with the flag at x=100, z=100, radius 20 and angle 30°, cos gives
     * 17.32, which rounds to 17, and sin gives 10, so the candidate is (117, 110).
     */
    static Sonuc kur(ServerLevel level, RecruitsClaim toprak, BlockPos bayrak) {
        var koyler = VillageEvents.villageManager;
        // With no village manager, nothing can be registered, so this reports no place rather than
        // failing.
        if (koyler == null) return new Sonuc(Durum.YER_YOK, null);
        if (!GovernorManager.getVillages(toprak).isEmpty()) return new Sonuc(Durum.VAR, null);

        for (int yaricap = 20; yaricap <= 40; yaricap += 4) {
            for (int aci = 0; aci < 360; aci += 30) {
                double rad = Math.toRadians(aci);
                int x = bayrak.m_123341_() + (int) Math.round(Math.cos(rad) * yaricap);
                int z = bayrak.m_123343_() + (int) Math.round(Math.sin(rad) * yaricap);
                // x >> 4 turns block coordinates into chunk coordinates (117 becomes 7). It floors
                // for negatives, so -1 becomes -1.
                if (!level.m_7232_(x >> 4, z >> 4)) continue;
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                var merkez = new BlockPos(x, y, z);
                // A candidate that already falls inside a known village is skipped, so new
                // villages don't overlap old ones.
                if (koyler.findVillage(level.m_46472_(), merkez) != null) continue;

                // Evlerin kapıları merkeze bakar.
                var evler = List.of(
                        new Ev(merkez.m_122025_(6), Direction.EAST),
                        new Ev(merkez.m_122030_(6), Direction.WEST),
                        new Ev(merkez.m_122020_(6), Direction.NORTH));
                // The centre and all three house sites must pass before anything is touched, so a
                // rejected candidate leaves the world unchanged.
                if (!uygun(level, toprak, merkez, 2)
                        || evler.stream().anyMatch(ev -> !uygun(level, toprak, ev.merkez, 2))) {
                    continue;
                }

                // Registration comes before any block placement; if it yields null, the loop moves
                // to the next candidate with nothing built.
                var koy = koyler.foundVillage(level, merkez);
                if (koy == null) continue;

                // Çan merkezde; sandık iki blok güneyde.
                level.m_46597_(merkez, Blocks.f_50680_.m_49966_()
                        .m_61124_(BellBlock.f_49680_, BellAttachType.FLOOR));
                // This is the position handed back in Sonuc.
                var sandik = merkez.m_122013_(2);
                koy(level, sandik, Blocks.f_50087_);

                var poi = level.m_8904_();
                var turler = level.m_9598_().m_175515_(Registries.f_256805_);
                poi.m_217919_(merkez, turler.m_246971_(PoiTypes.f_218061_));
                // Each evYap call returns two beds, so at most six villagers are spawned.
                var yataklar = new ArrayList<Yatak>();
                for (var ev : evler) {
                    yataklar.addAll(evYap(level, ev));
                }
                for (var yatak : yataklar) {
                    var koylu = EntityType.f_20492_.m_20615_(level);
                    if (koylu == null) continue;
                    // Adding 0.5 puts the villager in the middle of the block.
                    koylu.m_7678_(yatak.dogum.m_123341_() + 0.5, yatak.dogum.m_123342_(), yatak.dogum.m_123343_() + 0.5, 0, 0);
                    koylu.m_6518_(level, level.m_6436_(yatak.dogum),
                            MobSpawnType.STRUCTURE, null, null);
                    koylu.m_21530_();
                    // If the level refuses the entity, that bed gets no point of interest, no
                    // memories and no village record.
                    if (!level.m_7967_(koylu)) continue;
                    // Yatağı POI olarak kaydet; köylüye yatağını ve çanı hatırlat.
                    poi.m_217919_(yatak.bas, turler.m_246971_(PoiTypes.f_218060_));
                    // The lookup only matches the exact bed position within distance 1, so the
                    // memory is set only if the registration just made is found.
                    poi.m_217946_(tur -> tur.m_203565_(PoiTypes.f_218060_),
                                    (tur, pos) -> pos.equals(yatak.bas), yatak.bas, 1)
                            .ifPresent(pos -> koylu.m_6274_().m_21879_(
                                    MemoryModuleType.f_26359_, GlobalPos.m_122643_(level.m_46472_(), pos)));
                    poi.m_217946_(tur -> tur.m_203565_(PoiTypes.f_218061_),
                                    (tur, pos) -> pos.equals(merkez), merkez, 1)
                            .ifPresent(pos -> koylu.m_6274_().m_21879_(
                                    MemoryModuleType.f_26362_, GlobalPos.m_122643_(level.m_46472_(), pos)));
                    // Köylüyü köy kaydına işle.
                    koyler.updateVillager(level, koylu);
                }
                // Saved once, after every villager has been processed.
                koyler.save(level);
                return new Sonuc(Durum.KURULDU, sandik);
            }
        }
        // Reached only after all 72 candidates have been rejected.
        return new Sonuc(Durum.YER_YOK, null);
    }

    /** Merkez etrafındaki (2r+1)² alan toprakta mı, zemini sağlam mı, üstü 6 blok boş mu? */
    private static boolean uygun(ServerLevel level, RecruitsClaim toprak, BlockPos merkez, int r) {
        // y must sit at least one above the minimum build height, so the floor block below exists,
        // and y+5 must stay under the top, so six layers fit. For r=2 the later entity box, from
        // (-2,0,-2) to (3,6,3), covers the same 5×5×6 block volume.
        if (merkez.m_123342_() < level.m_141937_() + 1
                || merkez.m_123342_() + 5 >= level.m_151558_()) {
            return false;
        }
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                var pos = merkez.m_7918_(x, 0, z);
                // Every column's chunk must belong to the territory; the first failing column ends
                // the check.
                if (!level.m_46749_(pos) || !toprak.containsChunk(new ChunkPos(pos))) return false;
                var alt = pos.m_7495_();
                var zemin = level.m_8055_(alt);
                // The floor must have a sturdy upward face, hold no fluid and belong to neither
                // tag.
                if (!zemin.m_60783_(level, alt, Direction.UP) || !zemin.m_60819_().m_76178_()
                        || zemin.m_204336_(BlockTags.f_13106_) || zemin.m_204336_(BlockTags.f_13035_)) {
                    return false;
                }
                // Layers 0 to 5 match the six-block headroom guaranteed by the height check above.
                for (int y = 0; y <= 5; y++) {
                    var durum = level.m_8055_(pos.m_6630_(y));
                    // Each layer must hold no fluid and be either air or one of the three listed
                    // blocks.
                    if (!durum.m_60819_().m_76178_()
                            || (!durum.m_60795_()
                                    && !durum.m_60713_(Blocks.f_50034_)
                                    && !durum.m_60713_(Blocks.f_50035_)
                                    && !durum.m_60713_(Blocks.f_50125_))) {
                        return false;
                    }
                }
            }
        }
        // Alanda eşya dışında varlık olmamalı.
        return level.m_6249_(null, new AABB(merkez.m_7918_(-r, 0, -r), merkez.m_7918_(r + 1, 6, r + 1)),
                entity -> !(entity instanceof ItemEntity)).isEmpty();
    }

    /** Merkez çevresinde 5x5 tabanlı, kapılı, fenerli, iki yataklı bir ev kurar. */
    private static List<Yatak> evYap(ServerLevel level, Ev ev) {
        // The floor goes one below m, walls at y 0–2 and roof layers above: y 3 is full 5×5, y 4
        // keeps |x| ≤ 1, and y 5 holds three blocks along x = 0.
        var m = ev.merkez;
        var kapi = ev.giris;
        // esik lies on the wall ring two steps from m toward the door; with EAST it is m plus (2,
        // 0, 0).
        var esik = m.m_5484_(kapi, 2);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                var pos = m.m_7918_(x, 0, z);
                koy(level, pos.m_7495_(), Blocks.f_50652_); // zemin
                boolean kenar = Math.abs(x) == 2 || Math.abs(z) == 2;
                boolean kose = Math.abs(x) == 2 && Math.abs(z) == 2;
                for (int y = 0; y <= 2; y++) {
                    Block blok;
                    // && binds tighter than ||, so the interior is air at every height, while the
                    // threshold is air only at y 0 and 1, leaving the block above the door as
                    // wall.
                    if (!kenar || pos.equals(esik) && y < 2) {
                        blok = Blocks.f_50016_;
                    } else if (kose) {
                        blok = Blocks.f_50010_;
                    } else if (y == 1 && (x == 0 || z == 0) && !pos.equals(esik)) {
                        blok = Blocks.f_50058_;
                    } else {
                        blok = Blocks.f_50287_;
                    }
                    koy(level, pos.m_6630_(y), blok);
                }
                koy(level, pos.m_6630_(3), Blocks.f_50076_);
                if (Math.abs(x) <= 1) {
                    koy(level, pos.m_6630_(4), Blocks.f_50076_);
                }
                if (x == 0 && Math.abs(z) < 2) {
                    koy(level, pos.m_6630_(5), Blocks.f_50410_);
                }
            }
        }
        var kapiDurumu = Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52726_, kapi);
        level.m_7731_(esik, kapiDurumu, 2);
        level.m_7731_(esik.m_7494_(), kapiDurumu.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 2);
        level.m_7731_(m.m_6630_(2), Blocks.f_50681_.m_49966_()
                .m_61124_(LanternBlock.f_153459_, true), 2);

        // Merkezin iki yanına birer yatak; başları kapıdan uzağa bakar, köylü ayak ucunda doğar.
        var yataklar = new ArrayList<Yatak>();
        for (var yan : List.of(kapi.m_122427_(), kapi.m_122428_())) {
            // The foot is one step from m in each listed direction, and the head is one further
            // step along basYon.
            var ayak = m.m_121945_(yan);
            var basYon = kapi.m_122424_();
            var bas = ayak.m_121945_(basYon);
            var durum = Blocks.f_50028_.m_49966_()
                    .m_61124_(BedBlock.f_54117_, basYon);
            level.m_7731_(ayak, durum, 2);
            // Both halves share the facing basYon; only the head half is marked HEAD.
            level.m_7731_(bas, durum.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 2);
            yataklar.add(new Yatak(bas, ayak.m_121945_(kapi)));
        }
        return yataklar;
    }

    /**
     * Places a block's default state with flag 2, the same flag used for the other direct
     * placements in evYap.
     */
    private static void koy(ServerLevel level, BlockPos pos, Block blok) {
        level.m_7731_(pos, blok.m_49966_(), 2);
    }
}
