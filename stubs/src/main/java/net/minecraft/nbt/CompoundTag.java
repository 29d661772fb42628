// Stand-in for Minecraft's CompoundTag: only what this mod calls, so it can run here.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A string-keyed map of saved values. Values are kept as plain Java objects (Byte, Integer, Long,
 * Float, Double, String, Boolean as Byte) or nested tags; missing or mistyped keys read as 0/"".
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putByte(String key, byte v) { values.put(key, v); }

    public void putShort(String key, short v) { values.put(key, v); }

    public void putInt(String key, int v) { values.put(key, v); }

    public void putLong(String key, long v) { values.put(key, v); }

    public void putFloat(String key, float v) { values.put(key, v); }

    public void putDouble(String key, double v) { values.put(key, v); }

    public void putString(String key, String v) { values.put(key, v); }

    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    public void put(String key, Tag tag) { values.put(key, tag); }

    private Number num(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public byte getByte(String key) { return num(key).byteValue(); }

    public short getShort(String key) { return num(key).shortValue(); }

    public int getInt(String key) { return num(key).intValue(); }

    public long getLong(String key) { return num(key).longValue(); }

    public float getFloat(String key) { return num(key).floatValue(); }

    public double getDouble(String key) { return num(key).doubleValue(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    @Nullable
    public Object get(String key) { return values.get(key); }

    public boolean contains(String key) { return values.containsKey(key); }

    public void remove(String key) { values.remove(key); }

    public Set<String> getAllKeys() { return Collections.unmodifiableSet(values.keySet()); }

    public int size() { return values.size(); }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        values.forEach((k, v) -> t.values.put(k, v instanceof Tag tag ? tag.copy() : v));
        return t;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
