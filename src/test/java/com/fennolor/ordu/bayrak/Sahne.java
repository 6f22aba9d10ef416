package com.fennolor.ordu.bayrak;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.fennolor.ordu.Konsol;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Shared setup of the flag tests: the server config they start with, and countries with a main flag. */
public final class Sahne {
    private Sahne() {
    }

    /** No wait between border flags, five people suffice (the starter village has six), short conquests. */
    public static Path ayarla(Path dizin) throws IOException {
        Files.createDirectories(dizin.resolve("world/serverconfig"));
        Files.writeString(dizin.resolve("world/serverconfig/ordu-server.toml"), "[bayrak]\nsinirBeklemeSaat = 0\n"
                + "sinirNufus = 5\nfetihSinirSn = 5\nfetihBaskentSn = 6\nfetihKarakolSn = 5\n");
        return dizin;
    }

    /** The player leaves the lobby, founds the country and, as its leader, plants its main flag at x, 64, 0. */
    public static String anaBayrak(Konsol k, String oyuncu, String ulke, int x) {
        k.dunyaya(oyuncu);
        return k.yazi(oyuncu + " team " + ulke, oyuncu + " give lightmanscurrency:coin_gold 2",
                oyuncu + " move " + x + " 64 0", oyuncu + " /ordu bayrak dik ana");
    }

    /** Both countries at war, in war hours set by hand. */
    public static void savas(Konsol k) {
        k.run("relation krallik beylik enemy", "relation beylik krallik enemy", "/ordu yonetim savassaati ac");
    }

    public static BlockState blok(Konsol k, int x, int y, int z) {
        return k.server.m_129783_().m_8055_(new BlockPos(x, y, z));
    }

    /** Sets a block as the world has it (not placed by anyone). */
    public static void koy(Konsol k, int x, int y, int z, String blok) {
        k.server.m_129783_().m_7731_(new BlockPos(x, y, z),
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blok)).m_49966_(), 3);
    }
}
