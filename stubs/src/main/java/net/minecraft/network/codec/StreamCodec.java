// Stand-in for Minecraft's StreamCodec: only what this mod calls, so it can run here.
package net.minecraft.network.codec;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/** Writes a value to a buffer and reads it back. */
public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return new StreamCodec<>() {
            @Override public O decode(B buf) { return to.apply(self.decode(buf)); }
            @Override public void encode(B buf, O value) { self.encode(buf, from.apply(value)); }
        };
    }

    /** A codec for a single fixed value that writes nothing. */
    static <B, V> StreamCodec<B, V> unit(V expected) {
        return new StreamCodec<>() {
            @Override public V decode(B buf) { return expected; }
            @Override public void encode(B buf, V value) {
                if (!Objects.equals(value, expected)) {
                    throw new IllegalStateException("Can't encode '" + value + "', expected '" + expected + "'");
                }
            }
        };
    }
    /**
     * The constructor arguments of composite take these nested interfaces, whereas the real
     * StreamCodec takes java.util.function.BiFunction for two fields and DataFixerUpper's
     * Function3 to Function6 for more; a lambda passed as the constructor compiles against either.
     */
    interface Function2<T1, T2, R> { R apply(T1 t1, T2 t2); }
    interface Function3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }
    interface Function4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }
    interface Function5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }
    interface Function6<T1, T2, T3, T4, T5, T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            Function2<T1, T2, C> ctor) {
        return fields(List.of(c1, c2), List.of(g1, g2), v -> ctor.apply((T1) v[0], (T2) v[1]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> ctor) {
        return fields(List.of(c1, c2, c3), List.of(g1, g2, g3), v -> ctor.apply((T1) v[0], (T2) v[1], (T3) v[2]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> ctor) {
        return fields(List.of(c1, c2, c3, c4), List.of(g1, g2, g3, g4),
                v -> ctor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> ctor) {
        return fields(List.of(c1, c2, c3, c4, c5), List.of(g1, g2, g3, g4, g5),
                v -> ctor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            Function6<T1, T2, T3, T4, T5, T6, C> ctor) {
        return fields(List.of(c1, c2, c3, c4, c5, c6), List.of(g1, g2, g3, g4, g5, g6),
                v -> ctor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
    }

    /** Reads and writes the fields in order, each with its codec and getter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <B, C> StreamCodec<B, C> fields(List<StreamCodec<? super B, ?>> codecs,
            List<Function<C, ?>> getters, Function<Object[], C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                Object[] v = new Object[codecs.size()];
                for (int i = 0; i < v.length; i++) v[i] = codecs.get(i).decode(buf);
                return ctor.apply(v);
            }

            @Override
            public void encode(B buf, C value) {
                for (int i = 0; i < codecs.size(); i++) ((StreamCodec) codecs.get(i)).encode(buf, getters.get(i).apply(value));
            }
        };
    }
}
