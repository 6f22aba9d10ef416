// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsGroupsManager: all players' recruit groups.
package com.talhanation.recruits.world;

import com.talhanation.recruits.client.ClientManager;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class RecruitsGroupsManager {
    private final Map<UUID, RecruitsGroup> groups = new LinkedHashMap<>();

    public RecruitsGroup getGroup(UUID id) { return groups.get(id); }

    public List<RecruitsGroup> getPlayerGroups(ServerPlayer p) {
        return groups.values().stream().filter(g -> g.getPlayerUUID().equals(p.m_20148_())).toList();
    }

    public void addOrUpdateGroup(ServerLevel level, ServerPlayer p, RecruitsGroup g) {
        groups.put(g.getUUID(), g);
    }

    public void addMember(UUID group, UUID recruit, ServerLevel level) {
        RecruitsGroup g = groups.get(group);
        if (g != null && !g.members.contains(recruit)) g.members.add(recruit);
    }

    public void removeMember(UUID group, UUID recruit, ServerLevel level) {
        RecruitsGroup g = groups.get(group);
        if (g != null) g.members.remove(recruit);
    }

    public void removeGroup(UUID group) {
        RecruitsGroup g = groups.remove(group);
        if (g != null) g.removed = true;
    }

    /** Sends the player's groups to their client (the local client when it is bound to this player). */
    public void broadCastGroupsToPlayer(ServerPlayer p) {
        // A player who is not bound to the local client gets nothing in this stub, unlike
        // Recruits, which sends the groups to that player's client over the network.
        if (Minecraft.m_91087_().boundPlayer() != p) return;
        ClientManager.groups.clear();
        for (RecruitsGroup g : getPlayerGroups(p)) ClientManager.groups.put(g.getUUID(), RecruitsGroup.load(g.save()));
    }

    public ListTag save() {
        ListTag l = new ListTag();
        for (RecruitsGroup g : groups.values()) l.add(g.save());
        return l;
    }

    public void load(ListTag l) {
        for (int i = 0; i < l.size(); i++) {
            RecruitsGroup g = RecruitsGroup.load(l.m_128728_(i));
            groups.put(g.getUUID(), g);
        }
    }
}
