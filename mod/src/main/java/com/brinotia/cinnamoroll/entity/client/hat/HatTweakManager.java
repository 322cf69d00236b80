/*
 * Builds a cached map from each hat item to its render tweak, read once from bundled JSON
 * resources named after the item's registry path. loadAll registers a fixed set of hat items, and
 * each one is resolved through loadTweak, which opens the resource, and parseTweak, which turns
 * its translation, scale and rotation arrays into a HatTweak. Files that are absent or fail to
 * load give IDENTITY. get triggers loading on first use and falls back to IDENTITY for any item
 * not in the map, and apply looks up a stack's item and replays its tweak onto the pose.
 */
package com.brinotia.cinnamoroll.entity.client.hat;

import com.brinotia.cinnamoroll.item.CnmModItems;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages per-hat render tweak parameters loaded from hat_tweaks/*.json.
 * <p>
 * Each hat JSON defines local transform parameters.
 * If no tweak file exists for a hat, an identity (no-op) tweak is used.
 */
public final class HatTweakManager {

    private static final Logger LOG = LoggerFactory.getLogger(HatTweakManager.class);

    private static final String TWEAK_DIR = "assets/cinnamoroll_friends/hat_tweaks/";

    /**
     * Keyed by Item instance; every hat passed to registerTweak gets an entry, even when its tweak
     * is IDENTITY.
     */
    private static final Map<Item, HatTweak> TWEAKS = new HashMap<>();

    private static boolean loaded = false;

    private HatTweakManager() {}

    /** Load all hat tweak JSONs, only once. */
    public static void loadAll() {
        if (loaded) return;
        // The flag is set before any hat is registered, so loading runs at most once even if a
        // later step throws.
        loaded = true;

        LOG.info("[HatTweak] Loading hat tweaks...");
        registerTweak(CnmModItems.TOP_HAT.get());
        registerTweak(CnmModItems.FLOWER_CROWN.get());
        registerTweak(CnmModItems.WIZARD_HAT.get());
        registerTweak(CnmModItems.TSAR_HAT.get());
        registerTweak(CnmModItems.BUTTERFLY_BOW.get());
        registerTweak(CnmModItems.BERET.get());
        registerTweak(CnmModItems.BIG_BUTTERFLY_BOW.get());
        LOG.info("[HatTweak] Loaded {} hat tweaks", TWEAKS.size());
    }

    private static void registerTweak(Item item) {
        // Only the path part of the registry key is used, so a key like x:beret looks up
        // assets/cinnamoroll_friends/hat_tweaks/beret.json and the namespace plays no part.
        String id = BuiltInRegistries.ITEM.getKey(item).getPath();
        HatTweak tweak = loadTweak(id);
        TWEAKS.put(item, tweak);
    }

    private static HatTweak loadTweak(String hatId) {
        String path = TWEAK_DIR + hatId + ".json";

        // The class loader takes the path with no leading slash and returns null rather than
        // throwing when nothing is found.
        try (InputStream is = HatTweakManager.class.getClassLoader().getResourceAsStream(path)) {
            if (is == null) {
                LOG.warn("[HatTweak] No tweak JSON for hat '{}' ({}), using identity", hatId, path);
                return HatTweak.IDENTITY;
            }

            String jsonStr = new String(is.readAllBytes(), StandardCharsets.UTF_8);

            // A malformed document, a root that is not an object, or an element that is not a
            // number throws and is caught below.
            return parseTweak(JsonParser.parseString(jsonStr).getAsJsonObject(), hatId);

        } catch (Exception e) {
            // Only the exception message is logged; the hat still renders, with no offset.
            LOG.error("[HatTweak] Failed to load tweak for hat '{}': {}", hatId, e.getMessage());
            return HatTweak.IDENTITY;
        }
    }

    private static HatTweak parseTweak(JsonObject json, String hatId) {
        // Each group starts at its identity value, so a key absent from the JSON leaves that part
        // of the transform unchanged.
        float tx = 0, ty = 0, tz = 0;
        float sx = 1, sy = 1, sz = 1;
        float rx = 0, ry = 0, rz = 0;

        if (json.has("translation")) {
            JsonArray arr = json.getAsJsonArray("translation");
            // A wrong-length array is logged and ignored for this group alone; for example
            // "scale": [2, 2] leaves scale at 1, 1, 1 while translation and rotation still load.
            if (arr.size() != 3) {
                LOG.warn("[HatTweak] hat '{}': translation must have 3 elements, got {}", hatId, arr.size());
            } else {
                tx = arr.get(0).getAsFloat();
                ty = arr.get(1).getAsFloat();
                tz = arr.get(2).getAsFloat();
            }
        }

        if (json.has("scale")) {
            JsonArray arr = json.getAsJsonArray("scale");
            if (arr.size() != 3) {
                LOG.warn("[HatTweak] hat '{}': scale must have 3 elements, got {}", hatId, arr.size());
            } else {
                sx = arr.get(0).getAsFloat();
                sy = arr.get(1).getAsFloat();
                sz = arr.get(2).getAsFloat();
            }
        }

        if (json.has("rotation")) {
            JsonArray arr = json.getAsJsonArray("rotation");
            if (arr.size() != 3) {
                LOG.warn("[HatTweak] hat '{}': rotation must have 3 elements, got {}", hatId, arr.size());
            } else {
                rx = arr.get(0).getAsFloat();
                ry = arr.get(1).getAsFloat();
                rz = arr.get(2).getAsFloat();
            }
        }

        // This is always a new instance, so even all-default values never match the IDENTITY
        // reference check in HatTweak.apply.
        return new HatTweak(tx, ty, tz, sx, sy, sz, rx, ry, rz);
    }

    /**
     * Get the hat tweak for an item.
     *
     * @return the tweak for this hat, or {@link HatTweak#IDENTITY} if none exists.
     */
    public static HatTweak get(Item item) {
        if (!loaded) loadAll();
        // Items that loadAll never registered, such as non-hat items, get IDENTITY and are drawn
        // unchanged.
        return TWEAKS.getOrDefault(item, HatTweak.IDENTITY);
    }

    /**
     * Apply the hat tweak to the pose stack.
     */
    public static void apply(ItemStack stack, PoseStack pose) {
        get(stack.getItem()).apply(pose);
    }

}
