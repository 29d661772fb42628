// Stand-in for Minecraft's SoundType: only what this mod calls, so it can run here.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * The sounds a block makes, named block.GROUP.break/step/place/hit/fall after the block's sound
 * group, with a volume and pitch.
 */
public class SoundType {
    /**
     * Every constant here passes volume 1.0 and pitch 1.0 and gets its five sounds from the group
     * string, e.g. group stone gives block.stone.hit; Minecraft's constants take entries from
     * SoundEvents instead.
     */
    public static final SoundType METAL = new SoundType("metal", 1.0f, 1.0f);
    public static final SoundType ANVIL = new SoundType("anvil", 1.0f, 1.0f);
    public static final SoundType CHAIN = new SoundType("chain", 1.0f, 1.0f);
    public static final SoundType COPPER = new SoundType("copper", 1.0f, 1.0f);
    public static final SoundType LANTERN = new SoundType("lantern", 1.0f, 1.0f);
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block", 1.0f, 1.0f);
    public static final SoundType HEAVY_CORE = new SoundType("heavy_core", 1.0f, 1.0f);
    public static final SoundType COPPER_BULB = new SoundType("copper_bulb", 1.0f, 1.0f);
    public static final SoundType COPPER_GRATE = new SoundType("copper_grate", 1.0f, 1.0f);
    public static final SoundType WOOD = new SoundType("wood", 1.0f, 1.0f);
    public static final SoundType NETHER_WOOD = new SoundType("nether_wood", 1.0f, 1.0f);
    public static final SoundType BAMBOO_WOOD = new SoundType("bamboo_wood", 1.0f, 1.0f);
    public static final SoundType CHERRY_WOOD = new SoundType("cherry_wood", 1.0f, 1.0f);
    public static final SoundType LADDER = new SoundType("ladder", 1.0f, 1.0f);
    public static final SoundType SCAFFOLDING = new SoundType("scaffolding", 1.0f, 1.0f);
    public static final SoundType BAMBOO = new SoundType("bamboo", 1.0f, 1.0f);
    public static final SoundType HANGING_SIGN = new SoundType("hanging_sign", 1.0f, 1.0f);
    public static final SoundType NETHER_WOOD_HANGING_SIGN = new SoundType("nether_wood_hanging_sign", 1.0f, 1.0f);
    public static final SoundType BAMBOO_WOOD_HANGING_SIGN = new SoundType("bamboo_wood_hanging_sign", 1.0f, 1.0f);
    public static final SoundType CHERRY_WOOD_HANGING_SIGN = new SoundType("cherry_wood_hanging_sign", 1.0f, 1.0f);
    public static final SoundType STONE = new SoundType("stone", 1.0f, 1.0f);
    public static final SoundType DEEPSLATE = new SoundType("deepslate", 1.0f, 1.0f);
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks", 1.0f, 1.0f);
    public static final SoundType DEEPSLATE_TILES = new SoundType("deepslate_tiles", 1.0f, 1.0f);
    public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate", 1.0f, 1.0f);
    public static final SoundType TUFF = new SoundType("tuff", 1.0f, 1.0f);
    public static final SoundType TUFF_BRICKS = new SoundType("tuff_bricks", 1.0f, 1.0f);
    public static final SoundType POLISHED_TUFF = new SoundType("polished_tuff", 1.0f, 1.0f);
    public static final SoundType BASALT = new SoundType("basalt", 1.0f, 1.0f);
    public static final SoundType NETHER_BRICKS = new SoundType("nether_bricks", 1.0f, 1.0f);
    public static final SoundType NETHERRACK = new SoundType("netherrack", 1.0f, 1.0f);
    public static final SoundType CALCITE = new SoundType("calcite", 1.0f, 1.0f);
    public static final SoundType DRIPSTONE_BLOCK = new SoundType("dripstone_block", 1.0f, 1.0f);
    public static final SoundType POINTED_DRIPSTONE = new SoundType("pointed_dripstone", 1.0f, 1.0f);
    public static final SoundType AMETHYST = new SoundType("amethyst_block", 1.0f, 1.0f);
    public static final SoundType BONE_BLOCK = new SoundType("bone_block", 1.0f, 1.0f);
    public static final SoundType MUD_BRICKS = new SoundType("mud_bricks", 1.0f, 1.0f);
    public static final SoundType PACKED_MUD = new SoundType("packed_mud", 1.0f, 1.0f);
    public static final SoundType GILDED_BLACKSTONE = new SoundType("gilded_blackstone", 1.0f, 1.0f);
    public static final SoundType NETHER_ORE = new SoundType("nether_ore", 1.0f, 1.0f);
    public static final SoundType NETHER_GOLD_ORE = new SoundType("nether_gold_ore", 1.0f, 1.0f);
    public static final SoundType ANCIENT_DEBRIS = new SoundType("ancient_debris", 1.0f, 1.0f);
    public static final SoundType LODESTONE = new SoundType("lodestone", 1.0f, 1.0f);
    public static final SoundType DECORATED_POT = new SoundType("decorated_pot", 1.0f, 1.0f);
    public static final SoundType GLASS = new SoundType("glass", 1.0f, 1.0f);
    public static final SoundType SNOW = new SoundType("snow", 1.0f, 1.0f);
    public static final SoundType EMPTY = new SoundType("empty", 1.0f, 1.0f);

    private final float pitch;
    private final SoundEvent hitSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        // Only pitch and the hit sound are kept: volume and the break, step, place and fall sounds
        // are dropped, while Minecraft's SoundType stores all five sounds with volume and pitch
        // and has a getter for each.
        this.pitch = pitch;
        this.hitSound = hitSound;
    }

    private SoundType(String group, float volume, float pitch) {
        this(volume, pitch, event(group, "break"), event(group, "step"), event(group, "place"), event(group, "hit"),
            event(group, "fall"));
    }

    private static SoundEvent event(String group, String action) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + group + "." + action));
    }

    public float getPitch() { return pitch; }

    public SoundEvent getHitSound() { return hitSound; }
}
