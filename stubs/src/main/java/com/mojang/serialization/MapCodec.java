// Stand-in for Mojang's DataFixerUpper MapCodec: only what this mod calls, so it can run here.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** One named field of a map-shaped record encoding. */
public class MapCodec<A> {
    public MapCodec(String name, Codec<A> codec) {
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.field(this, getter);
    }
}
