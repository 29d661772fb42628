package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Distant report of a shot or bomb, sent to players too far away to be near it. */
public record EchoPayload(float x, float y, float z, int kind) implements CustomPacketPayload {

    public static final Type<EchoPayload> TYPE = new Type<>(CallaRex.rl("echo"));

    public static final StreamCodec<ByteBuf, EchoPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, EchoPayload::x,
            ByteBufCodecs.FLOAT, EchoPayload::y,
            ByteBufCodecs.FLOAT, EchoPayload::z,
            ByteBufCodecs.VAR_INT, EchoPayload::kind,
            EchoPayload::new
    );

    /**
     * Any kind other than BOMB gets the shot range.
     */
    public static final int SHOT = 0;
    public static final int BOMB = 1;

    /** How far away a player may be to hear it. */
    public static double range(int kind) { return kind == BOMB ? 320.0D : 224.0D; }

    /** Sends to every player farther than NEAR and within the range for this kind. */
    public static void send(ServerLevel level, double x, double y, double z, int kind) {
        double max = range(kind);
        // Coordinates are narrowed to float only for the wire, while the distance checks use the
        // exact doubles.
        EchoPayload p = new EchoPayload((float) x, (float) y, (float) z, kind);
        for (ServerPlayer sp : level.players()) {
            double d2 = sp.distanceToSqr(x, y, z);
            // Squared distances avoid a square root. Both ends are exclusive, so a shot echoes
            // from just past 20 blocks to just under 224, and a bomb to just under 320.
            if (d2 > NEAR * NEAR && d2 < max * max) {
                PacketDistributor.sendToPlayer(sp, p);
            }
        }
    }

    /** Players closer than this get no echo. */
    public static final double NEAR = 20.0D;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
