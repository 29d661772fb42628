// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and handler, so the mod can run here.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    /** Every registration made through any registrar, by payload type id. */
    public static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    /**
     * The version argument is ignored here, while NeoForge's registrar keeps it.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The flow is not recorded, so playToServer and playToClient store the same record;
        // NeoForge lets each payload travel only its declared way.
        return add(new Registration<>(type, codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler));
    }

    private PayloadRegistrar add(Registration<?> r) {
        ResourceLocation id = r.type().id();
        if (REGISTRATIONS.containsKey(id)) throw new IllegalStateException("Payload " + id + " registered twice");
        REGISTRATIONS.put(id, r);
        return this;
    }
}
