// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and handler, so the mod can run here.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public enum Flow { TO_SERVER, TO_CLIENT, BIDIRECTIONAL }

    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec,
            IPayloadHandler<T> handler,
            Flow flow,
            String version) {
    }

    /** Every registration made through any registrar, by payload type id. */
    public static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;
    private final Map<ResourceLocation, Registration<?>> own = new LinkedHashMap<>();

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public String version() {
        return version;
    }

    public Map<ResourceLocation, Registration<?>> registrations() {
        return Collections.unmodifiableMap(own);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Flow.TO_SERVER, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Flow.TO_CLIENT, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Flow.BIDIRECTIONAL, version));
    }

    private PayloadRegistrar add(Registration<?> r) {
        ResourceLocation id = r.type().id();
        if (REGISTRATIONS.containsKey(id)) throw new IllegalStateException("Payload " + id + " registered twice");
        own.put(id, r);
        REGISTRATIONS.put(id, r);
        return this;
    }
}
