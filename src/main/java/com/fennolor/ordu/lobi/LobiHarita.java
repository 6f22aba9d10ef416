/*
 * Loads the lobby layout from a plain text file under dimensions/ordu/lobi in the world folder
 * into static fields. These hold a spawn point with facing, optional gate and PvP boxes, a floor
 * height and a table of named places. yukle resets them all and sets aktif only after every line
 * parses; the getters just expose current values, so callers should check aktif() before relying
 * on the rest.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.OrduMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Lobi haritası — dünya klasöründeki düz metin dosyasından okunur. Dosya yoksa lobi kapalı kalır. */
final class LobiHarita {
    /**
     * A named place: block position plus a facing angle, which is zero when its line gives only
     * three numbers.
     */
    static record Yer(BlockPos pos, float yon) {
    }

    private static boolean aktif;
    private static Vec3 meydan = Vec3.f_82478_;
    private static float meydanYon;
    @Nullable
    private static AABB kapi;
    @Nullable
    private static AABB pvp;
    /**
     * Floor height; it is 68 until the file sets dip.
     */
    private static int dip = 68;
    /**
     * Holds every key other than meydan, kapi, pvp and dip; a repeated key keeps its last line.
     */
    private static final Map<String, Yer> YERLER = new HashMap<>();

    private LobiHarita() {
    }

    static boolean aktif() {
        return aktif;
    }

    static Vec3 meydan() {
        return meydan;
    }

    static float meydanYon() {
        return meydanYon;
    }

    @Nullable
    static AABB kapi() {
        return kapi;
    }

    @Nullable
    static AABB pvp() {
        return pvp;
    }

    static int dip() {
        return dip;
    }

    @Nullable
    static Yer yer(String kimlik) {
        return YERLER.get(kimlik);
    }

    static Path dosya(MinecraftServer s) {
        return s.m_129843_(LevelResource.f_78182_)
                .resolve("dimensions/ordu/lobi/ordu-harita.txt");
    }

    /** Dosyadan yükler; yoksa veya bozuksa lobi kapalı kalır (sessizce yarım durumla açılmaz). */
    static void yukle(MinecraftServer s) {
        // The flag, spawn, areas, floor and places are reset first, so a missing or unreadable file
        // leaves the lobby inactive.
        aktif = false;
        meydan = Vec3.f_82478_;
        meydanYon = 0f;
        kapi = null;
        pvp = null;
        dip = 68;
        YERLER.clear();
        Path f = dosya(s);
        // No file means no lobby: this return leaves aktif false.
        if (!Files.isRegularFile(f)) return;
        try {
            for (String satir : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                String t = satir.strip();
                // Skips blank lines, # comments and lines without =; the key before the first = is
                // lowercased, so MEYDAN and meydan match.
                if (t.isEmpty() || t.startsWith("#") || !t.contains("=")) continue;
                String ad = t.substring(0, t.indexOf('=')).strip().toLowerCase(Locale.ROOT);
                // Values split on whitespace and must all be numbers: "kapi = 0 60 0 10 70 10"
                // gives the two box corners. A non-number, or too few values for the key, throws a
                // RuntimeException that is caught below.
                String[] d = t.substring(t.indexOf('=') + 1).strip().split("\\s+");
                double[] n = new double[d.length];
                for (int i = 0; i < d.length; i++) n[i] = Double.parseDouble(d[i]);
                switch (ad) {
                    case "meydan" -> {
                        meydan = new Vec3(n[0], n[1], n[2]);
                        meydanYon = n.length > 3 ? (float) n[3] : 0f;
                    }
                    case "kapi" -> kapi = new AABB(n[0], n[1], n[2], n[3], n[4], n[5]);
                    case "pvp" -> pvp = new AABB(n[0], n[1], n[2], n[3], n[4], n[5]);
                    // Truncated toward zero, so 67.9 becomes 67.
                    case "dip" -> dip = (int) n[0];
                    // Builds the block position from the first three numbers and uses an optional
                    // fourth as facing.
                    default -> YERLER.put(ad, new Yer(
                            BlockPos.m_274561_(n[0], n[1], n[2]),
                            n.length > 3 ? (float) n[3] : 0f));
                }
            }
            // Reached only when every line parsed; after an error aktif stays false, though fields
            // set by earlier lines keep their values.
            aktif = true;
            OrduMod.LOG.info("Ordu lobisi hazır haritadan: doğuş {}, kapı {}, {} yer.",
                    meydan, kapi != null ? "var" : "YOK", YERLER.size());
        } catch (IOException | RuntimeException e) {
            OrduMod.LOG.error("Lobi harita dosyası okunamadı ({}): {}", f, e.toString());
        }
    }
}
