// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.variant;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

/** A variant's model kind and its texture. */
public record ModelAndTexture<T>(T model, ClientAsset.ResourceTexture asset) {
    public ModelAndTexture(T model, Identifier assetId) {
        this(model, new ClientAsset.ResourceTexture(assetId));
    }

    /** Fields "model" (optional, defaulting) and "asset_id". */
    public static <T> MapCodec<ModelAndTexture<T>> codec(Codec<T> modelCodec, T defaultModel) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                modelCodec.optionalFieldOf("model", defaultModel).forGetter(ModelAndTexture::model),
                ClientAsset.ResourceTexture.CODEC.fieldOf("asset_id").forGetter(ModelAndTexture::asset)
        ).apply(i, ModelAndTexture::new));
    }
}
