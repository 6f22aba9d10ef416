// Stand-in for Minecraft's net.minecraft.server.commands.SummonCommand: /summon <entity> [<x> <y> <z>] (operators) adds a
// new entity of that type to the source's level, where the source stands when no point is given. A mob gets Forge's
// MobSpawnEvent.FinalizeSpawn first (spawn cancelled: it is not added), then its finalizeSpawn unless that was cancelled.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class SummonCommand {
    /** An entity type id such as minecraft:villager (up to the next space). */
    private static final ArgumentType<String> ID = r -> {
        int start = r.getCursor();
        while (r.canRead() && r.peek() != ' ') r.skip();
        return r.getString().substring(start, r.getCursor());
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("entity", ID)
                .executes(c -> summon(c, null))
                .then(Commands.m_82129_("pos", Vec3Argument.vec3()).executes(c -> summon(c, Vec3Argument.getVec3(c, "pos"))))));
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        CommandSourceStack s = c.getSource();
        Entity by = s.m_81373_();
        if (at == null && by == null) throw new CommandSyntaxException("A position is needed when the console summons");
        ServerLevel level = by != null ? (ServerLevel) by.m_9236_() : s.m_81377_().m_129783_();
        String id = c.getArgument("entity", String.class);
        Entity e = EntityType.m_20632_(id).map(t -> (Entity) t.m_20615_(level)).orElse(null);
        if (e == null) throw new CommandSyntaxException("Unknown entity: " + id);
        if (at == null) at = by.m_20182_();
        e.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        if (e instanceof Mob m) {
            MobSpawnEvent.FinalizeSpawn f = new MobSpawnEvent.FinalizeSpawn(m);
            if (!MinecraftForge.EVENT_BUS.post(f)) m.m_6518_(level, level.m_6436_(m.m_20183_()), MobSpawnType.COMMAND, null, null);
            if (f.isSpawnCancelled()) throw new CommandSyntaxException("Unable to summon entity");
        }
        if (!level.m_7967_(e)) throw new CommandSyntaxException("Unable to summon entity");
        s.m_288197_(() -> Component.m_237113_("Summoned new ").m_7220_(e.m_5446_()), true);
        return 1;
    }
}
