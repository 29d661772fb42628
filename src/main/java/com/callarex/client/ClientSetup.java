/*
 * Connects the mod's client side to NeoForge. init registers the config screen, puts client hooks
 * into common-side static fields, and adds listeners on the mod bus (renderers, model layers,
 * particles, key mappings, item extensions) and on the game bus (ticks, input, GUI layers, camera,
 * FOV, frames, movement). clientTickPre turns attack and melee presses into local predictions plus
 * payloads for the server. clientTick and frame advance the effect classes, which the camera, FOV,
 * GUI and hand-transform hooks then read back. The item extension classes build their renderers
 * and models lazily on first request and cache them.
 */
package com.callarex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.callarex.Config;
import com.callarex.ModRegistry;
import com.callarex.Sides;
import com.callarex.client.fx.BayonetLunge;
import com.callarex.client.fx.CameraShake;
import com.callarex.client.fx.Deafness;
import com.callarex.client.fx.FanningFx;
import com.callarex.client.fx.FuseSounds;
import com.callarex.client.fx.RevolverFx;
import com.callarex.client.fx.ShotAnim;
import com.callarex.client.fx.ShotEffects;
import com.callarex.client.fx.WeaponSway;
import com.callarex.client.model.ModelBlue_Hat;
import com.callarex.client.model.ModelBomb_Converted;
import com.callarex.client.model.ModelCustomModel;
import com.callarex.client.model.ModelMorgan_Hat;
import com.callarex.client.particle.BloodParticle;
import com.callarex.client.particle.BloodStainParticle;
import com.callarex.client.particle.BulletHoleParticle;
import com.callarex.client.particle.DropParticle;
import com.callarex.client.particle.GlowParticle;
import com.callarex.client.particle.ShockwaveParticle;
import com.callarex.client.particle.SmokePuffParticle;
import com.callarex.client.render.BombRenderer;
import com.callarex.client.render.BulletRenderer;
import com.callarex.client.render.GeoArmsItemRenderer;
import com.callarex.client.render.SimpleItemGeoModel;
import com.callarex.entity.BombEntity;
import com.callarex.entity.BulletEntity;
import com.callarex.item.BayonetCharge;
import com.callarex.item.BombItem;
import com.callarex.item.Gun;
import com.callarex.item.GunItem;
import com.callarex.network.MeleePayload;
import com.callarex.network.ReloadPayload;
import com.callarex.network.ShootPayload;
import com.callarex.network.ThrowPayload;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/** Client bootstrap: renderers, layers, particles, keys, client hooks. */
public final class ClientSetup {
    /**
     * Defaults to R and is limited to in-game use by its conflict context. clientTick drains it,
     * and each queued press sends one ReloadPayload only when Crosshair.heldGun gives a non-empty
     * result.
     */
    public static final KeyMapping RELOAD_KEY = new KeyMapping(
            "key.musket_empire.reload", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R,
            "key.categories.musket_empire");
    /**
     * Defaults to V. clientTickPre drains it every tick that gets past its early return, whether
     * or not a gun is held, so a press made without a gun never fires a strike later.
     */
    public static final KeyMapping MELEE_KEY = new KeyMapping(
            "key.musket_empire.melee", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V,
            "key.categories.musket_empire");
    /** Fanning trigger, held while firing. */
    public static final KeyMapping FAN_KEY = new KeyMapping(
            "key.musket_empire.fan", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT,
            "key.categories.musket_empire");

    /**
     * Static holder for setup methods and key mappings; never instantiated.
     */
    private ClientSetup() {
    }

    /**
     * The mod-bus listeners receive only events posted after they are added, so this must run
     * before the mod bus fires its registration events.
     */
    public static void init(IEventBus modBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // clientTickPre calls Sides.client.localShot to predict shots, so this hook must be
        // installed before any tick listener below can run.
        Sides.client = new ClientHooks();
        // Let common-side entities fire cosmetics through client-side hooks.
        BulletEntity.trailHook = ShotEffects::trail;
        // Routes bomb fuse cosmetics from the common-side entity through ShotEffects, the same way
        // as the bullet trail above.
        BombEntity.fuseHook = ShotEffects::fuse;
        // Registration events, each handled once during loading.
        modBus.addListener(ClientSetup::registerRenderers);
        modBus.addListener(ClientSetup::registerLayers);
        modBus.addListener(ClientSetup::registerParticles);
        modBus.addListener(ClientSetup::registerKeys);
        modBus.addListener(ClientSetup::registerClientExtensions);

        // Per-tick, per-frame and per-input listeners on the game bus. Each handles a different
        // event type, so the order they are added in does not set their relative order.
        var bus = NeoForge.EVENT_BUS;
        bus.addListener(ClientSetup::clientTickPre);   // attack and melee input
        bus.addListener(ClientSetup::clientTick);      // effect ticks and reload key
        bus.addListener(ClientSetup::interactionKey); // our weapons own the attack key: no vanilla swing
        bus.addListener(ClientSetup::renderGuiLayerPost); // crosshair overlay, deafness
        bus.addListener(ClientSetup::renderGuiLayer);  // fanning haze, crosshair replacement
        bus.addListener(ClientSetup::cameraAngles);
        bus.addListener(ClientSetup::fov);
        bus.addListener(ClientSetup::frame);
        bus.addListener(ClientSetup::movementInput);
    }

    /**
     * All three bullet variants share BulletRenderer; only the bomb has its own renderer.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(ModRegistry.BULLET.get(), BulletRenderer::new);
        e.registerEntityRenderer(ModRegistry.POISON_BULLET.get(), BulletRenderer::new);
        e.registerEntityRenderer(ModRegistry.PELLET.get(), BulletRenderer::new);
        e.registerEntityRenderer(ModRegistry.BOMB.get(), BombRenderer::new);
    }

    /**
     * The two hat layers must be registered here because HatExtensions bakes them from the entity
     * model set on first use.
     */
    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(ModelCustomModel.LAYER_LOCATION, ModelCustomModel::createBodyLayer);
        e.registerLayerDefinition(ModelBomb_Converted.LAYER_LOCATION, ModelBomb_Converted::createBodyLayer);
        e.registerLayerDefinition(ModelBlue_Hat.LAYER_LOCATION, ModelBlue_Hat::createBodyLayer);
        e.registerLayerDefinition(ModelMorgan_Hat.LAYER_LOCATION, ModelMorgan_Hat::createBodyLayer);
    }

    /**
     * Most particle types share a provider class and differ only by the Style passed in. The two
     * blood types differ only by the boolean flag.
     */
    private static void registerParticles(RegisterParticleProvidersEvent e) {
        e.registerSpriteSet(ModRegistry.GUN_SMOKE.get(), s -> new SmokePuffParticle.Provider(s, SmokePuffParticle.Style.GUN));
        e.registerSpriteSet(ModRegistry.TRAIL_SMOKE.get(), s -> new SmokePuffParticle.Provider(s, SmokePuffParticle.Style.TRAIL));
        e.registerSpriteSet(ModRegistry.BLAST_SMOKE.get(), s -> new SmokePuffParticle.Provider(s, SmokePuffParticle.Style.BLAST));
        e.registerSpriteSet(ModRegistry.DUST_PUFF.get(), s -> new SmokePuffParticle.Provider(s, SmokePuffParticle.Style.DUST));
        e.registerSpriteSet(ModRegistry.MUZZLE_FLASH.get(), s -> new GlowParticle.Provider(s, GlowParticle.Style.FLASH));
        e.registerSpriteSet(ModRegistry.SPARK.get(), s -> new GlowParticle.Provider(s, GlowParticle.Style.SPARK));
        e.registerSpriteSet(ModRegistry.EMBER.get(), s -> new GlowParticle.Provider(s, GlowParticle.Style.EMBER));
        e.registerSpriteSet(ModRegistry.POISON_MOTE.get(), s -> new GlowParticle.Provider(s, GlowParticle.Style.MOTE));
        e.registerSpriteSet(ModRegistry.WATER_DROP.get(), DropParticle.Provider::new);
        e.registerSpriteSet(ModRegistry.SPRAY.get(), s -> new SmokePuffParticle.Provider(s, SmokePuffParticle.Style.SPRAY));
        e.registerSpriteSet(ModRegistry.SHOCKWAVE.get(), ShockwaveParticle.Provider::new);
        e.registerSpriteSet(ModRegistry.BLOOD.get(), s -> new BloodParticle.Provider(s, false));
        e.registerSpriteSet(ModRegistry.BLOOD_DARK.get(), s -> new BloodParticle.Provider(s, true));
        e.registerSpriteSet(ModRegistry.BLOOD_STAIN.get(), BloodStainParticle.Provider::new);
        e.registerSpriteSet(ModRegistry.BULLET_HOLE.get(), BulletHoleParticle.Provider::new);
    }

    /**
     * Registration lets the three mappings appear in the controls screen and queue clicks for
     * consumeClick.
     */
    private static void registerKeys(RegisterKeyMappingsEvent e) {
        e.register(RELOAD_KEY);
        e.register(MELEE_KEY);
        e.register(FAN_KEY);
    }

    private static void registerClientExtensions(RegisterClientExtensionsEvent e) {
        // Arm pose and GeckoLib renderer for every firearm, driven by its gun data.
        for (var g : List.of(ModRegistry.MUSKET, ModRegistry.MUSKETWITHABAYONETKNIFE, ModRegistry.PISTOL,
                ModRegistry.BLUNDERBUSS, ModRegistry.REVOLVER)) {
            // Each gun item carries its Gun data, and GunExtensions takes that data to pick the
            // renderer model, arm pose and hand behaviour.
            var item = g.get();
            e.registerItem(new GunExtensions(item.gun), item);
        }
        // Fixed GeckoLib model for the bomb; arm raised while charging a throw.
        e.registerItem(new IClientItemExtensions() {
            // Built lazily on the first request and then reused, so the GeckoLib renderer is not
            // constructed during registration.
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new GeoArmsItemRenderer<>(
                            new SimpleItemGeoModel<>("boom", "f", "boom"));
                }
                return renderer;
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // The raised THROW_SPEAR pose applies only while this exact stack instance is the
                // one in use; it compares references, not contents.
                return entity.isUsingItem() && entity.getUseItem() == stack
                        ? HumanoidModel.ArmPose.THROW_SPEAR : HumanoidModel.ArmPose.ITEM;
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack ps, LocalPlayer player, HumanoidArm arm,
                    ItemStack stack, float partialTick, float equip, float swing) {
                // side is +1 for the right arm and -1 for the left, mirroring every x offset and z
                // rotation below.
                int side = arm == HumanoidArm.RIGHT ? 1 : -1;
                // Resting offset. The equip value pushes the item down, for example equip 0.5
                // gives y = -0.52 - 0.3 = -0.82.
                ps.translate(side * 0.56f, -0.52f + equip * -0.6f, -0.72f);
                WeaponSway.apply(ps, player, side, partialTick);
                if (player.isUsingItem() && player.getUseItem() == stack) {
                    // Wind-up: pull the bomb back as the throw charges, with a small tremble at full charge.
                    float w = BombItem.charge(player.getTicksUsingItem() + partialTick);
                    ps.translate(side * 0.07f * w, 0.16f * w, 0.32f * w);
                    ps.mulPose(Axis.XP.rotationDegrees(28f * w));
                    ps.mulPose(Axis.ZP.rotationDegrees(side * -12f * w));
                    // The 0.999 threshold allows for float rounding at full charge. t advances 2.3
                    // radians per tick and the tremble amplitude is 0.006 on x and y.
                    if (w >= 0.999f) {
                        float t = (player.tickCount + partialTick) * 2.3f;
                        ps.translate(Mth.sin(t) * 0.006f, Mth.cos(t * 1.3f) * 0.006f, 0f);
                    }
                } else if (swing > 0f) {
                    // sin(sqrt(swing) * PI) peaks at swing 0.25 (sqrt 0.5, sin of PI/2 = 1),
                    // giving the full 0.05 lift, 0.18 push and -30 degree pitch, and falls back to
                    // 0 at swing 1.
                    float s = Mth.sin(Mth.sqrt(swing) * Mth.PI);
                    ps.translate(0f, 0.05f * s, -0.18f * s);
                    ps.mulPose(Axis.XP.rotationDegrees(-30f * s));
                }
                // Returning true tells NeoForge this extension has placed the item itself, so the
                // default first-person hand transform is skipped.
                return true;
            }
        }, ModRegistry.BOOM.get());
        // Hat models for the helmets; only the head part renders.
        e.registerItem(new HatExtensions(false), ModRegistry.BLUE_ARMOR_HELMET.get());
        // true selects ModelMorgan_Hat for this helmet; the blue helmet above uses ModelBlue_Hat.
        e.registerItem(new HatExtensions(true), ModRegistry.HAT_MORAGAN_HELMET.get());
    }

    /** Our weapons own the right arm, so the attack key must never trigger a vanilla swing or attack. */
    private static void interactionKey(InputEvent.InteractionKeyMappingTriggered e) {
        // Only main-hand attack triggers are handled; use-key triggers and off-hand events pass
        // through unchanged.
        if (!e.isAttack() || e.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        var p = Minecraft.getInstance().player;
        // Cancelling stops the vanilla attack or block breaking, and setSwingHand(false) also
        // stops the arm swing animation.
        if (p != null && (p.getMainHandItem().getItem() instanceof GunItem || p.getMainHandItem().getItem() instanceof BombItem)) {
            e.setCanceled(true);
            e.setSwingHand(false);
        }
    }

    private static void clientTickPre(ClientTickEvent.Pre e) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // No input is read without a player, with a screen or overlay open, or in spectator mode.
        // Queued clicks are not consumed on those ticks, so they stay queued.
        if (p == null || mc.screen != null || mc.getOverlay() != null || p.isSpectator()) {
            return;
        }
        ItemStack main = p.getMainHandItem();
        if (main.getItem() instanceof GunItem item) {
            boolean attack = false;
            // Every queued attack click is drained, so several clicks within one tick count as a
            // single shot attempt.
            while (mc.options.keyAttack.consumeClick()) {
                attack = true;
            }
            // While an item is in use, a shot is allowed only when GunItem.aiming reports the
            // player is aiming this stack.
            if (attack && (!p.isUsingItem() || GunItem.aiming(p, main))) {
                // Attack clicks are consumed here so vanilla never sees them; the server is told either way.
                int st = item.shotState(p, main);
                // State 0 sends nothing. State 2 is predicted locally. Any other nonzero state
                // gets only a short local cooldown. Both nonzero cases send the payload.
                if (st != 0) {
                    boolean fanning = FAN_KEY.isDown();
                    if (st == 2) {
                        // Predict the shot and its cooldown locally.
                        Sides.client.localShot(p, item.gun, GunItem.loaded(main), InteractionHand.MAIN_HAND);
                        // The cooldown is computed with the same fanning flag that goes into the
                        // payload, so local and sent state agree.
                        p.getCooldowns().addCooldown(item, GunItem.shotCooldown(p, main, item.gun, fanning));
                        if (GunItem.fanning(p, main, item.gun, fanning)) {
                            FanningFx.shot();
                        }
                    } else {
                        p.getCooldowns().addCooldown(item, 8); // short local limit on dry clicks
                    }
                    // The payload carries only the fanning flag read from FAN_KEY on this tick.
                    PacketDistributor.sendToServer(new ShootPayload(fanning));
                }
            }
            boolean melee = false;
            // All queued melee presses collapse into one attempt per tick.
            while (MELEE_KEY.consumeClick()) {
                melee = true;
            }
            // A bayonet charge takes priority over a plain strike and needs
            // BayonetCharge.canCharge plus solid ground. Its payload carries no target (-1) and
            // the charge flag true.
            if (melee && BayonetCharge.canCharge(p, main) && p.onGround()) {
                BayonetLunge.start(p); // cosmetic impulse, same tick as the key
                p.getCooldowns().addCooldown(item, BayonetCharge.COOLDOWN);
                PacketDistributor.sendToServer(new MeleePayload(-1, true));
            } else if (melee && !p.isUsingItem() && GunItem.reload(main) == null
                    && !p.getCooldowns().isOnCooldown(item)) {
                // Melee strike on the entity under the crosshair, if any.
                int target = mc.hitResult instanceof EntityHitResult hit ? hit.getEntity().getId() : -1;
                // The revolver whip animates at once on the client.
                p.getCooldowns().addCooldown(item, item.gun.meleeTicks());
                // Only the revolver starts a client-side whip animation; other guns get just the
                // local cooldown applied above.
                if (item.gun == Gun.REVOLVER) {
                    RevolverFx.startWhip();
                }
                // target is -1 when the crosshair is not on an entity; the strike is still sent
                // with the charge flag false.
                PacketDistributor.sendToServer(new MeleePayload(target, false));
            }
        } else if (main.getItem() instanceof BombItem item) {
            // Bomb throwing also uses the attack key (swing suppressed in interactionKey), like guns.
            boolean attack = false;
            // Drained like the gun branch so the vanilla attack never sees these clicks.
            while (mc.options.keyAttack.consumeClick()) {
                attack = true;
            }
            // A throw needs a click this tick, no item in use and no active bomb cooldown.
            if (attack && !p.isUsingItem() && !p.getCooldowns().isOnCooldown(item)) {
                // Local cooldown and arm feedback; the server performs the throw.
                p.getCooldowns().addCooldown(item, 15);
                p.swing(InteractionHand.MAIN_HAND);     // arm feedback (vanilla swing is suppressed)
                PacketDistributor.sendToServer(new ThrowPayload());
            }
        }
        // Runs for bombs and empty hands alike, so MELEE_KEY never keeps presses made while no gun
        // is held.
        if (!(main.getItem() instanceof GunItem)) {
            while (MELEE_KEY.consumeClick()) {
                // Drain queued melee presses while no gun is held.
            }
        }
    }

    /**
     * Runs after the tick and advances effect timers once per game tick, separately from the
     * per-frame updates in frame.
     */
    private static void clientTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        CameraShake.tick();
        Crosshair.tick();
        WeaponSway.tick();
        FuseSounds.tick();
        BayonetLunge.tick();
        // Presses are consumed even when they are ignored, so a press made with a screen open or
        // without a gun is discarded instead of firing later.
        while (RELOAD_KEY.consumeClick()) {
            if (mc.player != null && mc.screen == null && !Crosshair.heldGun(mc.player).isEmpty()) {
                PacketDistributor.sendToServer(new ReloadPayload());
            }
        }
    }

    private static void renderGuiLayer(RenderGuiLayerEvent.Pre e) {
        // Fanning haze draws before the camera overlays; deafness draws after them.
        if (e.getName().equals(VanillaGuiLayers.CAMERA_OVERLAYS)) {
            // The haze uses the game-time partial tick so its fade stays smooth between ticks.
            FanningFx.renderHaze(e.getGuiGraphics(), e.getPartialTick().getGameTimeDeltaPartialTick(false));
        }
        if (e.getName().equals(VanillaGuiLayers.CROSSHAIR)) {
            // Hide the crosshair while aiming the revolver; otherwise the gun may draw its own instead.
            if (RevolverFx.aim() > 0.6f) {
                e.setCanceled(true);
            } else if (Crosshair.render(e.getGuiGraphics(), e.getPartialTick())) {
                e.setCanceled(true);
            }
        }
    }

    /** Renderer, arm pose and first-person hand transform for one gun. */
    private static final class GunExtensions implements IClientItemExtensions {
        /**
         * Fixed per instance; it picks the model, texture, arm pose and the revolver-only
         * branches.
         */
        private final Gun gun;
        /**
         * Created on the first getCustomRenderer call and then reused for every render of this
         * item.
         */
        private BlockEntityWithoutLevelRenderer renderer;

        GunExtensions(Gun gun) {
            this.gun = gun;
        }

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                // gun.geo is passed in the first and third positions, in the same pattern as the
                // bomb's "boom" model.
                renderer = new GeoArmsItemRenderer<>(new SimpleItemGeoModel<>(gun.geo, gun.texture, gun.geo));
            }
            return renderer;
        }

        @Override
        public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
            // A sprinting revolver holder drops to the plain item pose.
            if (gun == Gun.REVOLVER && entity.isSprinting() && !entity.isUsingItem()) {
                return HumanoidModel.ArmPose.ITEM;
            }
            // The raised gun poses apply only in the main hand and only while GunItem.reload
            // returns null.
            if (hand == InteractionHand.OFF_HAND || GunItem.reload(stack) != null) {
                return HumanoidModel.ArmPose.ITEM; // off hand or reloading
            }
            // Pistol-type guns take the PISTOL pose and all others take RIFLE.
            return gun.isPistol() ? GunArmPose.PISTOL.getValue() : GunArmPose.RIFLE.getValue();
        }

        @Override
        public boolean applyForgeHandTransform(PoseStack ps, LocalPlayer player, HumanoidArm arm, ItemStack stack,
                float partialTick, float equip, float swing) {
            // +1 for the right arm and -1 for the left, mirroring the offsets below.
            int side = arm == HumanoidArm.RIGHT ? 1 : -1;
            // Hide the left arm while the main-hand revolver whips or is lowered for sprinting.
            boolean revolverMain = gun == Gun.REVOLVER && stack == player.getMainHandItem();
            // GeoArmsItemRenderer.hideLeft is a shared static flag. It is reassigned on every
            // call, so rendering any other gun stack clears it. It is true only for the main-hand
            // revolver while whipping or with sprint amount above 0.05.
            GeoArmsItemRenderer.hideLeft = revolverMain
                    && (RevolverFx.whipping()
                            || WeaponSway.sprintAmount() > 0.05f);
            // Sway is scaled by 1 - 0.8 * aim, so full aim leaves 20 percent of the sway and no
            // aim leaves all of it. The extra true flag is passed only for the revolver.
            if (revolverMain) {
                RevolverFx.handPosition(ps, stack, player, side, equip);
                WeaponSway.apply(ps, player, side, partialTick,
                        1f - 0.8f * RevolverFx.aim(), true);
                RevolverFx.applyWhip(ps, side);
            } else if (stack == player.getMainHandItem()) {
                // Other main-hand weapons.
                RevolverFx.handPosition(ps, stack, player, side, equip);
                // The same aim-scaled sway as the revolver, but with the flag false and no whip
                // transform.
                WeaponSway.apply(ps, player, side, partialTick,
                        1f - 0.8f * RevolverFx.aim(), false);
            } else {
                // Off-hand copy: plain resting position.
                ps.translate(side * 0.56f, -0.52f + equip * -0.6f, -0.72f);
                // The off-hand copy uses the unscaled sway, like the bomb.
                WeaponSway.apply(ps, player, side, partialTick);
            }
            // Bayonet lunge moves the main-hand weapon.
            if (stack == player.getMainHandItem()) {
                // The lunge offset comes after the base position and sway, so it moves the
                // already-placed weapon.
                BayonetLunge.apply(ps, side, partialTick);
            }
            if (stack != player.getMainHandItem()) {
                // The off-hand copy is lowered 0.06, moved 0.06 toward the viewer, pitched -8
                // degrees and turned 6 degrees, mirrored by side.
                ps.translate(0f, -0.06f, 0.06f);
                ps.mulPose(Axis.XP.rotationDegrees(-8f));
                ps.mulPose(Axis.YP.rotationDegrees(side * 6f));
            }
            // Recoil on the main-hand weapon only: full shot animation or a simple kick.
            if (stack == player.getMainHandItem()) {
                // The config flag chooses between the full ShotAnim transform and a simple kick
                // from CameraShake.
                if (Config.get(Config.SHOT_ANIMATION)) {
                    ShotAnim.apply(ps, side);
                } else {
                    float kick = CameraShake.handKick(partialTick);
                    // Kicks at or below 0.001 are skipped. At kick 1 the weapon rises 0.03, moves
                    // back 0.11 and pitches by CameraShake.handRecoilDeg() degrees.
                    if (kick > 0.001f) {
                        ps.translate(0f, kick * 0.03f, kick * 0.11f);
                        ps.mulPose(Axis.XP.rotationDegrees(kick * CameraShake.handRecoilDeg()));
                    }
                }
            }
            // The item handles its own placement, so the default hand transform is skipped.
            return true;
        }
    }

    /** Armor model whose only visible part is the hat on the head. */
    private static final class HatExtensions implements IClientItemExtensions {
        /**
         * true selects ModelMorgan_Hat; false selects ModelBlue_Hat.
         */
        private final boolean morgan;
        /**
         * Built on the first request and then shared by every entity and slot; the base model
         * argument is never used.
         */
        private HumanoidModel<LivingEntity> model;

        HatExtensions(boolean morgan) {
            this.morgan = morgan;
        }

        @Override
        public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                EquipmentSlot slot, HumanoidModel<?> base) {
            if (model == null) {
                // bakeLayer needs the layer definitions added in registerLayers, so this runs only
                // after registration has finished.
                var set = Minecraft.getInstance().getEntityModels();
                ModelPart head = morgan
                        ? new ModelMorgan_Hat<>(set.bakeLayer(ModelMorgan_Hat.LAYER_LOCATION)).head
                        : new ModelBlue_Hat<>(set.bakeLayer(ModelBlue_Hat.LAYER_LOCATION)).head;
                // HumanoidModel looks up all seven named children on construction, so every one is
                // supplied. The six empty parts draw nothing, leaving only the hat's head part
                // visible.
                model = new HumanoidModel<>(new ModelPart(List.of(), Map.of(
                        "head", head, "hat", empty(), "body", empty(), "right_arm", empty(),
                        "left_arm", empty(), "right_leg", empty(), "left_leg", empty())));
            }
            return model;
        }

        private static ModelPart empty() {
            // A part with no cubes and no children renders nothing.
            return new ModelPart(List.of(), Map.of());
        }
    }

    /** Adds camera shake to the view angles. */
    private static void cameraAngles(ViewportEvent.ComputeCameraAngles e) {
        // A null result leaves the angles untouched. Otherwise yaw, pitch and roll each gain the
        // matching array entry.
        float[] a = CameraShake.angles((float) e.getPartialTick());
        if (a != null) {
            e.setYaw(e.getYaw() + a[0]);
            e.setPitch(e.getPitch() + a[1]);
            e.setRoll(e.getRoll() + a[2]);
        }
    }

    /** Recoil shock, bayonet lunge and revolver aim zoom scale the rendered FOV. */
    private static void fov(ViewportEvent.ComputeFov e) {
        // Scaling applies only when the event reports the configured FOV was used. The three
        // factors multiply; for example at full revolver aim with the other scales at 1, 70
        // degrees becomes 70 * 0.8 = 56.
        if (e.usedConfiguredFov()) {
            e.setFOV(e.getFOV() * CameraShake.fovScale((float) e.getPartialTick())
                    * BayonetLunge.fovScale((float) e.getPartialTick())
                    * (1f - 0.20f * RevolverFx.aim()));
        }
    }

    /** While aiming the revolver on foot, both movement inputs are tripled. */
    private static void movementInput(MovementInputUpdateEvent e) {
        // Passengers are excluded, so the tripling applies only to the player's own walking input
        // while RevolverFx.aiming is true.
        if (e.getEntity() instanceof LocalPlayer p && !p.isPassenger()
                && RevolverFx.aiming(p)) {
            e.getInput().leftImpulse *= 3f;
            e.getInput().forwardImpulse *= 3f;
        }
    }

    private static void frame(RenderFrameEvent.Pre e) {
        // Per-frame updates run before each frame renders, so the camera, FOV and hand hooks read
        // values already advanced for this frame. Only WeaponSway receives the partial tick.
        CameraShake.frame();
        Deafness.frame();
        ShotAnim.frame();
        RevolverFx.frame();
        WeaponSway.frame(e.getPartialTick().getGameTimeDeltaPartialTick(true));
    }

    /** Crosshair overlay after the crosshair layer; deafness dim after the camera overlays. */
    private static void renderGuiLayerPost(RenderGuiLayerEvent.Post e) {
        // Post events draw on top of the vanilla layer: the crosshair overlay above the crosshair,
        // and the deafness dim above the camera overlays.
        if (e.getName().equals(VanillaGuiLayers.CROSSHAIR)) {
            Crosshair.renderOverlay(e.getGuiGraphics(), e.getPartialTick());
        }
        if (e.getName().equals(VanillaGuiLayers.CAMERA_OVERLAYS)) {
            Deafness.render(e.getGuiGraphics());
        }
    }

}
