// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A ValueInput that reads a CompoundTag; values go back through their codec (as json). */
public class TagValueInput implements ValueInput {
    private final ProblemReporter problemReporter;
    private final HolderLookup.Provider lookup;
    private final JsonOps ops;
    private final CompoundTag input;

    private TagValueInput(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag input) {
        this.problemReporter = problemReporter;
        this.lookup = lookup;
        // Codecs here run over JsonOps, so every value passes through its json form, whereas the
        // game's TagValueInput decodes the tag directly with NBT ops carrying the registries.
        this.ops = lookup != null ? JsonOps.INSTANCE.withRegistries(lookup) : JsonOps.INSTANCE;
        this.input = input;
    }

    public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag tag) {
        return new TagValueInput(problemReporter, lookup, tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object raw = input.get(key);
        if (raw == null) return Optional.empty();
        DataResult<T> result = codec.parse(ops, CompoundTag.valueToJson(raw));
        if (result.isError()) {
            problemReporter.report("Failed to read " + key + ": " + result.error().map(DataResult.Error::message).orElse(""));
        }
        return result.result();
    }

    @Override
    public <T> Optional<T> read(MapCodec<T> codec) {
        // The whole compound is first converted to json, and the map codec reads its fields from
        // that json object rather than from the tag itself.
        DataResult<T> result = codec.read(ops, input.toJson());
        if (result.isError()) {
            problemReporter.report("Failed to read fields: " + result.error().map(DataResult.Error::message).orElse(""));
        }
        return result.result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.getCompound(key).map(c -> new TagValueInput(problemReporter.forChild(key), lookup, c));
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return child(key).orElseGet(() -> new TagValueInput(problemReporter, lookup, new CompoundTag()));
    }

    @Override public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }
    @Override public byte getByteOr(String key, byte fallback) { return input.getByteOr(key, fallback); }
    @Override public short getShortOr(String key, short fallback) { return input.getShortOr(key, fallback); }
    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }
    @Override public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }
    @Override public Optional<Long> getLong(String key) { return input.getLong(key); }
    @Override public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }
    @Override public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }
    @Override public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }
    @Override public Optional<String> getString(String key) { return input.getString(key); }
    @Override public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }
    @Override public Optional<int[]> getIntArray(String key) { return input.getIntArray(key); }
    @Override public boolean contains(String key) { return input.contains(key); }

    @Override
    public HolderLookup.Provider lookup() {
        return lookup;
    }
}
