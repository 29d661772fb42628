/*
 * Declares seven deferred registers under the mod namespace and fills them with holders for items,
 * entities, sounds, particles, data components, armor materials and creative tabs, all created as
 * static fields when the class first loads. Each holder wraps a supplier that runs only when the
 * matching registry event fires, so holders can be handed around early but their get() only works
 * after registration. register attaches every deferred register to the mod bus and has to run
 * during mod construction, which CallaRex does first. Private helpers keep the shared defaults for
 * each kind in one place.
 */
package com.callarex;

import com.mojang.serialization.Codec;
import com.callarex.entity.BombEntity;
import com.callarex.entity.BulletEntity;
import com.callarex.item.BombItem;
import com.callarex.item.Gun;
import com.callarex.item.GunItem;
import com.callarex.item.HatItem;
import com.callarex.item.ReloadState;

import java.util.EnumMap;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Everything registered by the mod: items, entities, particles, sounds,
 * data components, armor materials and creative tabs.
 */
public final class ModRegistry {

    private ModRegistry() {}

    // ── Registries ───────────────────────────────────────────────────────
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(CallaRex.MODID);
    /**
     * Static fields initialise in declaration order, so every deferred register sits above the
     * first holder that registers on it; a holder moved above its register would find that
     * register still null when its initialiser runs.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, CallaRex.MODID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, CallaRex.MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, CallaRex.MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, CallaRex.MODID);
    /**
     * createDataComponents supplies the builder callback form used by registerComponentType below,
     * so each component needs only an id and its codecs.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, CallaRex.MODID);
    public static final DeferredRegister<ArmorMaterial> ARMOR =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, CallaRex.MODID);

    // ── Data components ──────────────────────────────────────────────────
    /** Load state of a gun. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> LOADED =
            COMPONENTS.registerComponentType("loaded", b -> b
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Misfire flag of a gun. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> MISFIRE_FLAG =
            COMPONENTS.registerComponentType("misfire", b -> b
                    .persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** Reload progress of a gun (see ReloadState). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ReloadState>> RELOAD =
            COMPONENTS.registerComponentType("reload", b -> b
                    .persistent(ReloadState.CODEC).networkSynchronized(ReloadState.STREAM_CODEC));

    /** Rounds held by a gun with a cylinder. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ROUNDS =
            COMPONENTS.registerComponentType("rounds", b -> b
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    // ── Sounds ───────────────────────────────────────────────────────────
    public static final DeferredHolder<SoundEvent, SoundEvent> SHOT = sound("fadf");
    public static final DeferredHolder<SoundEvent, SoundEvent> HIT = sound("hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> WOAH = sound("woah");
    public static final DeferredHolder<SoundEvent, SoundEvent> REVOLVER_SHOT = sound("revolver_shot");
    public static final DeferredHolder<SoundEvent, SoundEvent> KNIFE = sound("knife");
    public static final DeferredHolder<SoundEvent, SoundEvent> DS = sound("ds");
    public static final DeferredHolder<SoundEvent, SoundEvent> FUSE = sound("fuse");
    // individual steps of the reload sequence
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_BITE        = sound("reload_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_PRIME       = sound("reload_prime");
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_POUR        = sound("reload_pour");
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_ROD_DRAW    = sound("reload_rod_draw");
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_RAM         = sound("reload_ram");
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_ROD_RETURN  = sound("reload_rod_return");
    public static final DeferredHolder<SoundEvent, SoundEvent> RELOAD_COCK        = sound("reload_cock");

    public static final DeferredHolder<SoundEvent, SoundEvent> WHIZZ = sound("whizz");
    public static final DeferredHolder<SoundEvent, SoundEvent> HITMARKER = sound("hitmarker");
    public static final DeferredHolder<SoundEvent, SoundEvent> HEADSHOT  = sound("headshot");
    public static final DeferredHolder<SoundEvent, SoundEvent> ECHO_SHOT = sound("echo_shot");
    public static final DeferredHolder<SoundEvent, SoundEvent> ECHO_BOMB = sound("echo_bomb");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHARGE = sound("charge");
    /** Per-surface impact sounds. */
    public static final DeferredHolder<SoundEvent, SoundEvent> IMPACT_FLESH  = sound("impact_flesh");
    public static final DeferredHolder<SoundEvent, SoundEvent> IMPACT_STONE  = sound("impact_stone");
    public static final DeferredHolder<SoundEvent, SoundEvent> IMPACT_WOOD   = sound("impact_wood");
    public static final DeferredHolder<SoundEvent, SoundEvent> IMPACT_DIRT   = sound("impact_dirt");
    public static final DeferredHolder<SoundEvent, SoundEvent> IMPACT_METAL  = sound("impact_metal");
    public static final DeferredHolder<SoundEvent, SoundEvent> RICOCHET      = sound("ricochet");
    /** Ringing ears after a close blast. */
    public static final DeferredHolder<SoundEvent, SoundEvent> TINNITUS = sound("tinnitus");

    /** Distance-attenuating sound. */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        // The registry id is the string passed in, not the field name, so sound definitions and
        // lookups use that string; sound("hit") becomes musket_empire:hit. A variable-range event
        // is heard up to 16 blocks at volume 1 or less and 16 times the volume above that, so a
        // sound played at volume 4 carries 64 blocks.
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(CallaRex.rl(name)));
    }

    // ── Particles ────────────────────────────────────────────────────────
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GUN_SMOKE =
            particle("gun_smoke");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TRAIL_SMOKE =
            particle("trail_smoke");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLAST_SMOKE =
            particle("blast_smoke");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_PUFF =
            particle("dust_puff");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MUZZLE_FLASH =
            particle("muzzle_flash");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPARK =
            particle("spark");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER =
            particle("ember");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> POISON_MOTE =
            particle("poison_mote");
    /** Always shown, regardless of the particle setting. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BULLET_HOLE =
            PARTICLES.register("bullet_hole", () -> new SimpleParticleType(true));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WATER_DROP =
            particle("water_drop");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPRAY =
            particle("spray");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SHOCKWAVE =
            particle("shockwave");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD =
            particle("blood");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_DARK =
            particle("blood_dark");
    /** Always shown, regardless of the particle setting. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_STAIN =
            PARTICLES.register("blood_stain", () -> new SimpleParticleType(true));

    private static DeferredHolder<ParticleType<?>, SimpleParticleType> particle(String name) {
        // The false flag leaves these particles subject to the client's particle setting and the
        // usual distance limit, unlike BULLET_HOLE and BLOOD_STAIN, which pass true.
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }

    // ── Armor materials ──────────────────────────────────────────────────
    // One material per hat; its layer texture is named after the material.
    public static final Holder<ArmorMaterial> BLUE_ARMOR = registerHat("blue_armor");
    public static final Holder<ArmorMaterial> HAT_MORAGAN = registerHat("hat_moragan");

    /**
     * Every hat material shares the same stats: the per-slot defense below, enchantability 9, the
     * leather equip sound, leather as repair item, and zero toughness and knockback resistance.
     * rl(name) yields a single layer id such as musket_empire:hat_moragan.
     */
    private static Holder<ArmorMaterial> registerHat(String name) {
        // ARMOR.register returns a DeferredHolder, which is itself a Holder, so the hat items can
        // take the material before the registry event binds it.
        return ARMOR.register(name, () -> new ArmorMaterial(
                net.minecraft.Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                    // Defense points per slot: boots 2, leggings 5, chestplate 6, helmet 2, and
                    // BODY, the slot used for animal armor, 2.
                    map.put(ArmorItem.Type.BOOTS, 2);
                    map.put(ArmorItem.Type.LEGGINGS, 5);
                    map.put(ArmorItem.Type.CHESTPLATE, 6);
                    map.put(ArmorItem.Type.HELMET, 2);
                    map.put(ArmorItem.Type.BODY, 2);
                }),
                9,
                SoundEvents.ARMOR_EQUIP_LEATHER,
                () -> Ingredient.of(Items.LEATHER),
                List.of(new ArmorMaterial.Layer(CallaRex.rl(name))),
                0f, 0f));
    }

    // Hats
    public static final DeferredItem<Item> BLUE_ARMOR_HELMET =
            ITEMS.register("blue_armor_helmet",
                    () -> new HatItem(BLUE_ARMOR, "textures/entities/hat.png", false));
    public static final DeferredItem<Item> HAT_MORAGAN_HELMET =
            ITEMS.register("hat_moragan_helmet",
                    () -> new HatItem(HAT_MORAGAN, "textures/entities/morgan_hat.png", true));

    // ── Items ────────────────────────────────────────────────────────────
    public static final DeferredItem<Item> SIELITRA =
            simple("sielitra", 64);
    public static final DeferredItem<Item> COPPER_NUGGET =
            simple("copper_nugget", 64);

    /**
     * Gun parts stack to 16, a quarter of the 64 allowed for the raw materials above.
     */
    public static final DeferredItem<Item> THEMUZZLE =
            simple("themuzzle", 16);
    public static final DeferredItem<Item> THEMUZZLE_BLUNDERBUSS =
            simple("themuzzle_blunderbuss", 16);
    public static final DeferredItem<Item> BUTT =
            simple("butt", 16);
    public static final DeferredItem<Item> HANDLE =
            simple("handle", 16);

    /**
     * Each gun item wraps one Gun constant. The id also forms the item's translation key, for
     * example item.musket_empire.musket, so renaming an id means updating language, model and
     * recipe files.
     */
    public static final DeferredItem<GunItem> MUSKET =
            gun("musket", Gun.MUSKET);
    public static final DeferredItem<GunItem> MUSKETWITHABAYONETKNIFE =
            gun("musketwithabayonetknife", Gun.BAYONET_MUSKET);
    public static final DeferredItem<GunItem> PISTOL =
            gun("pistol", Gun.PISTOL);
    public static final DeferredItem<GunItem> BLUNDERBUSS =
            gun("blunderbuss", Gun.BLUNDERBUSS);
    public static final DeferredItem<GunItem> REVOLVER =
            gun("revolver", Gun.REVOLVER);

    /**
     * BombItem gets its properties from here, capping stacks at 8, whereas the gun and hat items
     * are built from their own constructor arguments.
     */
    public static final DeferredItem<Item> BOOM = ITEMS.register("boom",
            () -> new BombItem(new Item.Properties().stacksTo(8)));

    /**
     * The field name and registry id differ; recipes, models and commands refer to asda.
     */
    public static final DeferredItem<Item> BUCKSHOT =
            simple("asda", 16);
    public static final DeferredItem<Item> BULLETSFIRE =
            simple("bulletsfire", 16);
    public static final DeferredItem<Item> THEPOISONBULLET =
            simple("thepoisonbullet", 16);
    public static final DeferredItem<Item> BULLETS =
            simple("bullets", 16);
    public static final DeferredItem<Item> REVOLVER_BULLET =
            simple("revolver_bullet", 16);

    /**
     * Plain items with no behaviour of their own, differing only in id and maximum stack size.
     */
    private static DeferredItem<Item> simple(String name, int stack) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().stacksTo(stack)));
    }

    /**
     * No Item.Properties are built here; GunItem receives only its Gun constant.
     */
    private static DeferredItem<GunItem> gun(String name, Gun gun) {
        return ITEMS.register(name, () -> new GunItem(gun));
    }

    // ── Entities ─────────────────────────────────────────────────────────
    public static final DeferredHolder<EntityType<?>, EntityType<BulletEntity>> BULLET =
            bullet("projectile_bullet");
    /**
     * The three bullet types share BulletEntity and identical settings, so only the EntityType
     * instance tells them apart, and code can compare an entity's type against these holders.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BulletEntity>> POISON_BULLET =
            bullet("projectile_poison_bullet");
    public static final DeferredHolder<EntityType<?>, EntityType<BulletEntity>> PELLET =
            bullet("projectile_drob");

    /**
     * Bullets get a 0.25 by 0.25 hitbox. clientTrackingRange counts chunks, so 4 sends them to
     * clients within about 64 blocks, and updateInterval 1 sends position every tick so fast
     * projectiles don't appear to jump.
     */
    private static DeferredHolder<EntityType<?>, EntityType<BulletEntity>> bullet(String name) {
        return ENTITIES.register(name, () -> EntityType.Builder
                .<BulletEntity>of(BulletEntity::new, MobCategory.MISC)
                .sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(1).build(name));
    }

    /**
     * The bomb uses the bullets' tracking settings but a 0.5 hitbox, twice their width and height.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BombEntity>> BOMB =
            ENTITIES.register("projectile_bomb", () -> EntityType.Builder
                    .<BombEntity>of(BombEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f).clientTrackingRange(4).updateInterval(1)
                    .build("projectile_bomb"));

    // ── Creative tabs ────────────────────────────────────────────────────
    public static final Supplier<CreativeModeTab> TAB_ME = TABS.register("me", () -> CreativeModeTab.builder()
            .title(Component.translatable("item_group.musket_empire.me"))
            .icon(() -> new ItemStack(BLUE_ARMOR_HELMET.get()))
            .displayItems((params, out) -> {
                // displayItems and the icon lambda run when the tab contents are built, after
                // registration, so calling get() on item holders here is valid; calling it in a
                // field initialiser would fail.
                out.accept(BLUE_ARMOR_HELMET.get());
                out.accept(HAT_MORAGAN_HELMET.get());
            }).build());

    /**
     * Weapons and ammunition go in one tab, shown in the order they are accepted below.
     */
    public static final Supplier<CreativeModeTab> TAB_TOOLS = TABS.register("me_tools", () -> CreativeModeTab.builder()
            .title(Component.translatable("item_group.musket_empire.me_tools"))
            .icon(() -> new ItemStack(MUSKET.get()))
            .displayItems((params, out) -> {
                out.accept(MUSKET.get());
                out.accept(MUSKETWITHABAYONETKNIFE.get());
                out.accept(PISTOL.get());
                out.accept(BLUNDERBUSS.get());
                out.accept(REVOLVER.get());
                out.accept(BOOM.get());
                out.accept(BUCKSHOT.get());
                out.accept(BULLETSFIRE.get());
                out.accept(THEPOISONBULLET.get());
                out.accept(BULLETS.get());
                out.accept(REVOLVER_BULLET.get());
            }).build());

    /**
     * The tab id and the title key are separate strings; renaming one does not rename the other.
     */
    public static final Supplier<CreativeModeTab> TAB_INGREDIENTS = TABS.register("m_eingredients", () -> CreativeModeTab.builder()
            .title(Component.translatable("item_group.musket_empire.m_eingredients"))
            .icon(() -> new ItemStack(SIELITRA.get()))
            .displayItems((params, out) -> {
                // Only raw materials and gun parts go here; ammunition is listed in the tools tab.
                out.accept(SIELITRA.get());
                out.accept(COPPER_NUGGET.get());
                out.accept(THEMUZZLE.get());
                out.accept(THEMUZZLE_BLUNDERBUSS.get());
                out.accept(BUTT.get());
                out.accept(HANDLE.get());
            }).build());

    // ── Wiring ───────────────────────────────────────────────────────────
    public static void register(IEventBus bus) {
        // Each call attaches that register's listener to the mod bus. Entries are created later,
        // when the bus fires the registration event for that registry, so the order of these calls
        // does not set registration order. A register left off this list would leave all its
        // holders unbound, and their get() would fail.
        ITEMS.register(bus);
        ENTITIES.register(bus);
        SOUNDS.register(bus);
        PARTICLES.register(bus);
        TABS.register(bus);
        COMPONENTS.register(bus);
        ARMOR.register(bus);
    }
}
