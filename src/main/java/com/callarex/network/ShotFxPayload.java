/*
 * Carries a shot by another entity to clients, identified by the shooter's entity id plus gun,
 * ammo and whether it came from the offhand; Network forwards it to the client remoteShot handler.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Effects of a shot fired by another entity, replayed on the client. */
public record ShotFxPayload(int shooterId, int gun, int ammo, boolean offhand) implements CustomPacketPayload {

    public static final Type<ShotFxPayload> TYPE = new Type<>(CallaRex.rl("shot_fx"));

    /**
     * The three ints go as varints, then the offhand flag as a boolean, in this order on both
     * sides.
     */
    public static final StreamCodec<ByteBuf, ShotFxPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ShotFxPayload::shooterId,
            ByteBufCodecs.VAR_INT, ShotFxPayload::gun,
            ByteBufCodecs.VAR_INT, ShotFxPayload::ammo,
            ByteBufCodecs.BOOL, ShotFxPayload::offhand,
            ShotFxPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
