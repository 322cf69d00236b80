// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.block.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Four cooking slots. Each tick while lit, every filled slot counts up; when it reaches its
 * recipe's cooking time the recipe's result is dropped (into the level's popped items) and the
 * slot empties. Unlit, progress falls back by 2 a tick.
 */
public class CampfireBlockEntity extends BlockEntity {
    public static final int SLOTS = 4;

    private final ItemStack[] items = new ItemStack[SLOTS];
    private final int[] cookingProgress = new int[SLOTS];
    private final int[] cookingTime = new int[SLOTS];

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CAMPFIRE, pos, state);
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public static void cookTick(ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity campfire,
                                RecipeManager.CachedCheck<SingleRecipeInput, CampfireCookingRecipe> check) {
        boolean changed = false;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = campfire.items[i];
            if (stack.isEmpty()) continue;
            changed = true;
            campfire.cookingProgress[i]++;
            if (campfire.cookingProgress[i] >= campfire.cookingTime[i]) {
                SingleRecipeInput input = new SingleRecipeInput(stack);
                ItemStack result = check.getRecipeFor(input, level)
                        .map(holder -> holder.value().assemble(input))
                        .orElse(stack);
                if (!result.isEmpty()) {
                    level.poppedItems.add(new Level.PoppedItem(pos, result));
                }
                campfire.items[i] = ItemStack.EMPTY;
                campfire.cookingProgress[i] = 0;
            }
        }
        if (changed) campfire.setChanged();
    }

    public static void cooldownTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        boolean changed = false;
        for (int i = 0; i < SLOTS; i++) {
            if (campfire.cookingProgress[i] > 0) {
                changed = true;
                campfire.cookingProgress[i] = Math.max(0, campfire.cookingProgress[i] - 2);
            }
        }
        if (changed) campfire.setChanged();
    }

    /** Client side: smoke now and then. */
    public static void particleTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        if (level.random.nextFloat() < 0.11F) {
            level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5, 0.0, 0.07, 0.0);
        }
    }

    /** Puts one of the stack into a free slot when it has a campfire recipe; true if placed. */
    public boolean placeFood(ServerLevel level, Entity user, ItemStack stack) {
        for (int i = 0; i < SLOTS; i++) {
            if (!items[i].isEmpty()) continue;
            Optional<RecipeHolder<CampfireCookingRecipe>> recipe = level.recipeAccess()
                    .getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(stack), level);
            if (recipe.isEmpty()) return false;
            cookingTime[i] = recipe.get().value().cookingTime();
            cookingProgress[i] = 0;
            items[i] = stack.split(1);
            setChanged();
            return true;
        }
        return false;
    }

    public java.util.List<ItemStack> getItems() {
        return java.util.List.of(items);
    }
}
