// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: data kept at a block position; the
// level creates it with the block (BaseEntityBlock.newBlockEntity) and saves it with the level's blocks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BlockEntity {
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState state;
    /** Host: its type, only an identity here (vanilla block entities pass none); the client finds its renderer by it. */
    public final BlockEntityType<?> type;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.state = state;
    }

    public BlockPos m_58899_() { return f_58858_; }

    public Level m_58904_() { return f_58857_; }

    /** setLevel (host: the level sets itself when it creates the block entity). */
    public void m_142339_(Level level) { f_58857_ = level; }

    public BlockState m_58900_() { return state; }

    /** setBlockState (host: the level keeps it in step with the block). */
    public void m_155250_(BlockState s) { state = s; }

    /** setChanged: the level saves every block entity anyway, so there is nothing to mark. */
    public void m_6596_() {}

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}

    /** load */
    public void m_142466_(CompoundTag tag) {}

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag t = new CompoundTag();
        m_183515_(t);
        return t;
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: none unless the block entity sends one. */
    public Packet<?> m_58483_() { return null; }

    /** Forge: the box a renderer must see to draw it. */
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }
}
