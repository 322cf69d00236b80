// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A key -> value tag store. Values are plain Java values: String, Boolean, numbers
 * (Byte/Short/Integer/Long/Float/Double), CompoundTag, List (of such values), int[] / long[] / byte[].
 * Numeric getters convert between number types (a tag read back from json keeps values, not widths).
 */
public final class CompoundTag {
    /**
     * Decoding here ignores the ops and accepts only a Gson JsonObject, failing on any other
     * input, and encoding always yields JSON; the game's own codec converts through whatever
     * DynamicOps it is given.
     */
    public static final Codec<CompoundTag> CODEC = Codec.of(
            (ops, json) -> json instanceof JsonObject obj ? DataResult.success(fromJson(obj))
                    : DataResult.error(() -> "Not a compound tag: " + json),
            (ops, tag) -> DataResult.success(tag.toJson()));

    /**
     * Keys keep insertion order here, so toJson and keySet list them in the order they were first
     * put; the game's class keeps its entries in a hash map with no set order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {}

    // ---- raw ----

    /** Puts any supported value (see class doc); returns the previous one. */
    public Object put(String key, Object value) {
        if (value == null) throw new NullPointerException("Null value for key " + key);
        return values.put(key, value);
    }

    /** The raw value, or null. */
    public Object get(String key) { return values.get(key); }

    public boolean contains(String key) { return values.containsKey(key); }

    public Object remove(String key) { return values.remove(key); }

    public Set<String> keySet() { return new LinkedHashSet<>(values.keySet()); }

    public int size() { return values.size(); }

    public boolean isEmpty() { return values.isEmpty(); }

    /** Deep copy. */
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        values.forEach((k, v) -> out.values.put(k, copyValue(v)));
        return out;
    }

    /** Copies the other tag's entries in, merging nested compounds. */
    public CompoundTag merge(CompoundTag other) {
        other.values.forEach((k, v) -> {
            if (v instanceof CompoundTag c && values.get(k) instanceof CompoundTag mine) mine.merge(c);
            else values.put(k, copyValue(v));
        });
        return this;
    }

    // ---- putters ----

    public void putString(String key, String value) { put(key, value); }

    public void putBoolean(String key, boolean value) { put(key, value); }

    public void putByte(String key, byte value) { put(key, value); }

    public void putShort(String key, short value) { put(key, value); }

    public void putInt(String key, int value) { put(key, value); }

    public void putLong(String key, long value) { put(key, value); }

    public void putFloat(String key, float value) { put(key, value); }

    public void putDouble(String key, double value) { put(key, value); }

    public void putIntArray(String key, int[] value) { put(key, value.clone()); }

    // ---- Optional getters ----

    public Optional<String> getString(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String key) {
        Object v = values.get(key);
        if (v instanceof Boolean b) return Optional.of(b);
        if (v instanceof Number n) return Optional.of(n.intValue() != 0);
        return Optional.empty();
    }

    public Optional<Byte> getByte(String key) { return number(key).map(Number::byteValue); }

    public Optional<Short> getShort(String key) { return number(key).map(Number::shortValue); }

    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }

    public Optional<Long> getLong(String key) { return number(key).map(Number::longValue); }

    public Optional<Float> getFloat(String key) { return number(key).map(Number::floatValue); }

    public Optional<Double> getDouble(String key) { return number(key).map(Number::doubleValue); }

    public Optional<CompoundTag> getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    /**
     * A list whose items are all numbers is also read back as an int array here, so a JSON [1, 2]
     * gives {1, 2} and an empty list gives an empty array; the game's class returns a value only
     * for an int-array tag.
     */
    public Optional<int[]> getIntArray(String key) {
        Object v = values.get(key);
        if (v instanceof int[] a) return Optional.of(a.clone());
        if (v instanceof List<?> l && l.stream().allMatch(o -> o instanceof Number)) {
            return Optional.of(l.stream().mapToInt(o -> ((Number) o).intValue()).toArray());
        }
        return Optional.empty();
    }

    // ---- getters with defaults ----

    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }

    public boolean getBooleanOr(String key, boolean fallback) { return getBoolean(key).orElse(fallback); }

    public byte getByteOr(String key, byte fallback) { return getByte(key).orElse(fallback); }

    public short getShortOr(String key, short fallback) { return getShort(key).orElse(fallback); }

    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }

    public long getLongOr(String key, long fallback) { return getLong(key).orElse(fallback); }

    public float getFloatOr(String key, float fallback) { return getFloat(key).orElse(fallback); }

    public double getDoubleOr(String key, double fallback) { return getDouble(key).orElse(fallback); }

    private Optional<Number> number(String key) {
        Object v = values.get(key);
        if (v instanceof Number n) return Optional.of(n);
        if (v instanceof Boolean b) return Optional.of(b ? 1 : 0);
        return Optional.empty();
    }

    // ---- json ----

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        values.forEach((k, v) -> obj.add(k, valueToJson(v)));
        return obj;
    }

    public static CompoundTag fromJson(JsonObject obj) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            Object v = valueFromJson(e.getValue());
            if (v != null) tag.values.put(e.getKey(), v);
        }
        return tag;
    }

    /** Any supported tag value as json. */
    public static JsonElement valueToJson(Object v) {
        if (v instanceof CompoundTag c) return c.toJson();
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Number n) return new JsonPrimitive(n);
        JsonArray arr = new JsonArray();
        if (v instanceof List<?> l) l.forEach(o -> arr.add(valueToJson(o)));
        else if (v instanceof int[] a) for (int i : a) arr.add(i);
        else if (v instanceof long[] a) for (long i : a) arr.add(i);
        else if (v instanceof byte[] a) for (byte i : a) arr.add(i);
        else throw new IllegalArgumentException("Not a tag value: " + v);
        return arr;
    }

    /** Json as a tag value: objects as compounds, arrays as lists, integral numbers as int or long. */
    public static Object valueFromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) return fromJson(json.getAsJsonObject());
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                Object v = valueFromJson(e);
                if (v != null) list.add(v);
            }
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        if (d.stripTrailingZeros().scale() <= 0) {
            try {
                long l = d.longValueExact();
                return l == (int) l ? (Object) (int) l : (Object) l;
            } catch (ArithmeticException ignored) {
                // too large for a long: keep as double
            }
        }
        return d.doubleValue();
    }

    private static Object copyValue(Object v) {
        if (v instanceof CompoundTag c) return c.copy();
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(copyValue(o));
            return out;
        }
        if (v instanceof int[] a) return a.clone();
        if (v instanceof long[] a) return a.clone();
        if (v instanceof byte[] a) return a.clone();
        return v;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the JSON forms, so an int 1 and a long 1, or an int[] and a list of
        // the same ints, count as equal here, while the game's class tells tag types apart.
        return this == o || (o instanceof CompoundTag other && toJson().equals(other.toJson()));
    }

    @Override
    public int hashCode() { return values.keySet().hashCode(); }

    @Override
    public String toString() { return toJson().toString(); }
}
