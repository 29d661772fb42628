package com.callarex.client.fx;

import com.callarex.ModRegistry;
import com.callarex.item.BombItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * A lit fuse hisses. Rather than replaying a short clip, a looping sound is
 * kept on every player who is using a bomb item, following him and rising in
 * pitch and volume as the fuse burns down.
 */
public final class FuseSounds {

    private FuseSounds() {}

    /**
     * Keyed by entity id. Stopped sounds are pruned each tick.
     */
    private static final Map<Integer, Hiss> ACTIVE = new HashMap<>();

    private static final class Hiss extends AbstractTickableSoundInstance {
        final Entity entity;

        Hiss(Entity entity) {
            super(ModRegistry.FUSE.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
            this.entity = entity;
            // Looping with no delay, so it plays until stop() is called.
            this.looping = true;
            this.delay = 0;
            this.volume = 0.55F;
            this.pitch = 0.95F + this.random.nextFloat() * 0.1F;
            this.x = entity.getX();
            this.y = entity.getY() + 1.0D;
            this.z = entity.getZ();
        }

        @Override
        public void tick() {
            // A player's hiss ends when he stops using a bomb. Any other entity's hiss ends only
            // on removal.
            if (this.entity.isRemoved() || (this.entity instanceof Player p && !holdsLitBomb(p))) {
                this.stop();
                return;
            }
            this.x = this.entity.getX();
            // Players are heard just below the eyes, other entities at their feet.
            this.y = this.entity instanceof Player p ? p.getEyeY() - 0.3D : this.entity.getY();
            this.z = this.entity.getZ();
            // burnt reaches 1 after 80 ticks of use, taking pitch from 0.95 to 1.3 and volume from
            // 0.5 to 0.8. This replaces the random starting pitch on the first tick.
            if (this.entity instanceof Player p) {
                // Swell as the fuse burns down.
                float burnt = Math.min(1.0F, p.getTicksUsingItem() / (float) BombItem.FUSE_TICKS);
                this.pitch = 0.95F + burnt * 0.35F;
                this.volume = 0.5F + burnt * 0.3F;
            }
        }
    }

    public static boolean holdsLitBomb(Entity e) {
        return e instanceof Player p
                && p.isUsingItem() && p.getUseItem().getItem() instanceof BombItem;
    }

    /** Keep a hiss riding this entity. */
    public static void ensure(Entity e) {
        Hiss h = ACTIVE.get(e.getId());
        // Ids can be reused by a new entity, so identity is checked too. A stopped hiss is
        // replaced by a fresh one.
        if (h != null && h.entity == e && !h.isStopped()) {
            return;
        }
        h = new Hiss(e);
        ACTIVE.put(e.getId(), h);
        Minecraft.getInstance().getSoundManager().play(h);
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            // Without a level the map is emptied outright.
            ACTIVE.clear();
            return;
        }
        // Pruning here keeps the map to hisses that are still playing.
        ACTIVE.values().removeIf(Hiss::isStopped);
        for (Player p : mc.level.players()) {
            if (!holdsLitBomb(p)) {
                continue;
            }
            // Runs every tick for every player holding a lit bomb. ensure() returns early while
            // his hiss is alive.
            ensure(p);
            // Flag is set only for the local player seen in first person.
            ShotEffects.heldFuse(p, p == mc.player && mc.options.getCameraType().isFirstPerson());
        }
    }
}
