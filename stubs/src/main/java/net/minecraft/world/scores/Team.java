// Stand-in for Minecraft's net.minecraft.world.scores.Team: a team's name, members, colour and friendly fire.
package net.minecraft.world.scores;

import java.util.Collection;
import net.minecraft.ChatFormatting;

public abstract class Team {
    public abstract String m_5758_();
    public abstract Collection<String> m_6809_();
    public abstract ChatFormatting m_7414_();
    public abstract boolean m_6260_();
}
