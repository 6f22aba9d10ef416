// Stand-in for Minecraft's net.minecraft.server.commands.TeleportCommand: /tp <player> <x> <y> <z> (operators) moves the
// player to that point of the source's level (the console's is the overworld). Forge's EntityTeleportEvent.TeleportCommand
// comes first; cancelled, the player stays.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;

/**
 * Only /tp <name> <point>, unlike Minecraft, which also accepts selectors and entity destinations.
 */
public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", StringArgumentType.word()).then(Commands.m_82129_("location", Vec3Argument.vec3()).executes(c -> {
                    CommandSourceStack s = c.getSource();
                    ServerPlayer p = s.m_81377_().m_6846_().m_11255_(StringArgumentType.getString(c, "target"));
                    if (p == null) throw new CommandSyntaxException("No player was found");
                    Vec3 v = Vec3Argument.getVec3(c, "location");
                    ServerLevel to = s.m_81373_() != null ? (ServerLevel) s.m_81373_().m_9236_() : s.m_81377_().m_129783_();
                    double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
                    // Teleports to the given point even if a listener changed the event's target,
                    // unlike Forge, which uses that target.
                    if (MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent.TeleportCommand(p, x, y, z))) return 0;
                    p.m_8999_(to, x, y, z, p.m_146908_(), p.m_146909_());
                    s.m_288197_(() -> Component.m_237113_("Teleported " + p.m_6302_() + " to " + x + ", " + y + ", " + z), true);
                    return 1;
                }))));
    }
}
