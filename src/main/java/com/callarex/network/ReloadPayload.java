/*
 * Empty client-to-server signal that the reload key was pressed; Network calls
 * GunItem.handleReloadKey for the sender.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ReloadPayload() implements CustomPacketPayload {

    public static final Type<ReloadPayload> TYPE = new Type<>(CallaRex.rl("reload"));

    /**
     * A unit codec writes no bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, ReloadPayload> STREAM_CODEC =
            StreamCodec.unit(new ReloadPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
