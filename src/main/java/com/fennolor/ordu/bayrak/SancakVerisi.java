/*
 * Stores, for one sancak block, an id, a faction name, a conquest progress value and a banner
 * item, and saves them under the keys Kimlik, Ulke, Fetih and Sancak. guncelle is the only
 * mutator: it returns early when nothing changed, and otherwise marks the entity dirty and sends a
 * block update. Clients get the data through the update packet, and the render box is widened so
 * the banner drawn around the block is not culled.
 */
package com.fennolor.ordu.bayrak;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Sancak bloğunun ülke, fetih ilerlemesi ve pankart bilgisini tutar. */
public final class SancakVerisi extends BlockEntity {
    /**
     * Null until the first guncelle, or after loading a tag with no Kimlik key.
     */
    private UUID kimlik;
    private String ulke = "";
    private int fetih;
    private ItemStack sancak = ItemStack.f_41583_;

    public SancakVerisi(BlockPos pos, BlockState state) {
        super(SancakBlogu.VERI.get(), pos, state);
    }

    public UUID kimlik() {
        return kimlik;
    }

    public String ulke() {
        return ulke;
    }

    public int fetih() {
        return fetih;
    }

    public ItemStack sancak() {
        return sancak;
    }

    /**
     * id must not be null, since equals is called on it. Compared to an unconditional write, the
     * early return avoids marking the chunk dirty and sending a packet on each repeated call with
     * the same values.
     */
    public void guncelle(UUID id, String yeniUlke, ItemStack yeniSancak, int ilerleme) {
        if (id.equals(kimlik) && ulke.equals(yeniUlke) && fetih == ilerleme && ItemStack.m_41728_(sancak, yeniSancak)) {
            return;
        }
        kimlik = id;
        ulke = yeniUlke;
        sancak = yeniSancak;
        fetih = ilerleme;
        m_6596_();
        // Outside a level there is nobody to notify; the old and new states are the same, so the
        // update only resends data.
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // Kimlik is written only when set, and loading checks whether the key exists, so a null id
        // survives a save and reload.
        if (kimlik != null) {
            nbt.m_128362_("Kimlik", kimlik);
        }
        nbt.m_128359_("Ulke", ulke);
        nbt.m_128405_("Fetih", fetih);
        nbt.m_128365_("Sancak", sancak.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        kimlik = nbt.m_128403_("Kimlik") ? nbt.m_128342_("Kimlik") : null;
        ulke = nbt.m_128461_("Ulke");
        fetih = nbt.m_128451_("Fetih");
        sancak = ItemStack.m_41712_(nbt.m_128469_("Sancak"));
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * m_58483_ delegates here, so both paths send the same packet built from this entity.
     */
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Pankart bloğun çevresine ve yukarısına taşar.
        return new AABB(f_58858_).m_82377_(3, 0, 3).m_82363_(0, 5, 0);
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
