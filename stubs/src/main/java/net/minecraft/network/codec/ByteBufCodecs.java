// Stand-in for Minecraft's ByteBufCodecs: only what this mod calls, so it can run here.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

/** Stream codecs for primitive values over a netty buffer. */
public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override public Boolean decode(ByteBuf b) { return b.readBoolean(); }
        @Override public void encode(ByteBuf b, Boolean v) { b.writeBoolean(v); }
    };

    public static final StreamCodec<ByteBuf, Byte> BYTE = new StreamCodec<>() {
        @Override public Byte decode(ByteBuf b) { return b.readByte(); }
        @Override public void encode(ByteBuf b, Byte v) { b.writeByte(v); }
    };



    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override public Float decode(ByteBuf b) { return b.readFloat(); }
        @Override public void encode(ByteBuf b, Float v) { b.writeFloat(v); }
    };

    public static final StreamCodec<ByteBuf, Double> DOUBLE = new StreamCodec<>() {
        @Override public Double decode(ByteBuf b) { return b.readDouble(); }
        @Override public void encode(ByteBuf b, Double v) { b.writeDouble(v); }
    };

    /** 7 bits per byte, low group first, high bit set while more bytes follow. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf b) {
            int result = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) throw new IllegalStateException("VarInt too big");
                byte in = b.readByte();
                result |= (in & 0x7F) << shift;
                if ((in & 0x80) == 0) return result;
            }
        }

        @Override
        public void encode(ByteBuf b, Integer v) {
            int value = v;
            while ((value & ~0x7F) != 0) {
                b.writeByte((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            b.writeByte(value);
        }
    };

    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(ByteBuf b) {
            long result = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 70) throw new IllegalStateException("VarLong too big");
                byte in = b.readByte();
                result |= (long) (in & 0x7F) << shift;
                if ((in & 0x80) == 0) return result;
            }
        }

        @Override
        public void encode(ByteBuf b, Long v) {
            long value = v;
            while ((value & ~0x7FL) != 0) {
                b.writeByte((int) (value & 0x7F) | 0x80);
                value >>>= 7;
            }
            b.writeByte((int) value);
        }
    };

}
