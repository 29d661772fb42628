/*
 * Empty client-to-server signal for a quick throw; Network calls BombItem.handleQuickThrow for the
 * sending player.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Quick-throw request from the client. */
public record ThrowPayload() implements CustomPacketPayload {

    public static final Type<ThrowPayload> TYPE = new Type<>(CallaRex.rl("quick_throw"));

    /**
     * With no fields, the unit codec sends no bytes and every decode yields the same instance.
     */
    public static final StreamCodec<ByteBuf, ThrowPayload> STREAM_CODEC =
            StreamCodec.unit(new ThrowPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
