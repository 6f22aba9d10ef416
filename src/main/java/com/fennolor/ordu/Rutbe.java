/*
 * Adds a bold founder or admin tag in front of a player's display name and tab-list name, using
 * the name lists in the config. Both format handlers get the tag from etiket and leave the name as
 * it is when etiket returns null. The login handler re-runs both format events so the tag shows as
 * soon as the player joins.
 */
package com.fennolor.ordu;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Yapılandırmadaki kurucu ve yönetici listelerine göre oyuncunun görünen adının
 * ve TAB listesindeki adının başına rütbe etiketi ekler (PlayerEvent ad formatı üzerinden).
 */
public final class Rutbe {
    private Rutbe() {}

    @Nullable
    public static MutableComponent etiket(Player p) {
        // Until the config is loaded, no one gets a tag.
        if (!OrduAyar.SPEC.isLoaded()) return null;
        String ad = p.m_36316_().getName().toLowerCase(Locale.ROOT);
        // Founders are checked first, so a name that is in both lists gets the founder tag.
        if (iceriyor(OrduAyar.KURUCULAR.get(), ad))
            return Component.m_237113_("[KURUCU] ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        if (iceriyor(OrduAyar.YONETICILER.get(), ad))
            return Component.m_237113_("[YÖNETİCİ] ").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
        return null;
    }

    private static boolean iceriyor(List<? extends String> liste, String ad) {
        // Each entry is trimmed and lowercased before the match, so " Steve " in the config
        // matches a player named steve. An empty list matches no one.
        for (String s : liste) if (s.trim().toLowerCase(Locale.ROOT).equals(ad)) return true;
        return false;
    }

    @SubscribeEvent
    public static void ad(PlayerEvent.NameFormat e) {
        MutableComponent et = etiket(e.getEntity());
        // RESET is applied to the name so the tag's colour and bold do not carry over into it.
        if (et != null)
            e.setDisplayname(et.m_7220_(e.getDisplayname().m_6881_().m_130940_(ChatFormatting.RESET)));
    }

    @SubscribeEvent
    public static void liste(PlayerEvent.TabListNameFormat e) {
        MutableComponent et = etiket(e.getEntity());
        if (et == null) return;
        // When no tab-list name is set yet, the entity's own name is used instead.
        Component ad = e.getDisplayName() != null ? e.getDisplayName() : e.getEntity().m_7755_();
        e.setDisplayName(et.m_7220_(ad.m_6881_().m_130940_(ChatFormatting.RESET)));
    }

    @SubscribeEvent
    public static void giris(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            p.refreshDisplayName();
            p.refreshTabListName();
        }
    }
}
