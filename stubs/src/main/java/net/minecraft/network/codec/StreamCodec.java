// Stand-in for Minecraft's StreamCodec: only what this mod calls, so it can run here.
package net.minecraft.network.codec;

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
    interface Function1<T1, R> { R apply(T1 t1); }
    interface Function2<T1, T2, R> { R apply(T1 t1, T2 t2); }
    interface Function3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }
    interface Function4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }
    interface Function5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }
    interface Function6<T1, T2, T3, T4, T5, T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }

    static <B, C, T1> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            Function1<T1, C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                T1 t1 = c1.decode(buf);
                return ctor.apply(t1);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
            }
        };
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            Function2<T1, T2, C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                T1 t1 = c1.decode(buf);
                T2 t2 = c2.decode(buf);
                return ctor.apply(t1, t2);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
            }
        };
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                T1 t1 = c1.decode(buf);
                T2 t2 = c2.decode(buf);
                T3 t3 = c3.decode(buf);
                return ctor.apply(t1, t2, t3);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
                c3.encode(buf, g3.apply(value));
            }
        };
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                T1 t1 = c1.decode(buf);
                T2 t2 = c2.decode(buf);
                T3 t3 = c3.decode(buf);
                T4 t4 = c4.decode(buf);
                return ctor.apply(t1, t2, t3, t4);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
                c3.encode(buf, g3.apply(value));
                c4.encode(buf, g4.apply(value));
            }
        };
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                T1 t1 = c1.decode(buf);
                T2 t2 = c2.decode(buf);
                T3 t3 = c3.decode(buf);
                T4 t4 = c4.decode(buf);
                T5 t5 = c5.decode(buf);
                return ctor.apply(t1, t2, t3, t4, t5);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
                c3.encode(buf, g3.apply(value));
                c4.encode(buf, g4.apply(value));
                c5.encode(buf, g5.apply(value));
            }
        };
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            Function6<T1, T2, T3, T4, T5, T6, C> ctor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                T1 t1 = c1.decode(buf);
                T2 t2 = c2.decode(buf);
                T3 t3 = c3.decode(buf);
                T4 t4 = c4.decode(buf);
                T5 t5 = c5.decode(buf);
                T6 t6 = c6.decode(buf);
                return ctor.apply(t1, t2, t3, t4, t5, t6);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
                c3.encode(buf, g3.apply(value));
                c4.encode(buf, g4.apply(value));
                c5.encode(buf, g5.apply(value));
                c6.encode(buf, g6.apply(value));
            }
        };
    }
}
