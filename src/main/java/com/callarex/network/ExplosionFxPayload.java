/*
 * Carries explosion effect data to clients, where Network hands it to the client explosion
 * handler; the codec writes the position as doubles, power as a float, the water flag as a boolean
 * and the surface height as a double, in record order.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client-side effects for an explosion: position, power, whether in water, and the surface height. */
public record ExplosionFxPayload(double x, double y, double z, float power,
                                 boolean water, double surface) implements CustomPacketPayload {

    public static final Type<ExplosionFxPayload> TYPE =
            new Type<>(CallaRex.rl("explosion_fx"));

    /**
     * Reordering these pairs changes the byte layout that both sides read, so keep them matching
     * the constructor's parameter order.
     */
    public static final StreamCodec<ByteBuf, ExplosionFxPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ExplosionFxPayload::x,
            ByteBufCodecs.DOUBLE, ExplosionFxPayload::y,
            ByteBufCodecs.DOUBLE, ExplosionFxPayload::z,
            ByteBufCodecs.FLOAT, ExplosionFxPayload::power,
            ByteBufCodecs.BOOL, ExplosionFxPayload::water,
            ByteBufCodecs.DOUBLE, ExplosionFxPayload::surface,
            ExplosionFxPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
