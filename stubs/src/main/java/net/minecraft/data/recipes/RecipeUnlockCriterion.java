// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the "has an item" advancement criterion that RecipeProvider.has builds. */
public record RecipeUnlockCriterion(List<Item> items, TagKey<Item> tag) {
    public static RecipeUnlockCriterion hasItem(Item item) {
        return new RecipeUnlockCriterion(List.of(item), null);
    }

    public static RecipeUnlockCriterion hasTag(TagKey<Item> tag) {
        return new RecipeUnlockCriterion(List.of(), tag);
    }

    /** True when the stack satisfies the criterion. */
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (tag != null) return stack.is(tag);
        return items.contains(stack.getItem());
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("trigger", "minecraft:inventory_changed");
        JsonObject conditions = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject predicate = new JsonObject();
        if (tag != null) {
            predicate.addProperty("items", "#" + tag.location());
        } else {
            JsonArray ids = new JsonArray();
            for (Item item : items) ids.add(BuiltInRegistries.ITEM.getKey(item).toString());
            predicate.add("items", ids);
        }
        list.add(predicate);
        conditions.add("items", list);
        o.add("conditions", conditions);
        return o;
    }
}
