// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Two-way conversion between A and a gson tree. */
public interface Codec<A> {
    DataResult<A> read(JsonOps ops, JsonElement json);

    DataResult<JsonElement> write(JsonOps ops, A value);

    /** Builds a codec from a reader and a writer. */
    static <A> Codec<A> of(BiFunction<JsonOps, JsonElement, DataResult<A>> reader,
                           BiFunction<JsonOps, A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(JsonOps ops, JsonElement json) { return reader.apply(ops, json); }

            @Override
            public DataResult<JsonElement> write(JsonOps ops, A value) { return writer.apply(ops, value); }
        };
    }

    // ---- entry points in the host's shape ----

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(jsonOps(ops), (JsonElement) input);
    }

    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return parse(ops, input).map(a -> Pair.of(a, input));
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return write(jsonOps(ops), value).map(j -> (T) j);
    }

    /**
     * The codecs here accept only JsonOps and throw IllegalArgumentException for any other
     * DynamicOps, unlike the library, whose codecs work on any DynamicOps; parse also casts its
     * input to JsonElement.
     */
    private static JsonOps jsonOps(DynamicOps<?> ops) {
        if (ops instanceof JsonOps j) return j;
        throw new IllegalArgumentException("stand-in codecs only work on JsonOps, got " + ops);
    }

    // ---- primitives ----

    Codec<String> STRING = of(
            (ops, j) -> j instanceof JsonPrimitive p && p.isString()
                    ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j),
            (ops, s) -> DataResult.success(new JsonPrimitive(s)));
    Codec<Boolean> BOOL = of(
            (ops, j) -> {
                if (j instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
                if (j instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber().intValue() != 0);
                return DataResult.error(() -> "Not a boolean: " + j);
            },
            (ops, b) -> DataResult.success(new JsonPrimitive(b)));
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return of(
                (ops, j) -> {
                    if (j instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(convert.apply(p.getAsNumber()));
                    if (j instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(convert.apply(p.getAsBoolean() ? 1 : 0));
                    return DataResult.error(() -> "Not a number: " + j);
                },
                (ops, n) -> DataResult.success(new JsonPrimitive(n)));
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max
                ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    /**
     * Any json, even a non-object, reads back as the value here, whereas the library builds unit
     * from a map codec, which rejects a non-object.
     */
    static <A> Codec<A> unit(A value) {
        return of((ops, j) -> DataResult.success(value), (ops, a) -> DataResult.success(new JsonObject()));
    }

    // ---- combinators ----

    static <E> Codec<List<E>> list(Codec<E> element) {
        return of(
                (ops, j) -> {
                    if (!(j instanceof JsonArray arr)) return DataResult.error(() -> "Not a list: " + j);
                    List<E> out = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        int index = i;
                        DataResult<E> r = element.read(ops, arr.get(i));
                        // Reading stops at the first bad element and gives no partial list, unlike
                        // the library's list codec, which keeps the elements that did decode as a
                        // partial result alongside the error.
                        if (r.isError()) return DataResult.error(() -> "Element " + index + ": " + r.error().get().message());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                },
                (ops, list) -> {
                    JsonArray arr = new JsonArray();
                    for (E e : list) {
                        DataResult<JsonElement> r = element.write(ops, e);
                        if (r.isError()) return r;
                        arr.add(r.getOrThrow());
                    }
                    return DataResult.success(arr);
                });
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    /** A json object whose keys are written by keyCodec as strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(
                (ops, j) -> {
                    if (!(j instanceof JsonObject obj)) return DataResult.error(() -> "Not a map: " + j);
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                        DataResult<K> k = keyCodec.read(ops, new JsonPrimitive(e.getKey()));
                        if (k.isError()) return DataResult.error(() -> "Key " + e.getKey() + ": " + k.error().get().message());
                        DataResult<V> v = valueCodec.read(ops, e.getValue());
                        if (v.isError()) return DataResult.error(() -> "Value of " + e.getKey() + ": " + v.error().get().message());
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(java.util.Collections.unmodifiableMap(out));
                },
                (ops, map) -> {
                    JsonObject obj = new JsonObject();
                    for (Map.Entry<K, V> e : map.entrySet()) {
                        DataResult<JsonElement> k = keyCodec.write(ops, e.getKey());
                        if (k.isError()) return k;
                        if (!(k.getOrThrow() instanceof JsonPrimitive p && p.isString()))
                            return DataResult.error(() -> "Map key is not a string: " + k.getOrThrow());
                        DataResult<JsonElement> v = valueCodec.write(ops, e.getValue());
                        if (v.isError()) return v;
                        obj.add(k.getOrThrow().getAsString(), v.getOrThrow());
                    }
                    return DataResult.success(obj);
                });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of((ops, j) -> self.read(ops, j).map(to), (ops, s) -> self.write(ops, from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return of((ops, j) -> self.read(ops, j).flatMap(a -> to.apply(a).map(s -> (S) s)),
                (ops, s) -> from.apply(s).map(a -> (A) a).flatMap(a -> self.write(ops, a)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    // ---- fields of a record ----

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(JsonOps ops, JsonObject obj) {
                JsonElement j = obj.get(name);
                if (j == null) return DataResult.error(() -> "No key " + name + " in " + obj);
                return self.read(ops, j).mapError(m -> name + ": " + m);
            }

            @Override
            public DataResult<JsonObject> write(JsonOps ops, A value, JsonObject out) {
                return self.write(ops, value).map(j -> { out.add(name, j); return out; });
            }
        };
    }

    /** Missing (or null) field reads as empty; a present but bad value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> read(JsonOps ops, JsonObject obj) {
                JsonElement j = obj.get(name);
                if (j == null || j instanceof JsonNull) return DataResult.success(Optional.empty());
                return self.read(ops, j).<Optional<A>>map(Optional::of).mapError(m -> name + ": " + m);
            }

            @Override
            public DataResult<JsonObject> write(JsonOps ops, Optional<A> value, JsonObject out) {
                if (value.isEmpty()) return DataResult.success(out);
                return self.write(ops, value.get()).map(j -> { out.add(name, j); return out; });
            }
        };
    }

    /** Missing field reads as the default; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
