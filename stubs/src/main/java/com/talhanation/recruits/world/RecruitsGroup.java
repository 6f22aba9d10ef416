// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsGroup: a player's named group of recruits.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

public class RecruitsGroup {
    private UUID uuid = UUID.randomUUID();
    private final String name;
    private final UUID player;
    /** The recruits in this group. */
    public final List<UUID> members = new ArrayList<>();
    public boolean removed;

    /** {@code image} is the group's icon index in Recruits' screens. */
    public RecruitsGroup(String name, ServerPlayer player, int image) {
        // The image argument is dropped in this stub, so a group keeps no icon through save and
        // load, unlike Recruits, whose groups keep their image.
        this(name, player.m_20148_());
    }

    private RecruitsGroup(String name, UUID player) {
        this.name = name;
        this.player = player;
    }

    public UUID getUUID() { return uuid; }
    public String getName() { return name; }
    public UUID getPlayerUUID() { return player; }

    CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("id", uuid);
        t.m_128359_("name", name);
        t.m_128362_("player", player);
        ListTag l = new ListTag();
        for (UUID m : members) l.add(NbtUtils.m_129226_(m));
        t.m_128365_("members", l);
        t.m_128379_("removed", removed);
        return t;
    }

    static RecruitsGroup load(CompoundTag t) {
        RecruitsGroup g = new RecruitsGroup(t.m_128461_("name"), t.m_128342_("player"));
        g.uuid = t.m_128342_("id");
        ListTag l = t.m_128437_("members", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < l.size(); i++) g.members.add(NbtUtils.m_129233_(l.get(i)));
        g.removed = t.m_128471_("removed");
        return g;
    }
}
