// Stand-in for Mojang's DataFixerUpper Codec: only what this mod calls, so it can run here.
package com.mojang.serialization;

import java.util.function.Function;

/** Encodes a value to a plain Java form (number, boolean, string, map) and back. */
public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public Object encode(B value) { return self.encode(from.apply(value)); }
            @Override public B decode(Object data) { return to.apply(self.decode(data)); }
        };
    }

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object data) { return decoder.apply(data); }
        };
    }

    private static Number num(Object o) {
        if (o instanceof Number n) return n;
        if (o instanceof Boolean b) return b ? 1 : 0;
        throw new IllegalArgumentException("Not a number: " + o);
    }

    Codec<Integer> INT = of(v -> v, o -> num(o).intValue());
    Codec<Long> LONG = of(v -> v, o -> num(o).longValue());
    Codec<Float> FLOAT = of(v -> v, o -> num(o).floatValue());
    Codec<Double> DOUBLE = of(v -> v, o -> num(o).doubleValue());
    Codec<Byte> BYTE = of(v -> v, o -> num(o).byteValue());
    Codec<Boolean> BOOL = of(v -> v, o -> o instanceof Boolean b ? b : num(o).intValue() != 0);
    Codec<String> STRING = of(v -> v, o -> (String) o);
}
