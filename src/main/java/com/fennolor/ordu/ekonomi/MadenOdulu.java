/*
 * Pays coins when a server player breaks an ore block, unless that position was recorded as
 * placed. kondu records placed ores in OrduVeri by dimension id and position. kirildi removes that
 * record on break and pays only when no record existed. piston cancels any move that would push or
 * destroy an ore, so a recorded ore cannot leave its recorded position.
 */
package com.fennolor.ordu.ekonomi;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.veri.OrduVeri;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Cevher kırılınca oyuncu COIN kazanır. Konulan cevher kırılınca ödül vermez. */
public final class MadenOdulu {

    private MadenOdulu() {}

    /**
     * Pairs an ore tag with its coin value; TABLO order decides the value when a block carries
     * several tags.
     */
    private record Deger(TagKey<Block> etiket, int sikke) {}

    /** Her cevher türü ayrı COIN değerinde; ilk eşleşen etiket geçerlidir. */
    private static final List<Deger> TABLO = List.of(
            new Deger(Tags.Blocks.ORES_NETHERITE_SCRAP, 20),
            new Deger(Tags.Blocks.ORES_EMERALD, 12),
            new Deger(Tags.Blocks.ORES_DIAMOND, 10),
            new Deger(Tags.Blocks.ORES_GOLD, 4),
            new Deger(Tags.Blocks.ORES_IRON, 2),
            new Deger(Tags.Blocks.ORES_REDSTONE, 2),
            new Deger(Tags.Blocks.ORES_LAPIS, 2),
            new Deger(Tags.Blocks.ORES_COAL, 1),
            new Deger(Tags.Blocks.ORES_COPPER, 1),
            new Deger(Tags.Blocks.ORES_QUARTZ, 1)
    );

    /** Bir bloğun COIN değeri (0 = cevher değil). */
    public static int deger(BlockState durum) {
        // A block outside the general ores tag gives 0, and so does an ore in none of the listed
        // tags. Example: diamond ore misses the netherite scrap and emerald tags, so it returns 10
        // at the third entry.
        if (!durum.m_204336_(Tags.Blocks.ORES)) return 0;
        for (Deger g : TABLO) if (durum.m_204336_(g.etiket())) return g.sikke();
        return 0;
    }

    /**
     * Dimension id string; together with the position it keys the placed-ore records.
     */
    private static String boyut(Level dunya) {
        return dunya.m_46472_().m_135782_().toString();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void kirildi(BlockEvent.BreakEvent olay) {
        if (!(olay.getLevel() instanceof ServerLevel seviye) || !(olay.getPlayer() instanceof ServerPlayer oyuncu)) return;
        BlockState s = olay.getState();
        if (!s.m_204336_(Tags.Blocks.ORES)) return;
        OrduVeri veri = OrduVeri.al(seviye.m_7654_());
        BlockPos pos = olay.getPos();
        // The record is removed before the config, game mode and tool checks, so it is cleared
        // however the ore is broken, even when no coins are paid.
        if (veri.cevherKaldir(boyut(seviye), pos)) return; // konmuş cevher — ödül yok
        if (!OrduAyar.MADEN_ODULU.get() || oyuncu.m_7500_() || oyuncu.m_5833_()) return;
        ItemStack alet = oyuncu.m_21205_();
        if (!oyuncu.m_36298_(s)) return; // doğru alet yoksa cevher düşmez — ödül de yok
        // With silk touch the ore block itself drops, so no coins are paid.
        if (EnchantmentHelper.m_44843_(Enchantments.f_44985_, alet) > 0) return; // ipek dokunuşla alınır
        int sikke = deger(s);
        // Zero means the ore is in no TABLO tag. If Para.hazir is false the coin items are
        // missing, and nothing is given.
        if (sikke <= 0 || !Para.hazir()) return;
        Para.ver(oyuncu, sikke);
        oyuncu.m_5661_(Mesaj.basari("+" + sikke + " COIN"), true);
        seviye.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.PLAYERS, 0.4F, 1.6F);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void kondu(BlockEvent.EntityPlaceEvent olay) {
        // Any entity placing an ore creates a record, not only players.
        if (!(olay.getLevel() instanceof ServerLevel seviye)) return;
        if (olay.getPlacedBlock().m_204336_(Tags.Blocks.ORES))
            OrduVeri.al(seviye.m_7654_()).cevherEkle(boyut(seviye), olay.getPos());
    }

    /** Cevheri taşıyacak ya da kıracak piston hareketi iptal edilir. */
    @SubscribeEvent
    public static void piston(PistonEvent.Pre olay) {
        if (!(olay.getLevel() instanceof Level dunya) || dunya.m_5776_()) return;
        PistonStructureResolver cozucu = olay.getStructureHelper();
        if (cozucu == null || !cozucu.m_60422_()) return;
        // Checks the blocks to be pushed first, then those to be destroyed; a single ore in either
        // list cancels the event.
        for (BlockPos konum : cozucu.m_60436_())
            if (dunya.m_8055_(konum).m_204336_(Tags.Blocks.ORES)) { olay.setCanceled(true); return; }
        for (BlockPos konum : cozucu.m_60437_())
            if (dunya.m_8055_(konum).m_204336_(Tags.Blocks.ORES)) { olay.setCanceled(true); return; }
    }
}
