// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.Map;

/** What geometry gets while baking: material lookup and an interner for shared quad data. */
public interface ModelBaker {
    Materials materials();

    Interner interner();

    interface Materials {
        Material.Baked resolveSlot(TextureSlots textures, String slot, ModelDebugName name);
    }

    interface Interner {
        BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo info);
    }

    /** Stand-in baker: a missing slot resolves to the missing texture, equal infos are shared. */
    static ModelBaker create() {
        Material.Baked missing = new Material.Baked(new Material(Identifier.withDefaultNamespace("missingno")));
        Map<BakedQuad.MaterialInfo, BakedQuad.MaterialInfo> interned = new HashMap<>();
        Materials materials = (textures, slot, name) -> {
            Material material = textures.getMaterial(slot);
            return material == null ? missing : new Material.Baked(material);
        };
        Interner interner = info -> interned.computeIfAbsent(info, i -> i);
        return new ModelBaker() {
            @Override
            public Materials materials() {
                return materials;
            }

            @Override
            public Interner interner() {
                return interner;
            }
        };
    }
}
