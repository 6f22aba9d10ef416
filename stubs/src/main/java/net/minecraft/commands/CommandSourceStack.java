// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: only what ordu calls, plus the host's
// constructor for the console and for an entity (a player's source prints to that player).
package net.minecraft.commands;

import java.util.Collection;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    private final String textName;

    /**
     * Host: entity null is the console (server.createCommandSourceStack(): permission 4, "Server"),
     * whose messages print as {@code [console] text}; a player's messages go to that player; other
     * entities' are dropped.
     */
    public CommandSourceStack(MinecraftServer server, Entity entity, int permission, String textName) {
        this.server = server;
        this.entity = entity;
        this.permission = permission;
        this.textName = textName;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getPlayer */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** getTextName */
    public String m_81368_() {
        return textName;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** getOnlinePlayerNames */
    @Override
    public Collection<String> m_5982_() {
        return server.m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName()).toList();
    }

    /** sendSystemMessage */
    public void m_243053_(Component message) {
        if (entity == null) Main.print("[console] " + message.getString());
        else if (entity instanceof ServerPlayer p) p.m_213846_(message);
    }

    /** sendSuccess: to this source only (no op broadcast in the host). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        m_243053_(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        m_243053_(message);
    }
}
