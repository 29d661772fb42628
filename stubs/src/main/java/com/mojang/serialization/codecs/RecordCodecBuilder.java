// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: only what this mod calls, so it can run here.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** A record codec as a list of named fields plus a constructor over the decoded field values. */
public final class RecordCodecBuilder<O, F> {
    final List<MapCodec<Object>> fields;
    final List<Function<O, Object>> getters;
    final Function<List<Object>, O> constructor;

    private RecordCodecBuilder(List<MapCodec<Object>> fields, List<Function<O, Object>> getters,
                               Function<List<Object>, O> constructor) {
        this.fields = fields;
        this.getters = getters;
        this.constructor = constructor;
    }

    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> field(MapCodec<F> codec, Function<O, F> getter) {
        return new RecordCodecBuilder<>(List.of((MapCodec<Object>) (MapCodec<?>) codec),
                List.of((Function<O, Object>) (Function<O, ?>) getter), null);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public Object encode(O value) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < b.fields.size(); i++) b.fields.get(i).encodeInto(b.getters.get(i).apply(value), map);
                return map;
            }

            @Override
            public O decode(Object data) {
                if (!(data instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + data);
                List<Object> values = new ArrayList<>();
                for (MapCodec<Object> f : b.fields) values.add(f.decodeFrom(map));
                return b.constructor.apply(values);
            }
        };
    }

    public static final class Instance<O> {
        @SafeVarargs
        private final RecordCodecBuilder<O, O> combine(Function<List<Object>, O> ctor, RecordCodecBuilder<O, ?>... parts) {
            List<MapCodec<Object>> fields = new ArrayList<>();
            List<Function<O, Object>> getters = new ArrayList<>();
            for (RecordCodecBuilder<O, ?> p : parts) {
                fields.addAll(p.fields);
                getters.addAll(p.getters);
            }
            return new RecordCodecBuilder<>(fields, getters, ctor);
        }

        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(a); }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
            return new P2<>(a, b);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                                                     RecordCodecBuilder<O, T3> c) {
            return new P3<>(a, b, c);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                                                             RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d) {
            return new P4<>(a, b, c, d);
        }
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> a) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<T1, O> f) {
            return i.combine(v -> f.apply((T1) v.get(0)), a);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> f) {
            return i.combine(v -> f.apply((T1) v.get(0), (T2) v.get(1)), a, b);
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> f) {
            return i.combine(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2)), a, b, c);
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                                        RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> f) {
            return i.combine(v -> f.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3)), a, b, c, d);
        }
    }
}
