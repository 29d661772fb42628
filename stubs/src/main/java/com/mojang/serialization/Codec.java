// Stand-in for Mojang's DataFixerUpper Codec: only what this mod calls, so it can run here.
package com.mojang.serialization;

/** A codec the mod hands to data components and record builders; nothing here encodes with it. */
public interface Codec<A> {
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    Codec<Integer> INT = new Codec<>() {};
    Codec<Long> LONG = new Codec<>() {};
    Codec<Boolean> BOOL = new Codec<>() {};
}
