// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** A random stroll that does not pick a spot in water (tries a few times). */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public static final float PROBABILITY = 0.001F;
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, PROBABILITY);
    }

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
        super(mob, speedModifier);
        this.probability = probability;
    }

    @Override
    protected @Nullable Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            Vec3 pos = super.getPosition();
            if (pos != null && !isWater(BlockPos.containing(pos))) return pos;
        }
        return null;
    }

    private boolean isWater(BlockPos pos) {
        return isWaterBlock(mob.level().getBlockState(pos).getBlock()) || isWaterBlock(mob.level().getBlockState(pos.below()).getBlock());
    }

    private static boolean isWaterBlock(net.minecraft.world.level.block.Block block) {
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(block);
        return id != null && id.getPath().equals("water");
    }
}
