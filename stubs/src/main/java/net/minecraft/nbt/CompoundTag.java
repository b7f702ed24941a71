// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: Integer, Float, Double, String or nested Tag. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128405_(String key, int v) { values.put(key, v); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }

    private Number num(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public int m_128451_(String key) { return num(key).intValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double getDouble(String key) { return num(key).doubleValue(); }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }

    /** SNBT-like text: {Color:3,Fuel:0.5f,Pos:1.0d,Name:"x"}. */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        // Keys print in insertion order here, while Minecraft's CompoundTag keeps them in a
        // HashMap, so its order need not follow the puts.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (b.length() > 1) b.append(',');
            Object v = e.getValue();
            b.append(e.getKey()).append(':');
            if (v instanceof Float) b.append(v).append('f');
            else if (v instanceof Double) b.append(v).append('d');
            else if (v instanceof String s) b.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            else b.append(v);
        }
        return b.append('}').toString();
    }
}
