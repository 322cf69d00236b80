// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.variant;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Picking a variant for a spawn, and saving / loading a variant as its registry id under "variant". */
public final class VariantUtils {
    public static final String TAG_VARIANT = "variant";

    private VariantUtils() {}

    public static <T> void writeVariant(ValueOutput output, Holder<T> variant) {
        variant.unwrapKey().ifPresent(key -> output.store(TAG_VARIANT, Identifier.CODEC, key.identifier()));
    }

    public static <T> Optional<Holder<T>> readVariant(ValueInput input, ResourceKey<? extends Registry<T>> registryKey) {
        return input.read(TAG_VARIANT, Identifier.CODEC)
                .map(id -> ResourceKey.create(registryKey, id))
                .flatMap(key -> input.lookup().get(key));
    }

    /** The entry of the registry whose selectors give the highest priority that holds here (random among ties). */
    public static <T extends PriorityProvider<SpawnContext, ?>> Optional<Holder.Reference<T>> selectVariantToSpawn(
            SpawnContext context, ResourceKey<Registry<T>> registryKey) {
        ServerLevel level = context.level().getLevel();
        Registry<T> registry = level.registryAccess().lookupOrThrow(registryKey);
        return PriorityProvider.pick(registry.listElements(), Holder::value, level.getRandom(), context);
    }
}
