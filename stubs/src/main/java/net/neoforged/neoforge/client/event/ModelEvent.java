// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.event;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModelEvent extends Event {
    /** Keeps the custom model loaders by the id a model JSON names as its "loader". */
    public static class RegisterLoaders extends ModelEvent implements IModBusEvent {
        public final Map<Identifier, UnbakedModelLoader<?>> loaders = new LinkedHashMap<>();

        public void register(Identifier key, UnbakedModelLoader<?> loader) {
            if (loaders.containsKey(key)) {
                throw new IllegalStateException("Model loader " + key + " is already registered");
            }
            loaders.put(key, loader);
        }

        /** Stand-in: reads a model JSON through the loader registered under its id. */
        public UnbakedModel read(Identifier loaderId, JsonObject json) {
            UnbakedModelLoader<?> loader = loaders.get(loaderId);
            if (loader == null) {
                throw new IllegalArgumentException("No model loader " + loaderId);
            }
            Gson gson = new Gson();
            JsonDeserializationContext context = new JsonDeserializationContext() {
                @Override
                public <T> T deserialize(com.google.gson.JsonElement element, java.lang.reflect.Type type) {
                    return gson.fromJson(element, type);
                }
            };
            return loader.read(json, context);
        }
    }
}
