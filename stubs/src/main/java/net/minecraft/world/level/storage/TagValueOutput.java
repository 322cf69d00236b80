// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A ValueOutput that writes into a CompoundTag; values go through their codec (as json) into tag values. */
public class TagValueOutput implements ValueOutput {
    private final ProblemReporter problemReporter;
    /**
     * Values are encoded to json with these ops and then converted to tag values, whereas the
     * game's TagValueOutput encodes straight to NBT with registry-aware NBT ops.
     */
    private final JsonOps ops;
    private final CompoundTag output;

    private TagValueOutput(ProblemReporter problemReporter, JsonOps ops, CompoundTag output) {
        this.problemReporter = problemReporter;
        this.ops = ops;
        this.output = output;
    }

    public static TagValueOutput createWithContext(ProblemReporter problemReporter, HolderLookup.Provider lookup) {
        return new TagValueOutput(problemReporter, JsonOps.INSTANCE.withRegistries(lookup), new CompoundTag());
    }

    public CompoundTag buildResult() {
        return output;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        DataResult<JsonElement> result = codec.encodeStart(ops, value);
        if (result.isError()) {
            problemReporter.report("Failed to store " + key + ": " + result.error().map(DataResult.Error::message).orElse(""));
            return;
        }
        // The encoded json becomes a tag value only through CompoundTag.valueFromJson, and when
        // that gives null the key is left unset without any report.
        Object tagValue = CompoundTag.valueFromJson(result.getOrThrow());
        if (tagValue != null) output.put(key, tagValue);
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) store(key, codec, value);
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        DataResult<JsonObject> result = codec.write(ops, value, new JsonObject());
        if (result.isError()) {
            problemReporter.report("Failed to store fields: " + result.error().map(DataResult.Error::message).orElse(""));
            return;
        }
        output.merge(CompoundTag.fromJson(result.getOrThrow()));
    }

    @Override public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }
    @Override public void putByte(String key, byte value) { output.putByte(key, value); }
    @Override public void putShort(String key, short value) { output.putShort(key, value); }
    @Override public void putInt(String key, int value) { output.putInt(key, value); }
    @Override public void putLong(String key, long value) { output.putLong(key, value); }
    @Override public void putFloat(String key, float value) { output.putFloat(key, value); }
    @Override public void putDouble(String key, double value) { output.putDouble(key, value); }
    @Override public void putString(String key, String value) { output.putString(key, value); }
    @Override public void putIntArray(String key, int[] value) { output.putIntArray(key, value); }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(problemReporter.forChild(key), ops, child);
    }

    @Override
    public void discard(String key) {
        output.remove(key);
    }

    @Override
    public boolean isEmpty() {
        return output.isEmpty();
    }
}
