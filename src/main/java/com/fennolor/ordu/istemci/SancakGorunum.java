/*
 * Draws flags on the client, both as a layer on the renderers of living entities that carry one
 * and as a pole with cloth on the flag block. Network callbacks registered at setup fill three
 * shared maps: texture by name (DOKULAR), texture name by country (ULKELER) and bearer data by
 * entity UUID (TASIYANLAR). When drawing, the cloth looks up the country's name and then its
 * texture. With no texture it falls back to wool tinted with the banner item's base colour, with
 * its pattern layers on top. The cloth is a grid of quads whose depth follows two sine waves, and
 * logging out empties the maps and releases the textures.
 */
package com.fennolor.ordu.istemci;

import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.bayrak.SancakBlogu;
import com.fennolor.ordu.bayrak.SancakVerisi;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.datafixers.util.Pair;
import com.mojang.math.Axis;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Holder;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "ordu", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SancakGorunum {

    private static final ResourceLocation AHSAP = ResourceLocation.withDefaultNamespace("textures/block/dark_oak_planks.png");
    private static final ResourceLocation KUMAS = ResourceLocation.withDefaultNamespace("textures/block/white_wool.png");
    /**
     * Pairs a registered dynamic texture with its width-to-height ratio, which scales the cloth
     * width so the image keeps its shape; a 64×32 image gives oran 2.0.
     */
    private record Doku(ResourceLocation id, float oran) {}

    private static final Map<String, Doku> DOKULAR = new HashMap<>();
    private static final Map<String, String> ULKELER = new HashMap<>();
    private static final Map<UUID, BayrakAg.Tasiyici> TASIYANLAR = new HashMap<>();

    private SancakGorunum() {}

    @SubscribeEvent
    public static void kur(FMLClientSetupEvent olay) {
        // enqueueWork defers the registration to the main thread; the three callbacks receive
        // image, name-map and bearer packets in that order of arguments.
        olay.enqueueWork(() -> BayrakAg.istemci(
            SancakGorunum::resim, SancakGorunum::harita,
            p -> {
                // An inactive bearer packet removes the entry, so the layer stops drawing a flag
                // for that entity.
                if (p.aktif()) TASIYANLAR.put(p.kimlik(), p);
                else TASIYANLAR.remove(p.kimlik());
            }));
    }

    @Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT)
    public static final class Oturum {
        @SubscribeEvent
        public static void varlikAyrildi(EntityLeaveLevelEvent olay) {
            // When this check passes for a living entity, its bearer entry is dropped so the map
            // does not keep UUIDs of entities that have left the level.
            if (olay.getLevel().m_5776_() && olay.getEntity() instanceof LivingEntity) {
                TASIYANLAR.remove(olay.getEntity().m_20148_());
            }
        }

        @SubscribeEvent
        public static void cikis(ClientPlayerNetworkEvent.LoggingOut olay) {
            // Textures are released first, then the name and bearer maps are emptied, so nothing
            // from the previous session is drawn after reconnecting.
            temizle();
            ULKELER.clear();
            TASIYANLAR.clear();
        }
    }

    private static void temizle() {
        // Each stored id is handed back to the texture manager before the map is emptied, so no
        // registered texture is left without a map entry.
        TextureManager yonetici = Minecraft.m_91087_().m_91097_();
        DOKULAR.values().forEach(doku -> yonetici.m_118513_(doku.id()));
        DOKULAR.clear();
    }

    private static void harita(BayrakAg.Harita p) {
        // The name map is replaced in full on every packet, so a country missing from the new tag
        // no longer resolves; textures are only dropped when the packet asks for it.
        if (p.temizle()) temizle();
        ULKELER.clear();
        if (p.desenler() != null) {
            // Each key of the tag becomes a country and its string value the texture name used as
            // the key into DOKULAR.
            p.desenler().m_128431_().forEach(kayit -> ULKELER.put(kayit, p.desenler().m_128461_(kayit)));
        }
    }

    private static void resim(BayrakAg.Resim p) {
        // Fewer than 24 bytes cannot hold the header fields read below, so such a packet is
        // ignored.
        if (p.png().length < 24) return;
        byte[] b = p.png();
        // PNG IHDR başlığındaki genişlik ve yükseklik
        int en = ByteBuffer.wrap(b, 16, 8).getInt();
        int boy = ByteBuffer.wrap(b, 20, 4).getInt();
        // Size limits are checked from the header before decoding, so a 300×100 image is dropped
        // without reading its pixels.
        if (en < 1 || en > 256 || boy < 1 || boy > 128) return;
        try {
            NativeImage resim = NativeImage.m_85058_(new ByteArrayInputStream(b));
            TextureManager yonetici = Minecraft.m_91087_().m_91097_();
            // Each image gets a fresh dynamic texture under a generated id; a 96×48 image is
            // stored with ratio 2.0.
            ResourceLocation id = yonetici.m_118490_("ordu_bayrak", new DynamicTexture(resim));
            Doku eski = DOKULAR.put(p.ad(), new Doku(id, (float) en / boy));
            // Replacing a name releases the previous texture, so repeated uploads for the same
            // flag do not pile up.
            if (eski != null) yonetici.m_118513_(eski.id());
        } catch (IOException hata) {
            // On a decode failure the previous texture for that name, if any, stays in use.
            OrduMod.LOG.warn("Bayrak dokusu açılamadı: {}", p.ad(), hata);
        }
    }

    @SubscribeEvent
    public static void blok(EntityRenderersEvent.RegisterRenderers olay) {
        // Every flag block entity is drawn by a new Direk; the context argument is not used.
        olay.registerBlockEntityRenderer(SancakBlogu.VERI.get(), c -> new Direk());
    }

    @SubscribeEvent
    public static void katmanlar(EntityRenderersEvent.AddLayers olay) {
        for (String deri : olay.getSkins()) {
            if (olay.getPlayerSkin(deri) instanceof PlayerRenderer oyuncu) ekle(oyuncu);
        }
        ForgeRegistries.ENTITY_TYPES.getEntries().forEach(kayit -> {
            // Only entity types in the recruits namespace get the layer, and only when their
            // renderer is a LivingEntityRenderer.
            if (!"recruits".equals(kayit.getKey().m_135782_().m_135827_())) return;
            Object renderer = olay.getEntityRenderer(kayit.getValue());
            if (renderer instanceof LivingEntityRenderer<?, ?> canli) ekle(canli);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity, M extends EntityModel<T>> void ekle(LivingEntityRenderer<T, M> cizici) {
        cizici.m_115326_(new RenderLayer<>(cizici) {
            @Override
            public void m_6494_(PoseStack matris, MultiBufferSource tampon, int isik, T varlik, float adim, float hareket,
                                float ara, float zaman, float bas, float egim) {
                BayrakAg.Tasiyici veri = TASIYANLAR.get(varlik.m_20148_());
                // Entities with no bearer entry, or failing either of the two state checks, draw
                // nothing.
                if (veri == null || varlik.m_20145_() || !varlik.m_6084_()) return;
                matris.m_85836_();
                // For humanoid models the pose takes that model part's transform, so the pole
                // moves with it; other models draw from the entity's base pose.
                if (m_117386_() instanceof HumanoidModel<?> model) {
                    model.f_102810_.m_104299_(matris);
                }
                // The offset and half turn are applied after the part transform, so they are
                // relative to that part.
                matris.m_85837_(0.24D, 0.75D, 0.26D);
                matris.m_252781_(Axis.f_252403_.m_252977_(180F));
                direk(matris, tampon, isik, 1.65F, 0.025F);
                // Wind amplitude is 0.025 at rest, rising to 0.085 once movement reaches 1;
                // hareket 0.5 gives 0.055. The entity-based phase keeps nearby bearers out of
                // step, and the grid is 8 by 4.
                kumas(matris, tampon, isik, veri.ulke(), veri.sancak(), 1.58F, 0.42F,
                    zaman * 0.16F, varlik.m_19879_() * 0.73F, 0.025F + Math.min(1F, hareket) * 0.06F, 8, 4);
                matris.m_85849_();
            }
        });
    }

    private static final class Direk implements BlockEntityRenderer<SancakVerisi> {
        /**
         * The returned 120 is this renderer's view-distance limit.
         */
        @Override public int m_142163_() { return 120; }

        @Override
        public void m_6922_(SancakVerisi kutu, float ara, PoseStack matris, MultiBufferSource tampon, int isik,
                            int overlay) {
            // Nothing is drawn until the block entity has a level and an identity.
            if (kutu.m_58904_() == null || kutu.kimlik() == null) return;
            matris.m_85836_();
            matris.m_85837_(0.5D, 0.0D, 0.5D);
            // The facing value counts steps of 22.5°, so 16 steps make a full turn; value 4
            // rotates by -90°.
            matris.m_252781_(Axis.f_252436_.m_252977_(-kutu.m_58900_().m_61143_(SancakBlogu.YON) * 22.5F));

            // Light is sampled four blocks above the base, near the top of the pole. Block light
            // is raised to at least 5 and sky light is kept, so the flag never drops below that
            // level.
            isik = LevelRenderer.m_109541_(kutu.m_58904_(), kutu.m_58899_().m_6630_(4));
            isik = LightTexture.m_109885_(Math.max(5, LightTexture.m_109883_(isik)), LightTexture.m_109894_(isik));
            direk(matris, tampon, isik, 4.6F, 0.07F);

            // Kameraya uzaklığa göre kumaş ızgarasının sıklığı
            double uzaklik = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82557_(kutu.m_58899_().m_252807_());
            // uzaklik is a squared distance, so 256, 1024 and 4096 mean 16, 32 and 64 blocks. The
            // result is 16, 8, 4 or 1 columns, with half as many rows but at least 1.
            int sutun = uzaklik <= 256D ? 16 : uzaklik <= 1024D ? 8 : uzaklik <= 4096D ? 4 : 1;
            // The top drops by 0.018 for each fetih step. Game time wraps at 120000 ticks, keeping
            // the float argument small. The low 10 bits of the packed position give neighbouring
            // flags different phases. With one column the wind is 0, so distant flags are flat.
            kumas(matris, tampon, isik, kutu.ulke(), kutu.sancak(), 4.45F - kutu.fetih() * 0.018F, 1.2F,
                (kutu.m_58904_().m_46467_() % 120000L + ara) * 0.15F,
                (kutu.m_58899_().m_121878_() & 0x3FF) * 0.17F,
                sutun > 1 ? 0.19F : 0F, sutun, Math.max(1, sutun / 2));
            matris.m_85849_();
        }
    }

    /**
     * Emits four faces of a square pole of half-width r and height boy, each turned a further 90°
     * about the vertical axis, untinted and using the whole plank texture.
     */
    private static void direk(PoseStack p, MultiBufferSource b, int isik, float boy, float r) {
        VertexConsumer v = b.m_6299_(RenderType.m_110458_(AHSAP));
        for (int i = 0; i < 4; i++) {
            p.m_85836_();
            p.m_252781_(Axis.f_252436_.m_252977_(90 * i));
            nokta(p, v, -r, 0, r, 0, 1, 0xFFFFFF, isik);
            nokta(p, v, r, 0, r, 1, 1, 0xFFFFFF, isik);
            nokta(p, v, r, boy, r, 1, 0, 0xFFFFFF, isik);
            nokta(p, v, -r, boy, r, 0, 0, 0xFFFFFF, isik);
            p.m_85849_();
        }
    }

    /**
     * Uses the uploaded image for the country, scaled by its ratio, when one exists; otherwise
     * wool 0.65 times as wide as it is tall, tinted with the banner base colour, plus up to 16
     * pattern layers.
     */
    private static void kumas(PoseStack p, MultiBufferSource b, int isik, String ulke, ItemStack sancak, float ust,
                              float boy, float zaman, float faz, float ruzgar, int x, int y) {
        // A null or unknown country gives a null name and so no texture, falling through to the
        // banner look.
        Doku d = DOKULAR.get(ULKELER.get(ulke));
        if (d != null) {
            izgara(p, b.m_6299_(RenderType.m_110458_(d.id())), isik, ust, boy, boy * d.oran(), zaman, faz, ruzgar, x, y,
                0xFFFFFF, null, 0F);
            return;
        }
        // Stacks that are not banners leave the wool untinted.
        int baz = sancak.m_41720_() instanceof BannerItem esya ? esya.m_40545_().m_41071_() : 0xFFFFFF;
        izgara(p, b.m_6299_(RenderType.m_110458_(KUMAS)), isik, ust, boy, boy * 0.65F, zaman, faz, ruzgar, x, y,
            baz, null, 0F);

        if (!(sancak.m_41720_() instanceof BannerItem bayrakEsya) || Minecraft.m_91087_().f_91073_ == null) return;
        ListTag hamDesen = BannerBlockEntity.m_58487_(sancak);
        if (hamDesen == null || hamDesen.isEmpty()) return;
        List<Pair<Holder<BannerPattern>, DyeColor>> desenler =
            BannerBlockEntity.m_58484_(bayrakEsya.m_40545_(), hamDesen);
        // Entry 0 is the base layer already drawn as tinted wool, so drawing starts at 1 and stops
        // at index 16.
        for (int i = 1; i < Math.min(17, desenler.size()); i++) {
            Pair<Holder<BannerPattern>, DyeColor> desen = desenler.get(i);
            // Patterns with no registry key, or no material for that key, are skipped.
            Material malzeme = desen.getFirst().m_203543_().map(Sheets::m_234347_).orElse(null);
            if (malzeme == null) continue;
            TextureAtlasSprite sprite = malzeme.m_119204_();
            VertexConsumer v = b.m_6299_(RenderType.m_110473_(malzeme.m_119193_()));
            // Each layer is drawn on both sides, offset in depth by ±0.0006·i so higher layers sit
            // further out than lower ones; the negative side also mirrors u.
            for (int taraf : new int[] {-1, 1}) {
                izgara(p, v, isik, ust, boy, boy * 0.65F, zaman, faz, ruzgar, x, y,
                    desen.getSecond().m_41071_(), sprite, taraf * i * 0.0006F);
            }
        }
    }

    /**
     * Splits the cloth into nx × ny cells and emits one quad per cell, corners ordered
     * bottom-left, bottom-right, top-right, top-left in 0..1 grid units; nx 8 makes cells 0.125
     * wide.
     */
    private static void izgara(PoseStack p, VertexConsumer b, int isik, float ust, float boy, float en,
                               float zaman, float faz, float ruzgar, int nx, int ny, int renk,
                               TextureAtlasSprite sprite, float kat) {
        for (int i = 0; i < nx; i++) {
            float sol = (float) i / nx;
            float sag = (float) (i + 1) / nx;
            for (int j = 0; j < ny; j++) {
                float tepe = (float) j / ny;
                float alt = (float) (j + 1) / ny;
                kumasNokta(p, b, isik, ust, boy, en, zaman, faz, ruzgar, sol, alt, renk, sprite, kat);
                kumasNokta(p, b, isik, ust, boy, en, zaman, faz, ruzgar, sag, alt, renk, sprite, kat);
                kumasNokta(p, b, isik, ust, boy, en, zaman, faz, ruzgar, sag, tepe, renk, sprite, kat);
                kumasNokta(p, b, isik, ust, boy, en, zaman, faz, ruzgar, sol, tepe, renk, sprite, kat);
            }
        }
    }

    private static void kumasNokta(PoseStack p, VertexConsumer b, int isik, float ust, float boy, float en,
                                   float zaman, float faz, float ruzgar, float u, float v, int renk,
                                   TextureAtlasSprite sprite, float kat) {
        // Displacement scales with u, so the edge at the pole stays fixed and the free edge swings
        // most; a second, faster wave that also depends on v adds ripple.
        float z = kat + (float) (ruzgar * u * (Math.sin(zaman - 5.6D * u + faz)
            + 0.34D * Math.sin(zaman * 1.7D - 9F * u + v * 2F + faz)));
        // For pattern sprites, u 0..1 maps to 0.25..5.25 and v to 0.25..10.25 in the sprite's
        // 0..16 units, a 20 by 40 region at quarter scale.
        float s = sprite == null ? u : sprite.m_118367_((1F + (kat < 0F ? 1F - u : u) * 20F) / 4F);
        float t = sprite == null ? v : sprite.m_118393_((1F + v * 40F) / 4F);
        // x runs from the pole out to width en and y falls from ust by boy, so v 0 is the top
        // edge.
        nokta(p, b, en * u, ust - boy * v, z, s, t, renk, isik);
    }

    private static void nokta(PoseStack p, VertexConsumer b, float x, float y, float z, float u, float v,
                              int renk, int isik) {
        // Writes one vertex through the current pose: position, opaque colour split from 0xRRGGBB,
        // uv, no overlay, packed light and a +z normal transformed by the pose's normal matrix.
        PoseStack.Pose son = p.m_85850_();
        b.m_252986_(son.m_252922_(), x, y, z).m_6122_(renk >> 16 & 255, renk >> 8 & 255, renk & 255, 255)
            .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(isik)
            .m_252939_(son.m_252943_(), 0F, 0F, 1F).m_5752_();
    }
}
