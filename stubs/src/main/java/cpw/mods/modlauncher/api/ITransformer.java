// Stand-in for NeoForge's coremod SPI (names as best known): only what the mod's coremod uses, written from it.
package cpw.mods.modlauncher.api;

import java.util.Set;

import org.objectweb.asm.tree.ClassNode;

/** Transforms a class (T: its ASM ClassNode) that its targets name, as the class is loaded. */
public interface ITransformer<T> {
    T transform(T input);

    Set<Target<T>> targets();

    /** A class to transform, by its binary name. */
    record Target<T>(String className) {
        public static Target<ClassNode> targetClass(String className) {
            return new Target<>(className);
        }
    }
}
