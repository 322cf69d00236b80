// Stand-in for NeoForge's coremod SPI (names as best known): only what the mod's coremod uses, written from it.
package net.neoforged.neoforgespi.coremod;

import cpw.mods.modlauncher.api.ITransformer;

/** A Java coremod, found through the ServiceLoader: the loader runs its transformers over the classes they name. */
public interface ICoreMod {
    Iterable<? extends ITransformer<?>> getTransformers();
}
