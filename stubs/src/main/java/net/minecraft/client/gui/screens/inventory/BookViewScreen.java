// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.BookViewScreen: only what ordu calls, written from its calls.
package net.minecraft.client.gui.screens.inventory;

public class BookViewScreen extends net.minecraft.client.gui.screens.Screen {
    public static class WrittenBookAccess {
    }
}
