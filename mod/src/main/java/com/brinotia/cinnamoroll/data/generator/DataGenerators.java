/*
 * Adds the recipe provider's registry bootstrap to the data-gathering event, so its recipes get
 * generated.
 */
package com.brinotia.cinnamoroll.data.generator;

import net.neoforged.neoforge.data.event.GatherDataRegistryEntriesEvent;

public class DataGenerators {
    public static void gatherData(
            final GatherDataRegistryEntriesEvent event
    ){
        event.add(CnmModRecipeProvider.asBootstrap());
    }
}
