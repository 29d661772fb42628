// Stand-in for NeoForge's PacketDistributor: picks the receivers of a payload and hands it to the host's transport, so the mod can run here.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import java.util.List;
import io.netty.buffer.Unpooled;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.jetbrains.annotations.Nullable;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Delivers payloads; set by the host. While null, payloads go nowhere. */
    public interface Transport {
        void toServer(CustomPacketPayload payload);

        void toPlayer(ServerPlayer player, CustomPacketPayload payload);
    }

    public static Transport transport;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (transport == null) return;
        transport.toServer(payload);
        for (CustomPacketPayload p : payloads) transport.toServer(p);
    }

    /** Each player keeps what it was sent; the transport delivers it to a joined client. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        player.sent.add(payload);
        player.sent.addAll(List.of(payloads));
        if (transport == null) return;
        transport.toPlayer(player, payload);
        for (CustomPacketPayload p : payloads) transport.toPlayer(player, p);
    }

    /** Every other player in the entity's server level watches it here. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        for (ServerPlayer sp : level.players()) {
            if (sp != entity) sendToPlayer(sp, payload, payloads);
        }
    }

    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded,
                                         double x, double y, double z, double radius,
                                         CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer sp : level.players()) {
            if (sp != excluded && sp.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(sp, payload, payloads);
        }
    }

    /** Encodes the payload with its registered codec into a fresh buffer and decodes a copy from it. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T roundTrip(T payload) {
        PayloadRegistrar.Registration<?> reg = PayloadRegistrar.REGISTRATIONS.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        StreamCodec<? super ByteBuf, T> codec = (StreamCodec<? super ByteBuf, T>) reg.codec();
        ByteBuf buf = Unpooled.buffer();
        try {
            codec.encode(buf, payload);
            T copy = codec.decode(buf);
            if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + payload.type().id());
            return copy;
        } finally {
            buf.release();
        }
    }
}
