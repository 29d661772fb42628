// Stand-in for Minecraft's client singleton: only what this mod calls, so it can run here.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix4f;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public Screen screen;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    private Overlay overlay;
    private boolean paused;
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher =
            new EntityRenderDispatcher(gameRenderer.getMainCamera(), entityModels);
    private final ItemRenderer itemRenderer = new ItemRenderer();

    /**
     * The instance is created lazily on the first call here; the game's getInstance only returns
     * the instance its constructor stored.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Overlay getOverlay() { return overlay; }

    public boolean isPaused() { return paused; }

    public SoundManager getSoundManager() { return soundManager; }

    public Window getWindow() { return window; }

    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }

    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    // --- the host's part: joining a server world, client ticks, frames and the network ----------

    /** The integrated server's world and the player this client plays as. */
    public ServerLevel server;
    public ServerPlayer serverPlayer;
    /** The GUI drawn by the last frame. */
    public GuiGraphics gui;

    /** Joins the server world as the given player: a mirrored ClientLevel and a LocalPlayer sharing its inventory. */
    public void join(ServerLevel server, ServerPlayer sp) {
        this.server = server;
        this.serverPlayer = sp;
        level = new ClientLevel();
        player = new LocalPlayer(level, sp.getScoreboardName());
        player.setId(sp.getId());
        player.shareInventory(sp.getInventory());
        level.addEntity(player);
        // Mirror is added to the server's tick listeners, so the client world follows the server
        // by direct copying rather than by the game's entity packets.
        server.tickListeners.add(this::mirror);
        // Payloads go by direct calls instead of a network connection: toServer reaches this
        // client's server player, and toPlayer reaches the local player only when addressed to
        // that same server player.
        PacketDistributor.transport = new PacketDistributor.Transport() {
            @Override
            public void toServer(CustomPacketPayload payload) {
                deliver(payload, serverPlayer);
            }

            @Override
            public void toPlayer(ServerPlayer to, CustomPacketPayload payload) {
                if (to == serverPlayer) deliver(payload, player);
            }
        };
        mirror();
    }

    /** Encodes and decodes the payload with its codec, then hands it to its handler. */
    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
        T copy = PacketDistributor.roundTrip(payload);
        var reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTRATIONS.get(payload.type().id());
        reg.handler().handle(copy, new IPayloadContext() {
            @Override
            public Player player() { return receiver; }
        });
    }

    /** Copies the server's entities into the client world: new ones made by their type, removed ones dropped. */
    public void mirror() {
        level.setGameTime(server.getGameTime());
        level.copyBlocksFrom(server);
        for (Entity e : server.getAllEntities()) {
            Entity c = level.getEntity(e.getId());
            if (c == null) {
                c = e instanceof ServerPlayer sp ? new RemotePlayer(level, sp.getScoreboardName()) : e.getType().create(level);
                if (c == null) continue;
                c.setId(e.getId());
                if (e instanceof Projectile p && p.getOwner() != null && c instanceof Projectile cp) cp.setOwner(level.getEntity(p.getOwner().getId()));
                level.addEntity(c);
                c.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
            }
            c.setPos(e.getX(), e.getY(), e.getZ());
            c.setYRot(e.getYRot());
            c.setXRot(e.getXRot());
            c.setDeltaMovement(e.getDeltaMovement());
            c.setOnGround(e.onGround());
            c.setSprinting(e.isSprinting());
            c.getEntityData().assignValues(e.getEntityData());
            if (e instanceof LivingEntity le && c instanceof LivingEntity lc) lc.setHealth(le.getHealth());
        }
        for (Entity c : level.getAllEntities()) {
            Entity e = server.getEntity(c.getId());
            if (e == null || e.isRemoved()) level.removeEntity(c.getId());
        }
    }

    /** One client tick: ClientTickEvent.Pre, the client entities, particles and sounds, then ClientTickEvent.Post. */
    public void tick() {
        if (player != null) pick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        // Attack presses only post the interaction event; unlike the game's key handling, nothing
        // attacks afterwards and a cancelled event changes nothing.
        while (options.keyAttack.consumeClick()) {
            NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        }
        if (player != null) {
            Input in = player.input;
            // Only the opposing key pairs set the impulses here, with no sneak slowdown as the
            // game's keyboard input applies.
            in.forwardImpulse = in.up == in.down ? 0f : in.up ? 1f : -1f;
            in.leftImpulse = in.left == in.right ? 0f : in.left ? 1f : -1f;
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, in));
        }
        if (level != null) {
            for (Entity e : level.getAllEntities()) {
                if (e.isRemoved()) continue;
                e.setOldPosAndRot();
                e.tickCount++;
                e.tick();
            }
        }
        particleEngine.tick();
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The crosshair pick: the nearest pickable entity box within 3 blocks of the eyes along the look, else the block hit within 4.5, else a miss. */
    private void pick() {
        Vec3 eye = player.getEyePosition(), look = player.getViewVector(1f);
        // Reach is fixed at 4.5 for blocks and 3 for entities, where the game reads both from the
        // player's interaction range attributes.
        hitResult = level.clip(new ClipContext(eye, eye.add(look.scale(4.5)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        Vec3 end = eye.add(look.scale(Math.min(3.0, eye.distanceTo(hitResult.getLocation()))));
        double best = Double.MAX_VALUE;
        for (Entity e : level.getEntities(player, new AABB(eye, end).inflate(1.0), e -> !e.isSpectator() && e.isPickable())) {
            Optional<Vec3> at = e.getBoundingBox().clip(eye, end);
            if (at.isPresent() && eye.distanceToSqr(at.get()) < best) {
                best = eye.distanceToSqr(at.get());
                hitResult = new EntityHitResult(e, at.get());
            }
        }
    }

    /** Uses the held item on both sides, as the use key does. */
    public void useItem(InteractionHand hand) {
        // Both sides run use directly, with no packet or game-mode call between them as in the
        // game.
        player.getItemInHand(hand).use(level, player, hand);
        serverPlayer.getItemInHand(hand).use(server, serverPlayer, hand);
    }

    /** Lets go of the use key on both sides. */
    public void releaseUse() {
        player.releaseUsingItem();
        serverPlayer.releaseUsingItem();
    }

    /** One frame: RenderFrameEvent.Pre, the viewport events, the GUI layers, then RenderFrameEvent.Post. */
    public void frame(float partialTick) {
        DeltaTracker dt = new DeltaTracker.Fixed(partialTick);
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(dt));
        Camera camera = gameRenderer.getMainCamera();
        if (player != null) {
            camera.setPosition(new Vec3(player.getX(), player.getEyeY(), player.getZ()));
            camera.setRotation(player.getYRot(), player.getXRot());
        }
        NeoForge.EVENT_BUS.post(lastAngles = new ViewportEvent.ComputeCameraAngles(gameRenderer, camera, partialTick,
                camera.getYRot(), camera.getXRot(), 0f));
        // The field of view starts from a fixed 70 whatever the options hold, unlike the game,
        // which starts from the FOV setting.
        NeoForge.EVENT_BUS.post(lastFov = new ViewportEvent.ComputeFov(gameRenderer, camera, partialTick, 70.0, true));
        // The entity pass, then the first-person item pass, each recorded for reading back.
        entityBuffers = new MultiBufferSource.BufferSource();
        handBuffers = new MultiBufferSource.BufferSource();
        handPoses.clear();
        boolean firstPerson = options.getCameraType().isFirstPerson();
        if (level != null) {
            Vec3 cam = camera.getPosition();
            for (Entity e : level.getAllEntities()) {
                if (e.isRemoved() || e == player && firstPerson) continue;
                // Every entity gets one fixed packed light value, where the game looks up the
                // light at the entity's position.
                entityRenderDispatcher.render(e, Mth.lerp(partialTick, e.xo, e.getX()) - cam.x,
                        Mth.lerp(partialTick, e.yo, e.getY()) - cam.y, Mth.lerp(partialTick, e.zo, e.getZ()) - cam.z,
                        Mth.lerp(partialTick, e.yRotO, e.getYRot()), partialTick, new PoseStack(), entityBuffers, 0xF000F0);
            }
        }
        if (player != null && firstPerson) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.getItemInHand(hand);
                if (stack.isEmpty()) continue;
                HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
                boolean left = arm == HumanoidArm.LEFT;
                ItemDisplayContext ctx = left ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
                IClientItemExtensions ext = IClientItemExtensions.of(stack);
                PoseStack ps = new PoseStack();
                // The hand transform is given zero equip and swing progress, unlike the game,
                // which passes the current animation progress.
                ext.applyForgeHandTransform(ps, player, arm, stack, partialTick, 0f, 0f);
                handPoses.put(hand, new Matrix4f(ps.last().pose()));
                itemRenderer.getModel(stack, level, player, 0).applyTransform(ctx, ps, left);
                ps.translate(-0.5f, -0.5f, -0.5f);
                ext.getCustomRenderer().renderByItem(stack, ctx, ps, handBuffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
            }
        }
        var particleBuffer = new MultiBufferSource.CountingConsumer();
        for (Particle p : particleEngine.getParticles()) p.render(particleBuffer, camera, partialTick);
        vanillaLayersDrawn.clear();
        gui = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (!options.hideGui) {
            for (ResourceLocation layer : List.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.CAMERA_OVERLAYS)) {
                RenderGuiLayerEvent.Pre pre = new RenderGuiLayerEvent.Pre(gui, dt, layer);
                NeoForge.EVENT_BUS.post(pre);
                if (!pre.isCanceled()) vanillaLayersDrawn.add(layer);
                // Post fires even when Pre was cancelled, and only these two layers get events,
                // unlike NeoForge's layer loop, which skips Post for a cancelled layer and posts
                // for every layer.
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(gui, dt, layer));
            }
        }
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(dt));
    }

    /** The viewport events of the last frame, with the values the listeners left in them. */
    public ViewportEvent.ComputeCameraAngles lastAngles;
    public ViewportEvent.ComputeFov lastFov;
    /** Vanilla GUI layers of the last frame whose Pre event was not cancelled. */
    public final List<ResourceLocation> vanillaLayersDrawn = new ArrayList<>();
    /** What the last frame's entity pass and first-person item pass drew, and each hand's pose after its transform. */
    public MultiBufferSource.BufferSource entityBuffers = new MultiBufferSource.BufferSource();
    public MultiBufferSource.BufferSource handBuffers = new MultiBufferSource.BufferSource();
    public final Map<InteractionHand, Matrix4f> handPoses = new EnumMap<>(InteractionHand.class);
}
