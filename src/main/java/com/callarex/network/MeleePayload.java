/*
 * Client-to-server melee request: Network passes it to BayonetCharge.start when charge is set,
 * ignoring target, and otherwise to GunItem.handleMelee with the target entity id.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Melee request: charge starts a bayonet charge, otherwise a melee attack on the target entity id. */
public record MeleePayload(int target, boolean charge) implements CustomPacketPayload {

    public static final Type<MeleePayload> TYPE = new Type<>(CallaRex.rl("melee"));

    /**
     * The target id goes as a varint before the charge boolean.
     */
    public static final StreamCodec<ByteBuf, MeleePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MeleePayload::target,
            ByteBufCodecs.BOOL, MeleePayload::charge,
            MeleePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
