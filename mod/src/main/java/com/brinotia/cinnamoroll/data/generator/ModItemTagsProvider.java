/*
 * Declares an item tag provider under the cinnamoroll_friends mod id. addTags defines nothing, so
 * it contributes no item tags.
 */
package com.brinotia.cinnamoroll.data.generator;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ItemTagsProvider;

public class ModItemTagsProvider extends ItemTagsProvider {

    public ModItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider){
        super(output, lookupProvider, "cinnamoroll_friends");
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
    }
}
