// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

/** An asset named by id; the client resolves it to a file. */
public interface ClientAsset {
    Identifier id();

    /** A texture: id "ns:entity/x" is the file "ns:textures/entity/x.png". */
    record ResourceTexture(Identifier id, Identifier texturePath) implements ClientAsset {
        public static final Codec<ResourceTexture> CODEC = Identifier.CODEC.xmap(ResourceTexture::new, ResourceTexture::id);

        public ResourceTexture(Identifier id) {
            this(id, id.withPath("textures/" + id.getPath() + ".png"));
        }
    }
}
