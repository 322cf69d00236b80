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
import net.minecraft.world.item.Item;

/** Generates item tags: addTags fills tag(...) appenders; run() gives the tags built. */
public abstract class ItemTagsProvider {
    protected final PackOutput output;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    private final Map<TagKey<Item>, List<Item>> builders = new LinkedHashMap<>();

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.output = output;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    /** The members added to a tag; add to the returned list. */
    protected List<Item> tag(TagKey<Item> tag) {
        return builders.computeIfAbsent(tag, k -> new ArrayList<>());
    }

    /** Stand-in: runs addTags with the lookup and returns every tag with its members. */
    public Map<TagKey<Item>, List<Item>> run() {
        builders.clear();
        addTags(lookupProvider.join());
        Map<TagKey<Item>, List<Item>> out = new LinkedHashMap<>();
        builders.forEach((k, v) -> out.put(k, List.copyOf(v)));
        return out;
    }

    public String getName() {
        return "Item Tags: " + modId;
    }
}
