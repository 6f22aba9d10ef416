// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundOpenScreenPacket: a menu opened for the
// player (the host hands the menu itself to the local client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record ClientboundOpenScreenPacket(int containerId, AbstractContainerMenu menu, Component title) implements Packet<Object> {
}
