// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks ordu names, registered into
// ForgeRegistries.BLOCKS under minecraft:<name>, with the block class the mod checks or reads a property of.
// Material kinds: ' ' full solid cube, 'o' the same needing the right tool (the vanilla ores, registered for the
// forge:ores tags), 'p' solid but not a full cube, 'n' no collision (a piston destroys it), 'r' like 'n' and
// replaceable (plants, snow layer), 'l' liquid, 'a' air.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    private static Properties p(char kind) {
        Properties p = Properties.m_284310_();
        p.full = kind == ' ' || kind == 'o';
        p.requiresTool = kind == 'o';
        p.collision = p.full || kind == 'p';
        p.replaceable = "ral".indexOf(kind) >= 0;
        p.liquid = kind == 'l';
        p.air = kind == 'a';
        if (!p.collision) p.push = PushReaction.DESTROY;
        return p;
    }

    private static Block reg(String name, Block b) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.withDefaultNamespace(name), b);
        return b;
    }

    private static Block b(String name, char kind) { return reg(name, new Block(p(kind))); }

    public static final Block f_50016_ = b("air", 'a');
    public static final Block f_50069_ = b("stone", ' ');
    public static final Block f_50281_ = b("polished_diorite", ' ');
    public static final Block f_50334_ = b("andesite", ' ');
    public static final Block f_50387_ = b("polished_andesite", ' ');
    public static final Block f_50440_ = b("grass_block", ' ');
    public static final Block f_50493_ = b("dirt", ' ');
    public static final Block f_50546_ = b("coarse_dirt", ' ');
    public static final Block f_50599_ = b("podzol", ' ');
    public static final Block f_50652_ = b("cobblestone", ' ');
    public static final Block f_50741_ = b("spruce_planks", ' ');
    public static final Block f_50745_ = b("dark_oak_planks", ' ');
    /**
     * Water, and lava further down, is a plain block in this stub with no LEVEL property and no
     * flow, unlike the game's liquid blocks.
     */
    public static final Block f_49990_ = b("water", 'l');
    /**
     * Gravel is a plain block in this stub and never falls, unlike the game's gravel, which drops
     * when nothing holds it up.
     */
    public static final Block f_49994_ = b("gravel", ' ');
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(p(' ')));
    public static final Block f_50000_ = reg("spruce_log", new RotatedPillarBlock(p(' ')));
    public static final Block f_50005_ = reg("stripped_spruce_log", new RotatedPillarBlock(p(' ')));
    public static final Block f_50010_ = reg("stripped_oak_log", new RotatedPillarBlock(p(' ')));
    public static final Block f_50028_ = reg("red_bed", new BedBlock(p('p')));
    /**
     * A plain block with no collision here; the game's cobweb also slows any entity caught inside
     * it.
     */
    public static final Block f_50033_ = b("cobweb", 'n');
    public static final Block f_50034_ = b("grass", 'r');
    public static final Block f_50035_ = b("fern", 'r');
    public static final Block f_50036_ = b("dead_bush", 'r');
    public static final Block f_50058_ = b("glass", ' ');
    public static final Block f_50064_ = b("cut_sandstone", ' ');
    public static final Block f_50074_ = b("gold_block", ' ');
    public static final Block f_50076_ = b("bricks", ' ');
    public static final Block f_50079_ = b("mossy_cobblestone", ' ');
    public static final Block f_50082_ = reg("wall_torch", new WallTorchBlock(p('n')));
    public static final Block f_50087_ = reg("chest", new ChestBlock(p('p')));
    public static final Block f_50091_ = b("crafting_table", ' ');
    public static final Block f_50092_ = reg("wheat", new CropBlock(p('n')));
    public static final Block f_50093_ = reg("farmland", new FarmBlock(p('p')));
    /**
     * Furnace and smoker are plain cubes in this stub, with no FACING or LIT property and no block
     * entity, unlike the game's.
     */
    public static final Block f_50094_ = b("furnace", ' ');
    public static final Block f_50099_ = b("lime_wool", ' ');
    public static final Block f_50105_ = b("blue_wool", ' ');
    public static final Block f_50106_ = b("brown_wool", ' ');
    public static final Block f_50108_ = b("red_wool", ' ');
    public static final Block f_50109_ = b("black_wool", ' ');
    /**
     * Snow here has no LAYERS property and is always replaceable; the game's snow layer has layers
     * and other blocks replace it only at a single layer.
     */
    public static final Block f_50125_ = b("snow", 'r');
    public static final Block f_50148_ = b("orange_stained_glass", ' ');
    public static final Block f_50204_ = b("yellow_stained_glass", ' ');
    public static final Block f_50153_ = reg("dark_oak_sign", new StandingSignBlock(p('n')));
    public static final Block f_50154_ = reg("oak_door", new DoorBlock(p('p')));
    public static final Block f_50155_ = reg("ladder", new LadderBlock(p('p')));
    public static final Block f_50183_ = reg("iron_bars", new CrossCollisionBlock(p('p')));
    public static final Block f_50185_ = reg("glass_pane", new CrossCollisionBlock(p('p')));
    public static final Block f_50194_ = reg("stone_brick_stairs", new StairBlock(p('p')));
    public static final Block f_50222_ = b("stone_bricks", ' ');
    public static final Block f_50223_ = b("mossy_stone_bricks", ' ');
    public static final Block f_50224_ = b("cracked_stone_bricks", ' ');
    public static final Block f_50225_ = b("chiseled_stone_bricks", ' ');
    public static final Block f_50269_ = reg("spruce_stairs", new StairBlock(p('p')));
    public static final Block f_50274_ = reg("cobblestone_wall", new WallBlock(p('p')));
    public static final Block f_50282_ = b("chiseled_quartz_block", ' ');
    public static final Block f_50283_ = reg("quartz_pillar", new RotatedPillarBlock(p(' ')));
    public static final Block f_50284_ = reg("quartz_stairs", new StairBlock(p('p')));
    public static final Block f_50287_ = b("white_terracotta", ' ');
    public static final Block f_50290_ = b("light_blue_terracotta", ' ');
    public static final Block f_50291_ = b("yellow_terracotta", ' ');
    public static final Block f_50298_ = b("blue_terracotta", ' ');
    public static final Block f_50301_ = b("red_terracotta", ' ');
    public static final Block f_50310_ = reg("skeleton_skull", new SkullBlock(p('p')));
    /**
     * A plain block in this stub with no FACING property, and it never falls, unlike the game's
     * anvil.
     */
    public static final Block f_50322_ = b("anvil", 'p');
    public static final Block f_50335_ = reg("hay_block", new RotatedPillarBlock(p(' ')));
    public static final Block f_50350_ = b("red_carpet", 'p');
    public static final Block f_50377_ = b("prismarine", ' ');
    public static final Block f_50378_ = b("prismarine_bricks", ' ');
    public static final Block f_50386_ = b("sea_lantern", ' ');
    /**
     * Slabs here are plain blocks with no TYPE property, so there is no top or double slab as in
     * the game.
     */
    public static final Block f_50403_ = b("dark_oak_slab", 'p');
    public static final Block f_50410_ = b("brick_slab", 'p');
    /**
     * Entities standing on it take no damage in this stub; the game's magma block hurts them.
     */
    public static final Block f_50450_ = b("magma_block", ' ');
    public static final Block f_50453_ = reg("bone_block", new RotatedPillarBlock(p(' ')));
    public static final Block f_50470_ = b("smooth_stone", ' ');
    public static final Block f_50471_ = b("smooth_sandstone", ' ');
    public static final Block f_50472_ = b("smooth_quartz", ' ');
    public static final Block f_50479_ = reg("spruce_fence", new CrossCollisionBlock(p('p')));
    public static final Block f_50483_ = reg("dark_oak_fence", new CrossCollisionBlock(p('p')));
    public static final Block f_50618_ = reg("barrel", new BarrelBlock(p(' ')));
    public static final Block f_50619_ = b("smoker", ' ');
    public static final Block f_50624_ = reg("lectern", new LecternBlock(p('p')));
    public static final Block f_50625_ = b("smithing_table", ' ');
    public static final Block f_50680_ = reg("bell", new BellBlock(p('p')));
    public static final Block f_50681_ = reg("lantern", new LanternBlock(p('p')));
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(p('p')));
    /**
     * Campfires are plain blocks in this stub with no LIT or FACING property and no block entity,
     * unlike the game's.
     */
    public static final Block f_50683_ = b("campfire", 'p');
    public static final Block f_50684_ = b("soul_campfire", 'p');
    /**
     * A plain block in this stub with no AGE property; the game's bush grows and hurts entities
     * moving through it.
     */
    public static final Block f_50685_ = b("sweet_berry_bush", 'n');
    public static final Block f_50701_ = b("shroomlight", ' ');
    public static final Block f_50706_ = b("gilded_blackstone", ' ');
    public static final Block f_50710_ = reg("polished_blackstone_button", new ButtonBlock(p('n')));
    public static final Block f_50714_ = b("quartz_bricks", ' ');
    /**
     * A plain block in this stub with no LEVEL property, unlike the game's composter.
     */
    public static final Block f_50715_ = b("composter", 'p');
    public static final Block f_50729_ = b("lodestone", ' ');
    public static final Block f_50734_ = b("polished_blackstone", ' ');
    public static final Block f_50735_ = b("polished_blackstone_bricks", ' ');
    public static final Block f_152476_ = reg("water_cauldron", new LayeredCauldronBlock(p('p')));
    public static final Block f_152481_ = b("dirt_path", 'p');
    public static final Block f_152499_ = b("powder_snow", 'n');
    public static final Block f_152510_ = b("cut_copper", ' ');
    public static final Block f_152559_ = b("deepslate_tiles", ' ');
    public static final Block f_220864_ = b("mud", 'p');
    public static final Block f_50414_ = reg("white_banner", new BannerBlock(p('n')));
    public static final Block f_50415_ = reg("orange_banner", new BannerBlock(p('n')));
    public static final Block f_50416_ = reg("magenta_banner", new BannerBlock(p('n')));
    public static final Block f_50417_ = reg("light_blue_banner", new BannerBlock(p('n')));
    public static final Block f_50418_ = reg("yellow_banner", new BannerBlock(p('n')));
    public static final Block f_50419_ = reg("lime_banner", new BannerBlock(p('n')));
    public static final Block f_50420_ = reg("pink_banner", new BannerBlock(p('n')));
    public static final Block f_50421_ = reg("gray_banner", new BannerBlock(p('n')));
    public static final Block f_50422_ = reg("light_gray_banner", new BannerBlock(p('n')));
    public static final Block f_50423_ = reg("cyan_banner", new BannerBlock(p('n')));
    public static final Block f_50424_ = reg("purple_banner", new BannerBlock(p('n')));
    public static final Block f_50425_ = reg("blue_banner", new BannerBlock(p('n')));
    public static final Block f_50426_ = reg("brown_banner", new BannerBlock(p('n')));
    public static final Block f_50427_ = reg("green_banner", new BannerBlock(p('n')));
    public static final Block f_50428_ = reg("red_banner", new BannerBlock(p('n')));
    public static final Block f_50429_ = reg("black_banner", new BannerBlock(p('n')));
    public static final Block f_50430_ = reg("white_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50431_ = reg("orange_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50432_ = reg("magenta_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50433_ = reg("light_blue_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50434_ = reg("yellow_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50435_ = reg("lime_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50436_ = reg("pink_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50437_ = reg("gray_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50438_ = reg("light_gray_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50439_ = reg("cyan_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50388_ = reg("purple_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50389_ = reg("blue_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50390_ = reg("brown_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50391_ = reg("green_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50392_ = reg("red_wall_banner", new WallBannerBlock(p('n')));
    public static final Block f_50393_ = reg("black_wall_banner", new WallBannerBlock(p('n')));
    /** Host: the blocks of the host's own behaviour (fluids meeting, TNT, a lever and pistons). */
    public static final Block LAVA = b("lava", 'l'), OBSIDIAN = reg("obsidian", new Block(p(' ').m_60913_(50, 1200))),
            TNT = reg("tnt", new TntBlock(p(' ')));

    static {
        for (String ore : ("coal_ore deepslate_coal_ore iron_ore deepslate_iron_ore copper_ore deepslate_copper_ore gold_ore "
                + "deepslate_gold_ore redstone_ore deepslate_redstone_ore lapis_ore deepslate_lapis_ore diamond_ore "
                + "deepslate_diamond_ore emerald_ore deepslate_emerald_ore nether_gold_ore nether_quartz_ore ancient_debris").split(" "))
            b(ore, 'o');
        reg("lever", new LeverBlock(p('n')));
        reg("piston", new PistonBaseBlock(p(' '), false));
        reg("sticky_piston", new PistonBaseBlock(p(' '), true));
    }
}
