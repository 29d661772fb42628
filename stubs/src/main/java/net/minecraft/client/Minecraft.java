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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;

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
    private DeltaTracker timer = DeltaTracker.ONE;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Overlay getOverlay() { return overlay; }

    public void setOverlay(Overlay overlay) { this.overlay = overlay; }

    public boolean isPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }

    public SoundManager getSoundManager() { return soundManager; }

    public Window getWindow() { return window; }

    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }

    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public DeltaTracker getTimer() { return timer; }

    public void setTimer(DeltaTracker timer) { this.timer = timer; }

    public void setScreen(Screen screen) { this.screen = screen; }
}
