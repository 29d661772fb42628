// Stand-in for Minecraft's CompoundTag: only what this mod calls, so it can run here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A string-keyed map of saved values. Values are kept as plain Java objects (Byte, Integer, Long,
 * Float, Double, String, Boolean as Byte) or nested tags; missing or mistyped keys read as 0/"".
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putByte(String key, byte v) { values.put(key, v); }

    public void putInt(String key, int v) { values.put(key, v); }

    public void putFloat(String key, float v) { values.put(key, v); }

    public void putDouble(String key, double v) { values.put(key, v); }

    public void putString(String key, String v) { values.put(key, v); }

    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    private Number num(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public byte getByte(String key) { return num(key).byteValue(); }

    public int getInt(String key) { return num(key).intValue(); }

    public float getFloat(String key) { return num(key).floatValue(); }

    public double getDouble(String key) { return num(key).doubleValue(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean contains(String key) { return values.containsKey(key); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
