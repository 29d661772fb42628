// Stand-in for Mojang's DataFixerUpper MapCodec: only what this mod calls, so it can run here.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/** One named field of a map-shaped record encoding. */
public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public String name() { return name; }

    public Codec<A> codec() { return codec; }

    public void encodeInto(A value, Map<String, Object> map) {
        map.put(name, codec.encode(value));
    }

    public A decodeFrom(Map<?, ?> map) {
        if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
        return codec.decode(map.get(name));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.field(this, getter);
    }
}
