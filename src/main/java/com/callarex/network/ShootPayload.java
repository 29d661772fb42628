package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Fire request from the client. */
public record ShootPayload(boolean fanning) implements CustomPacketPayload {

    public static final Type<ShootPayload> TYPE = new Type<>(CallaRex.rl("shoot"));

    /**
     * Carries only whether the fan key is held. The handler receives the sending player, so any
     * gun state comes from the server side.
     */
    public static final StreamCodec<ByteBuf, ShootPayload> STREAM_CODEC =
            ByteBufCodecs.BOOL.map(ShootPayload::new, ShootPayload::fanning);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
