/*
 * Describes a bullet-hole mark sent to clients, where Network forwards it to the client bulletHole
 * handler; the composite codec writes the three double coordinates, then face and ammo as varints,
 * in that order.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Mark on terrain where a shot struck, with the face hit and the ammo used. */
public record BulletHolePayload(double x, double y, double z, int face, int ammo) implements CustomPacketPayload {

    public static final Type<BulletHolePayload> TYPE =
            new Type<>(CallaRex.rl("bullet_hole"));

    /**
     * Field order here is the wire order for both encode and decode, so reordering these pairs
     * changes what the other side reads.
     */
    public static final StreamCodec<ByteBuf, BulletHolePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, BulletHolePayload::x,
            ByteBufCodecs.DOUBLE, BulletHolePayload::y,
            ByteBufCodecs.DOUBLE, BulletHolePayload::z,
            ByteBufCodecs.VAR_INT, BulletHolePayload::face,
            ByteBufCodecs.VAR_INT, BulletHolePayload::ammo,
            BulletHolePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
