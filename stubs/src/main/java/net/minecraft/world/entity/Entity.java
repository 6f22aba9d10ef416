// Stand-in for Minecraft's net.minecraft.world.entity.Entity: identity, position, rotations, box, riding, tags,
// persistent data, names, removal and NBT save/load; ticked by its level.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private final int id = ++nextId;
    private double x, y, z;
    private float yRot, xRot;
    public int f_19797_; // tickCount
    public float f_19789_; // fallDistance
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    private Component customName;
    private boolean invulnerable, shiftKey;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private final net.minecraft.network.syncher.SynchedEntityData entityData = new net.minecraft.network.syncher.SynchedEntityData();

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public net.minecraft.network.syncher.SynchedEntityData m_20088_() { return entityData; }
    public Level m_9236_() { return level; }
    public Level m_20193_() { return level; }
    /** Host: moves the entity to another level (the old one drops it, the caller adds it to the new one). */
    public void setLevel(Level l) { level = l; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel s ? s.m_7654_() : null; }
    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void m_20084_(UUID u) { uuid = u; }
    public int m_19879_() { return id; }

    // --- position and rotation ---
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    /** teleportToWithTicket: a POST_TELEPORT ticket keeps the target chunk loaded, then the entity moves there. */
    public void m_20324_(double x, double y, double z) {
        if (level instanceof ServerLevel s)
            s.m_7726_().m_8387_(net.minecraft.server.level.TicketType.f_9448_, new ChunkPos(BlockPos.m_274561_(x, y, z)), 0, id);
        m_6021_(x, y, z);
    }
    /** Host: the entity came down d blocks to where it stands (checkFallDamage): the block under its feet gets fallOn. */
    public void fall(double d) {
        BlockPos on = BlockPos.m_274561_(x, y - 0.2, z);
        net.minecraft.world.level.block.state.BlockState s = level.m_8055_(on);
        if (s.m_60795_()) return;
        s.m_60734_().fallOn(level, s, on, this, f_19789_ + (float) d);
        f_19789_ = 0;
    }
    /** lookAt: turns so the anchor (feet or eyes) faces the point. */
    public void m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor a, Vec3 p) {
        Vec3 from = a == net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = p.f_82479_ - from.f_82479_, dy = p.f_82480_ - from.f_82480_, dz = p.f_82481_ - from.f_82481_;
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F);
        m_5616_(yRot);
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }
    public void m_5616_(float r) {}
    public void m_5618_(float r) {}
    /** setDeltaMovement: nothing here moves an entity by its motion. */
    public void m_20256_(Vec3 v) {}
    public void m_20334_(double x, double y, double z) {}

    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }
    public float m_20192_() { return type.height * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20252_(float partial) { return direction(xRot, yRot); }
    public Vec3 m_20156_() { return direction(xRot, yRot); }
    static Vec3 direction(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public double m_20275_(double ox, double oy, double oz) { double a = x - ox, b = y - oy, c = z - oz; return a * a + b * b + c * c; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    /** Looks along the view vector for the first block that is not air, up to the given distance. */
    public HitResult m_19907_(double dist, float partial, boolean fluids) {
        Vec3 eye = m_146892_(), dir = m_20252_(partial);
        BlockPos prev = BlockPos.m_274446_(eye);
        for (double d = 0; d <= dist; d += 0.05) {
            Vec3 p = eye.m_82549_(dir.m_82490_(d));
            BlockPos b = BlockPos.m_274446_(p);
            if (b.equals(prev)) continue;
            Direction face = b.m_123342_() != prev.m_123342_() ? (dir.f_82480_ > 0 ? Direction.DOWN : Direction.UP)
                    : b.m_123341_() != prev.m_123341_() ? (dir.f_82479_ > 0 ? Direction.WEST : Direction.EAST)
                    : (dir.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
            prev = b;
            if (!level.m_8055_(b).m_60795_()) return new BlockHitResult(p, face, b, false);
        }
        Vec3 end = eye.m_82549_(dir.m_82490_(dist));
        return BlockHitResult.m_82426_(end, Direction.UP, BlockPos.m_274446_(end));
    }

    // --- tags, data, names, flags ---
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String t) { return tags.add(t); }
    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(Component c) { customName = c; }
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public Component m_5446_() { return m_7755_(); }
    public String m_6302_() { return m_20149_(); }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean m_20147_() { return invulnerable; }
    /** setCustomNameVisible, setNoGravity, setSilent: nothing here reads these. */
    public void m_20340_(boolean b) {}
    public void m_20242_(boolean b) {}
    public void m_20225_(boolean b) {}
    /** isInvisible: nothing here makes an entity invisible. */
    public boolean m_20145_() { return false; }
    public boolean m_6144_() { return shiftKey; }
    public void m_20260_(boolean b) { shiftKey = b; }
    /** Under water (or any fluid) at the eyes. */
    public boolean m_5842_() { return !level.m_6425_(BlockPos.m_274446_(m_146892_())).m_76178_(); }

    /** The scoreboard team of this entity's scoreboard name (the player name, else the UUID string). */
    public PlayerTeam m_5647_() {
        MinecraftServer s = MinecraftServer.current();
        return s == null ? null : s.m_129896_().m_83500_(m_6302_());
    }

    // --- riding ---
    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20329_(Entity v) {
        if (v == vehicle || v == this || !v.canAddPassenger(this)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, v, level, true))) return false;
        if (vehicle != null) m_8127_();
        vehicle = v;
        v.passengers.add(this);
        m_6034_(v.x, v.y, v.z);
        return true;
    }
    /** Host: whether the vehicle has room for one more (any number here; a boat seats two). */
    protected boolean canAddPassenger(Entity p) { return true; }
    public void m_8127_() {
        if (vehicle == null || MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false))) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public void m_20153_() { for (Entity p : m_20197_()) p.m_8127_(); }

    // --- life ---
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    /** Removes the entity: its level drops entities that are removed or whose level() is another one. */
    public void m_146870_() { removed = true; m_8127_(); m_20153_(); }
    /** Host: its chunk unloaded: it was saved with the chunk, and this object leaves the level as a removed one. */
    public void unloaded() { removed = true; }

    /** One server tick (host name, called by the level). */
    public void tick() {
        f_19797_++;
        if (vehicle != null) m_6034_(vehicle.x, vehicle.y, vehicle.z);
    }

    /** spawnAtLocation: drops the stack as an item entity here. */
    public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack st) {
        var e = new net.minecraft.world.entity.item.ItemEntity(level, x, y, z, st.m_41777_());
        level.m_7967_(e);
        return e;
    }

    // --- NBT ---
    public CompoundTag m_20240_(CompoundTag t) {
        t.m_128347_("X", x); t.m_128347_("Y", y); t.m_128347_("Z", z);
        t.m_128350_("YRot", yRot); t.m_128350_("XRot", xRot);
        t.m_128362_("UUID", uuid);
        CompoundTag tg = new CompoundTag();
        for (String s : tags) tg.m_128379_(s, true);
        t.m_128365_("Tags", tg);
        if (persistentData != null) t.m_128365_("ForgeData", persistentData.m_6426_());
        if (customName != null) t.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        t.m_128379_("Invulnerable", invulnerable);
        m_7380_(t);
        return t;
    }
    public void m_20258_(CompoundTag t) {
        m_6034_(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"));
        yRot = t.m_128457_("YRot"); xRot = t.m_128457_("XRot");
        if (t.m_128403_("UUID")) uuid = t.m_128342_("UUID");
        tags.clear();
        tags.addAll(t.m_128469_("Tags").m_128431_());
        persistentData = t.m_128441_("ForgeData") ? t.m_128469_("ForgeData") : null;
        customName = t.m_128441_("CustomName") ? Component.Serializer.m_130701_(t.m_128461_("CustomName")) : null;
        invulnerable = t.m_128471_("Invulnerable");
        m_7378_(t);
    }
    /** Saves with the type's registry id (used by levels to persist their entities). */
    public boolean m_20086_(CompoundTag t) {
        t.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(t);
        return true;
    }
    protected void m_7380_(CompoundTag t) {}
    protected void m_7378_(CompoundTag t) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + m_7755_().getString() + "]"; }
}
