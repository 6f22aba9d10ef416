// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.BookViewScreen: only what ordu calls, written from its calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class BookViewScreen extends Screen {
    private final WrittenBookAccess book;
    private int page;

    public BookViewScreen(WrittenBookAccess book) {
        super(Component.m_237113_(book.title));
        this.book = book;
    }

    /** Turns to a page, kept within the book; true when the page changed. */
    public boolean m_98275_(int page) {
        int p = Math.max(0, Math.min(page, book.pages.size() - 1));
        if (p == this.page) return false;
        this.page = p;
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int left = (f_96543_ - 192) / 2;
        g.m_280488_(f_96547_, (page + 1) + " / " + Math.max(1, book.pages.size()), left + 140, 18, 0);
        if (!book.pages.isEmpty()) {
            int y = 32;
            for (String line : wrap(book.pages.get(page), 114)) {
                g.m_280056_(f_96547_, line, left + 36, y, 0, false);
                y += 9;
            }
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Splits text into lines of at most width px, breaking between words and at line breaks. */
    private List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && f_96547_.m_92895_(next) > width) {
                    lines.add(line);
                    next = word;
                }
                line = next;
            }
            lines.add(line);
        }
        return lines;
    }

    /** A written book's title and pages; each page is stored as a JSON text component. */
    public static class WrittenBookAccess {
        final String title;
        final List<String> pages = new ArrayList<>();

        public WrittenBookAccess(ItemStack stack) {
            CompoundTag tag = stack.m_41783_();
            title = tag == null ? "" : tag.m_128461_("title");
            ListTag list = tag == null ? new ListTag() : tag.m_128437_("pages", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) pages.add(Component.Serializer.m_130701_(list.m_128778_(i)).getString());
        }
    }
}
