/*
 * Carries two flags to the client for the hit-marker display; Network registers it as a
 * client-bound payload.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Hit marker shown on the client; flags whether it was a headshot or a kill. */
public record HitMarkerPayload(boolean headshot, boolean kill) implements CustomPacketPayload {

    /**
     * The id built from "hit_marker" is what Network's registration keys the client handler on.
     */
    public static final Type<HitMarkerPayload> TYPE =
            new Type<>(CallaRex.rl("hit_marker"));

    /**
     * Each flag is one boolean, headshot then kill, so the encoded payload is two bytes.
     */
    public static final StreamCodec<ByteBuf, HitMarkerPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, HitMarkerPayload::headshot,
            ByteBufCodecs.BOOL, HitMarkerPayload::kill,
            HitMarkerPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
