// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

// A shaped grid: rows of key characters (space = empty) and what each character stands for.
public final class ShapedRecipePattern {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(ShapedRecipePattern::stringKey),
                    Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipePattern::pattern))
            .apply(i, ShapedRecipePattern::fromStringKey));

    /**
     * The game sends the trimmed width, height and cell ingredients instead, so its network copy
     * has no key or pattern rows. This stub sends both and rebuilds the pattern from them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.pattern.size());
                for (String row : p.pattern) buf.writeUtf(row);
                buf.writeVarInt(p.key.size());
                p.key.forEach((c, ingredient) -> {
                    buf.writeUtf(String.valueOf(c));
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
                });
            },
            buf -> {
                int rows = buf.readVarInt();
                List<String> pattern = new ArrayList<>(rows);
                for (int r = 0; r < rows; r++) pattern.add(buf.readUtf());
                int keys = buf.readVarInt();
                Map<Character, Ingredient> key = new LinkedHashMap<>();
                for (int k = 0; k < keys; k++) key.put(buf.readUtf().charAt(0), Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                return of(key, pattern);
            });

    private final Map<Character, Ingredient> key;
    private final List<String> pattern;
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;

    private ShapedRecipePattern(Map<Character, Ingredient> key, List<String> pattern) {
        this.key = Map.copyOf(key);
        this.pattern = List.copyOf(pattern);
        // Empty outer rows and columns are dropped, so "   ", " # " is a 1x1 pattern.
        int top = Integer.MAX_VALUE, bottom = -1, left = Integer.MAX_VALUE, right = -1;
        // Only symbols are checked against the key here. The game also rejects key entries that no
        // row uses, a space used as a key, more than three rows or columns, and rows of unequal
        // width.
        for (int y = 0; y < pattern.size(); y++) {
            String row = pattern.get(y);
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) == ' ') continue;
                if (!key.containsKey(row.charAt(x))) {
                    throw new IllegalArgumentException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                }
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
        }
        if (bottom < 0) throw new IllegalArgumentException("Empty pattern");
        this.width = right - left + 1;
        this.height = bottom - top + 1;
        List<Optional<Ingredient>> cells = new ArrayList<>(width * height);
        for (int y = top; y <= bottom; y++) {
            String row = pattern.get(y);
            for (int x = left; x <= right; x++) {
                // A row that is too short is padded with empty cells here, where the game would
                // already have rejected a pattern with uneven rows.
                char c = x < row.length() ? row.charAt(x) : ' ';
                cells.add(c == ' ' ? Optional.empty() : Optional.of(key.get(c)));
            }
        }
        this.ingredients = List.copyOf(cells);
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
        return of(key, List.of(pattern));
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        return new ShapedRecipePattern(key, pattern);
    }

    private static ShapedRecipePattern fromStringKey(Map<String, Ingredient> key, List<String> pattern) {
        Map<Character, Ingredient> chars = new LinkedHashMap<>();
        key.forEach((s, ingredient) -> {
            if (s.length() != 1) throw new IllegalArgumentException("Invalid key entry: '" + s + "' is not a single character");
            chars.put(s.charAt(0), ingredient);
        });
        return new ShapedRecipePattern(chars, pattern);
    }

    private Map<String, Ingredient> stringKey() {
        Map<String, Ingredient> out = new LinkedHashMap<>();
        key.forEach((c, ingredient) -> out.put(String.valueOf(c), ingredient));
        return out;
    }

    // The grid's filled area must have this pattern's size and fit it cell by cell, as is or mirrored left-right.
    public boolean matches(CraftingInput input) {
        int top = Integer.MAX_VALUE, bottom = -1, left = Integer.MAX_VALUE, right = -1;
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                if (input.getItem(x, y).isEmpty()) continue;
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
        }
        if (bottom < 0 || right - left + 1 != width || bottom - top + 1 != height) return false;
        return fits(input, left, top, false) || fits(input, left, top, true);
    }

    private boolean fits(CraftingInput input, int left, int top, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> cell = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(left + x, top + y);
                if (cell.isEmpty() ? !stack.isEmpty() : !cell.get().test(stack)) return false;
            }
        }
        return true;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public List<Optional<Ingredient>> ingredients() {
        return ingredients;
    }

    public Map<Character, Ingredient> key() {
        return key;
    }

    public List<String> pattern() {
        return pattern;
    }
}
