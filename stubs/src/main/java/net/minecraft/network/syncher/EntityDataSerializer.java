// Stand-in for Minecraft's EntityDataSerializer: only what this mod calls, so it can run here.
package net.minecraft.network.syncher;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** How one kind of synched entity value is sent and copied. */
public interface EntityDataSerializer<T> {
    StreamCodec<? super ByteBuf, T> codec();

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    /** Values here are immutable, so a copy is the value itself. */
    default T copy(T value) {
        return value;
    }

    static <T> EntityDataSerializer<T> forValueType(StreamCodec<? super ByteBuf, T> codec) {
        return () -> codec;
    }
}
