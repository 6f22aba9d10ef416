// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam: a scoreboard team (a Recruits faction's id is its name).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Ignores its scoreboard, so its setters notify nothing, unlike Minecraft's PlayerTeam, whose
 * setters report each change to its scoreboard.
 */
public class PlayerTeam extends Team {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean friendlyFire = true;

    public PlayerTeam(Scoreboard scoreboard, String name) { this.name = name; this.displayName = Component.m_237113_(name); }

    @Override public String m_5758_() { return name; }
    @Override public Collection<String> m_6809_() { return players; }
    @Override public ChatFormatting m_7414_() { return color; }
    public void m_83351_(ChatFormatting c) { color = c; }
    public Component m_83364_() { return displayName; }
    public void m_83353_(Component c) { displayName = c; }
    @Override public boolean m_6260_() { return friendlyFire; }
    public void m_83355_(boolean b) { friendlyFire = b; }
}
