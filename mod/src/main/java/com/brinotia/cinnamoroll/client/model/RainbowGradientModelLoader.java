/*
 * Turns a model JSON into a RainbowGradientModel. An optional textures object may override the
 * side texture through all and the top and bottom texture through end; each missing key keeps its
 * cinnamoroll_friends default.
 */
package com.brinotia.cinnamoroll.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;

public class RainbowGradientModelLoader implements UnbakedModelLoader<RainbowGradientModel> {
    private static final Identifier DEFAULT_SIDE_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "block/rainbow_cinnamoroll_block"
    );

    private static final Identifier DEFAULT_END_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "block/rainbow_cinnamoroll_block_top"
    );

    @Override
    public RainbowGradientModel read(JsonObject json, JsonDeserializationContext context) throws JsonParseException {
        Identifier side = DEFAULT_SIDE_TEXTURE;
        Identifier end = DEFAULT_END_TEXTURE;

        // Only presence is checked first. A textures value that is not an object, or an all or end
        // value that is not a string, makes GsonHelper throw a JSON syntax error.
        if (json.has("textures")) {
            JsonObject textures = GsonHelper.getAsJsonObject(json, "textures");
            if (textures.has("all")) {
                // For example, textures {"all": "minecraft:stone"} swaps only the side texture,
                // while end keeps the default top texture.
                side = Identifier.parse(GsonHelper.getAsString(textures, "all"));
            }
            if (textures.has("end")) {
                end = Identifier.parse(GsonHelper.getAsString(textures, "end"));
            }
        }

        return new RainbowGradientModel(new Material(side), new Material(end));
    }
}
