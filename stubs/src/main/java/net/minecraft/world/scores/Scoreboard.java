// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard: teams by name and each member's team, saved as NBT.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Keeps teams by name and each member's team, and turns them to and from NBT through data and
 * load.
 */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }
    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam t = new PlayerTeam(this, name);
        teams.put(name, t);
        return t;
    }
    public void m_83475_(PlayerTeam t) {
        teams.remove(t.m_5758_());
        for (String p : t.players) teamOf.remove(p);
    }
    public PlayerTeam m_83500_(String member) { return teamOf.get(member); }
    public boolean m_6546_(String member, PlayerTeam t) {
        if (teamOf.get(member) != null) m_6519_(member, teamOf.get(member));
        teamOf.put(member, t);
        return t.players.add(member);
    }
    public void m_6519_(String member, PlayerTeam t) {
        if (teamOf.get(member) != t) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + t.m_5758_() + "'.");
        teamOf.remove(member);
        t.players.remove(member);
    }

    /**
     * Host: the teams as the saved data "scoreboard" of the overworld's data storage (world/data/scoreboard.dat), as the
     * game keeps them, so every save of that storage writes them; read back by load.
     */
    public final SavedData data = new SavedData() {
        @Override public boolean m_77764_() { return true; }
        // Stores each team under its own name with four fields and reports dirty on every check,
        // unlike Minecraft, which lists teams under Teams with more fields.
        @Override public CompoundTag m_7176_(CompoundTag all) {
            for (PlayerTeam t : teams.values()) {
                CompoundTag c = new CompoundTag();
                c.m_128359_("DisplayName", Component.Serializer.m_130703_(t.m_83364_()));
                c.m_128359_("TeamColor", t.m_7414_().name());
                c.m_128379_("AllowFriendlyFire", t.m_6260_());
                ListTag ps = new ListTag();
                for (String p : t.players) ps.add(StringTag.m_129297_(p));
                c.m_128365_("Players", ps);
                all.m_128365_(t.m_5758_(), c);
            }
            return all;
        }
    };

    public SavedData load(CompoundTag all) {
        for (String name : all.m_128431_()) {
            CompoundTag c = all.m_128469_(name);
            PlayerTeam t = m_83489_(name) != null ? m_83489_(name) : m_83492_(name);
            t.m_83353_(Component.Serializer.m_130701_(c.m_128461_("DisplayName")));
            t.m_83351_(ChatFormatting.valueOf(c.m_128461_("TeamColor")));
            t.m_83355_(c.m_128471_("AllowFriendlyFire"));
            ListTag ps = c.m_128437_("Players", Tag.TAG_STRING);
            for (int i = 0; i < ps.size(); i++) m_6546_(ps.get(i).m_7916_(), t);
        }
        return data;
    }
}
