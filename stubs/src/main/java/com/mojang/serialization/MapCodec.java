// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

/** Reads and writes some keys of a json object. */
public abstract class MapCodec<A> {
    /**
     * Unlike DataFixerUpper's MapCodec, which decodes from any DynamicOps through a MapLike, this
     * stub only reads and writes gson objects through JsonOps.
     */
    public abstract DataResult<A> read(JsonOps ops, JsonObject obj);

    /** Adds this codec's keys to out and returns it. */
    public abstract DataResult<JsonObject> write(JsonOps ops, A value, JsonObject out);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(
                (ops, j) -> j instanceof JsonObject obj ? self.read(ops, obj) : DataResult.error(() -> "Not a json object: " + j),
                (ops, a) -> self.write(ops, a, new JsonObject()).map(o -> (JsonElement) o));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<S> read(JsonOps ops, JsonObject obj) { return self.read(ops, obj).map(to); }

            @Override
            public DataResult<JsonObject> write(JsonOps ops, S value, JsonObject out) { return self.write(ops, from.apply(value), out); }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(JsonOps ops, JsonObject obj) { return DataResult.success(value); }

            @Override
            public DataResult<JsonObject> write(JsonOps ops, A v, JsonObject out) { return DataResult.success(out); }
        };
    }
}
