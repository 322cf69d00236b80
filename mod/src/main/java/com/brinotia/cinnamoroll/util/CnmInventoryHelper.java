/*
 * Counts, removes, builds and gives item stacks in a player's inventory. Items are named by Item,
 * by registry id string, or by a key of the form "id#hex|name". String forms resolve through
 * resolveItem, and an unresolved id becomes a null Item, which counting treats as zero and removal
 * treats as failure, so none of these methods throw. countItem and removeItem apply the same
 * filters (item identity, optional dye colour in the low 24 bits, optional exact custom name), so
 * removeItem can count first and then take from slots in order. buildStack sets dye colour, custom
 * name and a letter_key custom-data tag, and giveItem drops at the player's feet whatever the
 * inventory does not accept.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public final class CnmInventoryHelper {
    private CnmInventoryHelper() {
    }

    /**
     * 把物品 id 解析为 Item；解析不到返回 null。字符串形式接口的通用前置解析。
     */
    public static @Nullable Item resolveItem(String itemId) {
        // A malformed id string gives null here; a well-formed id missing from the item registry
        // also ends as null through the empty Optional.
        Identifier id = Identifier.tryParse(itemId);
        if (id == null) {
            return null;
        }
        return BuiltInRegistries.ITEM.getOptional(id).orElse(null);
    }

    /**
     * 统计玩家背包中该物品的总数量。{@code item == null} 时返回 0。
     */
    public static int countItem(Player player, @Nullable Item item) {
        return countItem(player, item, null);
    }

    /**
     * 统计玩家背包中该物品、且染色颜色等于 {@code dyedColor} 的总数量；{@code dyedColor == null} 时不按颜色过滤。
     */
    public static int countItem(Player player, @Nullable Item item, @Nullable Integer dyedColor) {
        return countItem(player, item, dyedColor, null);
    }

    /**
     * 同时按染色颜色与自定义显示名过滤（null 条件不生效）。
     */
    public static int countItem(Player player, @Nullable Item item, @Nullable Integer dyedColor,
                                @Nullable String customName) {
        // A null item means the id did not resolve, so nothing is counted.
        if (item == null) {
            return 0;
        }
        Container inv = player.getInventory();
        int total = 0;
        // Sums over every slot, so slots holding 64, 10 and 5 matching items give 79.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Items are compared by identity, and a stack must pass every non-null filter. An
            // undyed stack never passes a colour filter.
            if (stack.getItem() == item
                    && (dyedColor == null || colorMatches(stack, dyedColor))
                    && (customName == null || nameMatches(stack, customName))) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * 字符串形式的 {@link #countItem(Player, Item)}：itemId 为 {@code "minecraft:xxx"} 形式。
     * 物品 id 解析不到时返回 0 而不抛异常。
     */
    public static int countItem(Player player, String itemId) {
        return countItem(player, resolveItem(itemId));
    }

    /**
     * 带颜色条件的字符串形式。
     */
    public static int countItem(Player player, String itemId, @Nullable Integer dyedColor) {
        return countItem(player, resolveItem(itemId), dyedColor);
    }

    /**
     * 同时带颜色与自定义显示名条件的字符串形式。
     */
    public static int countItem(Player player, String itemId, @Nullable Integer dyedColor,
                                @Nullable String customName) {
        return countItem(player, resolveItem(itemId), dyedColor, customName);
    }

    /**
     * 带着色的物品 key 形式："item_id#rgb"（如 "minecraft:white_wool#FFFFFF"）。
     * 无 '#' 时退化为纯 id 统计（与 {@link #countItem(Player, String)} 等价、不按颜色过滤）。
     */
    public static int countItemByKey(Player player, String key) {
        // 末段 "|自定义显示名" 可选：按名字过滤。
        int pipe = key.indexOf('|');
        // The name is split off at the first '|' before the colour is parsed. So
        // "minecraft:white_wool#FFFFFF|Gift" gives the name "Gift", the id "minecraft:white_wool"
        // and the colour 0xFFFFFF, and the name itself may contain further '|'.
        String customName = null;
        if (pipe >= 0) {
            customName = key.substring(pipe + 1);
            key = key.substring(0, pipe);
        }
        // Only the part before the pipe is searched, and the first '#' separates the id from the
        // colour.
        int hash = key.indexOf('#');
        if (hash < 0) {
            return countItem(player, key, null, customName);
        }
        // If the colour text is not valid hex, parseHexColor returns null and the count runs with
        // no colour filter.
        return countItem(player, key.substring(0, hash), parseHexColor(key.substring(hash + 1)), customName);
    }

    /**
     * 从背包扣除 {@code count} 个指定物品。
     *
     * @return 是否成功扣除（总数 < count 时返回 false 且不扣）。
     */
    public static boolean removeItem(Player player, @Nullable Item item, int count) {
        return removeItem(player, item, count, null);
    }

    /**
     * 扣除 {@code count} 个指定物品 × 指定染色颜色；{@code dyedColor == null} 时不按颜色过滤。
     *
     * @return 是否成功扣除（总数 < count 时返回 false 且不扣）。
     */
    public static boolean removeItem(Player player, @Nullable Item item, int count, @Nullable Integer dyedColor) {
        return removeItem(player, item, count, dyedColor, null);
    }

    /**
     * 同时按染色颜色与自定义显示名过滤（null 条件不生效）。
     */
    public static boolean removeItem(Player player, @Nullable Item item, int count,
                                     @Nullable Integer dyedColor, @Nullable String customName) {
        // An unresolved id counts as not holding the item.
        if (item == null) {
            return false;
        }
        Container inv = player.getInventory();
        // Counting first with the same filters makes removal all-or-nothing: when the total is
        // short, no slot is touched.
        int have = countItem(player, item, dyedColor, customName);
        if (have < count) {
            return false;
        }
        int remaining = count;
        // Takes from slots in index order until nothing remains. Needing 20 with matching slots of
        // 16 and 10 empties the first slot and takes 4 from the second.
        for (int i = 0; i < inv.getContainerSize() && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.getItem() == item
                    && (dyedColor == null || colorMatches(stack, dyedColor))
                    && (customName == null || nameMatches(stack, customName))) {
                int take = Math.min(stack.getCount(), remaining);
                // shrink changes the stack held in the slot itself, so the inventory updates with
                // no set call.
                stack.shrink(take);
                remaining -= take;
            }
        }
        return true;
    }

    /**
     * 字符串形式的 {@link #removeItem(Player, Item, int)}：itemId 为 {@code "minecraft:xxx"} 形式。
     * 物品 id 解析不到时当作未拥有物品处理（返回 false 且不扣）而不抛异常。
     */
    public static boolean removeItem(Player player, String itemId, int count) {
        return removeItem(player, resolveItem(itemId), count);
    }

    /**
     * 带颜色条件的字符串形式。
     */
    public static boolean removeItem(Player player, String itemId, int count, @Nullable Integer dyedColor) {
        return removeItem(player, resolveItem(itemId), count, dyedColor);
    }

    /**
     * 同时带颜色与自定义显示名条件的字符串形式。
     */
    public static boolean removeItem(Player player, String itemId, int count, @Nullable Integer dyedColor,
                                     @Nullable String customName) {
        return removeItem(player, resolveItem(itemId), count, dyedColor, customName);
    }

    /**
     * 带着色的物品 key 形式："item_id#rgb"（如 "minecraft:orange_wool#FFFFFF"）。
     * 无 '#' 时退化为纯 id 扣除（与 {@link #removeItem(Player, String, int)} 等价、不按颜色过滤）。
     */
    public static boolean removeItemByKey(Player player, String key, int count) {
        // 末段 "|自定义显示名" 可选：按名字扣除。
        int pipe = key.indexOf('|');
        String customName = null;
        if (pipe >= 0) {
            customName = key.substring(pipe + 1);
            key = key.substring(0, pipe);
        }
        int hash = key.indexOf('#');
        if (hash < 0) {
            // The key is split exactly as in countItemByKey: the name at the first '|', then the
            // colour at the first '#'.
            return removeItem(player, key, count, null, customName);
        }
        return removeItem(player, key.substring(0, hash), count, parseHexColor(key.substring(hash + 1)), customName);
    }

    /**
     * 重载：无染色无命名；itemId 解析不到时返回 false 而不抛异常。
     */
    public static boolean giveItem(Player player, String itemId, int count) {
        return giveItem(player, itemId, count, null, null);
    }

    /**
     * 构造一个数量为 {@code count}、可带染色和自定义显示名的物品栈后塞进玩家背包 —— 染色物品颜色由
     * {@link DataComponents#DYED_COLOR} 决定；自定义显示名写入 {@link DataComponents#CUSTOM_NAME}。
     * itemId 解析不到、或 count {@code <= 0} 时不塞、返回 false（不抛异常）。
     *
     * @return 是否已发给玩家（背包放不下的掉落在脚下）
     */
    public static boolean giveItem(Player player, String itemId, int count,
                                   @Nullable Integer dyedColor, @Nullable String customName) {
        return giveItem(player, itemId, count, dyedColor, customName, null);
    }

    /**
     * 重载：额外写入内容定品 key。
     */
    public static boolean giveItem(Player player, String itemId, int count,
                                   @Nullable Integer dyedColor, @Nullable String customName,
                                   @Nullable String contentKey) {
        // buildStack returns null for an unresolved id or a count of zero or less, and nothing is
        // given.
        ItemStack stack = buildStack(itemId, count, dyedColor, customName, contentKey);
        if (stack == null) {
            return false;
        }
        // True means the stack was built and given. What the inventory cannot take drops at the
        // player's feet, as the guide-map reward does.
        if (!player.getInventory().add(stack)) {
            Block.popResource(player.level(), player.blockPosition(), stack);
        }
        return true;
    }

    /**
     * 构造物品栈但不塞玩家：和 giveItem 同一套染色/命名/内容定品构造逻辑。
     * itemId 解析不到、或 count {@code <= 0} 时返回 null。
     */
    public static @Nullable ItemStack buildStack(String itemId, int count,
                                                 @Nullable Integer dyedColor, @Nullable String customName) {
        return buildStack(itemId, count, dyedColor, customName, null);
    }

    public static @Nullable ItemStack buildStack(String itemId, int count,
                                                 @Nullable Integer dyedColor, @Nullable String customName,
                                                 @Nullable String contentKey) {
        Item item = resolveItem(itemId);
        // A count of zero or less gives no stack, and giveItem then returns false.
        if (item == null || count <= 0) {
            return null;
        }
        ItemStack stack = new ItemStack(item, count);
        // 染色物品颜色：显式 DYED_COLOR 数据组件，只取 RGB 低 24 位
        if (dyedColor != null) {
            // Masking keeps only RGB, so 0xFF112233 is stored as 0x112233.
            stack.set(DataComponents.DYED_COLOR, new DyedItemColor(dyedColor & 0xFFFFFF));
        }
        // 自定义显示名
        if (customName != null) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(customName));
        }
        // 内容定品 key：写进 CUSTOM_DATA 自定义 tag 的 letter_key 字段
        if (contentKey != null) {
            // The new tag holds only letter_key, so the stack's custom data is this single field.
            CompoundTag tag = new CompoundTag();
            tag.putString("letter_key", contentKey);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return stack;
    }

    private static boolean colorMatches(ItemStack stack, int dyedColor) {
        DyedItemColor color = stack.get(DataComponents.DYED_COLOR);
        // Both sides are masked to 24 bits, so a filter of 0xFF112233 matches a stored 0x112233.
        return color != null && (color.rgb() & 0xFFFFFF) == (dyedColor & 0xFFFFFF);
    }

    private static boolean nameMatches(ItemStack stack, String customName) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        // Compares the plain rendered string exactly, case included.
        return name != null && name.getString().equals(customName);
    }

    private static @Nullable Integer parseHexColor(String hex) {
        try {
            // Expects hex without a prefix: "FFFFFF" gives 0xFFFFFF and "1FFFFFF" is masked to
            // 0xFFFFFF, while text beyond int range such as "FFFFFFFF" throws and returns null.
            return Integer.parseInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
