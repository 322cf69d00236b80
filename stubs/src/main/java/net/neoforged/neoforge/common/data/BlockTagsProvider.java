// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Generates block tags: addTags fills tag(...) appenders; run() gives the tags built. */
public abstract class BlockTagsProvider {
    protected final PackOutput output;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    private final Map<TagKey<Block>, List<Block>> builders = new LinkedHashMap<>();

    public BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.output = output;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    /** The members added to a tag; add to the returned list. */
    protected List<Block> tag(TagKey<Block> tag) {
        return builders.computeIfAbsent(tag, k -> new ArrayList<>());
    }

    /** Stand-in: runs addTags with the lookup and returns every tag with its members. */
    public Map<TagKey<Block>, List<Block>> run() {
        builders.clear();
        addTags(lookupProvider.join());
        Map<TagKey<Block>, List<Block>> out = new LinkedHashMap<>();
        builders.forEach((k, v) -> out.put(k, List.copyOf(v)));
        return out;
    }

    public String getName() {
        return "Block Tags: " + modId;
    }
}
