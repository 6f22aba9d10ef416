// Stand-in for Minecraft's net.minecraft.server.commands.GameModeCommand: /gamemode <survival|creative|adventure|spectator>
// [<player>] (operators) sets the game mode of the named player, or of the player who runs it.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Targets one player by name, unlike Minecraft, which takes a selector for several players.
 */
public class GameModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (GameType t : GameType.values())
            root.then(Commands.m_82127_(t.name().toLowerCase(Locale.ROOT)).executes(c -> set(c.getSource(), c.getSource().m_81375_(), t))
                    .then(Commands.m_82129_("target", StringArgumentType.word()).executes(c -> {
                        ServerPlayer p = c.getSource().m_81377_().m_6846_().m_11255_(StringArgumentType.getString(c, "target"));
                        if (p == null) throw new CommandSyntaxException("No player was found");
                        return set(c.getSource(), p, t);
                    })));
        dispatcher.register(root);
    }

    private static int set(CommandSourceStack s, ServerPlayer p, GameType t) {
        p.f_8941_.setGameMode(t);
        String mode = t.name().charAt(0) + t.name().substring(1).toLowerCase(Locale.ROOT) + " Mode";
        s.m_288197_(() -> Component.m_237113_(p == s.m_81373_() ? "Set own game mode to " + mode
                : "Set " + p.m_6302_() + "'s game mode to " + mode), true);
        // Reports and returns 1 even if the mode was unchanged; Minecraft counts and reports only
        // changed players.
        return 1;
    }
}
