package com.callarex.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * An in-progress reload, stored per-gun on the ItemStack (not on the player) so it travels
 * with the item and is checkable entirely from the stack. Cleared — and the reload aborted —
 * the instant the gun leaves the player's hands.
 * @param start   the level game time the reload began; completes when now − start ≥ duration
 * @param duration ticks until the reload completes
 * @param ammo    the {@link Ammo} id chosen at the start of the reload, consumed when it completes
 */
public record ReloadState(long start, int duration, int ammo) {

    /**
     * These field names are the saved keys. Renaming one stops existing stacks from loading their
     * reload state.
     */
    public static final Codec<ReloadState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("start").forGetter(ReloadState::start),
            Codec.INT.fieldOf("duration").forGetter(ReloadState::duration),
            Codec.INT.fieldOf("ammo").forGetter(ReloadState::ammo)
    ).apply(i, ReloadState::new));

    /**
     * Field order must match the constructor's order: start, duration, ammo.
     */
    public static final StreamCodec<ByteBuf, ReloadState> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, ReloadState::start,
            ByteBufCodecs.VAR_INT, ReloadState::duration,
            ByteBufCodecs.VAR_INT, ReloadState::ammo,
            ReloadState::new);

    /** Reload progress clamped to 0..1. */
    public float progress(long gameTime, float partialTick) {
        // Example: with start 1000 and duration 100, at game time 1050 with partial tick 0.5,
        // progress is 50.5 / 100 = 0.505. Before start the result clamps to 0, and after
        // completion it clamps to 1.
        return Math.max(0f, Math.min(1f, (gameTime - start + partialTick) / duration));
    }
}
