// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: only what this mod calls, so it can run here.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** A record codec as named fields with their getters; nothing here encodes with it. */
public final class RecordCodecBuilder<O, F> {
    public static <O, F> RecordCodecBuilder<O, F> field(MapCodec<F> codec, Function<O, F> getter) {
        return new RecordCodecBuilder<>();
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        builder.apply(new Instance<>());
        return new Codec<>() {};
    }

    public static final class Instance<O> {
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                                                     RecordCodecBuilder<O, T3> c) {
            return new P3<>(a, b, c);
        }
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> f) {
            return new RecordCodecBuilder<>();
        }
    }
}
