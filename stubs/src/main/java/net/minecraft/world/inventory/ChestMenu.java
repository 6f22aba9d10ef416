// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu: a container's rows of 9, then the player's
// 27 main slots and hotbar.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int id, Inventory inv, Container container, int rows) {
        super(type, id);
        this.container = container;
        for (int i = 0; i < rows * 9; i++) slots.add(new Slot(container, i));
        addPlayerSlots(inv);
    }

    public Container m_39261_() { return container; }
    @Override public boolean m_6875_(Player p) { return container.m_6542_(p); }
}
