/*
 * Maps hat items to HatMount values read from JSON resources on the classpath. The first get call
 * runs loadAll, which fills a static map once for seven fixed hat items. Each item is looked up by
 * its registry path and parsed field by field, and any missing field keeps its default. A missing
 * file, a parse error, or an item not in the list yields HatMount.DEFAULT.
 */
package com.brinotia.cinnamoroll.entity.client.hat;

import com.brinotia.cinnamoroll.item.CnmModItems;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按帽子注册表 id 从资源目录 {@code cinnamoroll_friends/hat_mounts/<hatId>.json} 读取挂点参数。
 * <p>
 * JSON 格式：
 * <pre>
 * {
 *   "mount": [x, y, z],   // locator 骨骼原点 (0~16)
 *   "yaw": 0.0,
 *   "roll": 0.0,
 *   "scale": 1.0
 * }
 * </pre>
 * 懒加载：首次调用 {@link #get(Item)} 时为固定的帽子物品列表加载对应 json；
 * 文件不存在或读取失败时返回 {@link HatMount#DEFAULT}（8,0,8 居中）。
 */
public final class HatMountManager {

    private static final Logger LOG = LoggerFactory.getLogger(HatMountManager.class);
    private static final String MOUNT_DIR = "assets/cinnamoroll_friends/hat_mounts/";

    private static final Map<Item, HatMount> MOUNTS = new HashMap<>();
    private static boolean loaded = false;

    private HatMountManager() {}

    private static void loadAll() {
        if (loaded) return;
        // The flag is set before any register call, so loading runs at most once per class load.
        loaded = true;

        register(CnmModItems.TOP_HAT.get());
        register(CnmModItems.FLOWER_CROWN.get());
        register(CnmModItems.WIZARD_HAT.get());
        register(CnmModItems.TSAR_HAT.get());
        register(CnmModItems.BUTTERFLY_BOW.get());
        register(CnmModItems.BERET.get());
        register(CnmModItems.BIG_BUTTERFLY_BOW.get());
    }

    private static void register(Item item) {
        // Only the path part of the registry key is used, so a key whose path is top_hat reads
        // hat_mounts/top_hat.json.
        String id = BuiltInRegistries.ITEM.getKey(item).getPath();
        MOUNTS.put(item, loadMount(id));
    }

    private static HatMount loadMount(String hatId) {
        String path = MOUNT_DIR + hatId + ".json";
        // The class loader resolves the path from the classpath root, so it has no leading slash;
        // try-with-resources closes the stream on every return.
        try (InputStream stream = HatMountManager.class.getClassLoader().getResourceAsStream(path)) {
            // An absent file returns DEFAULT silently, while read and parse failures are logged
            // below.
            if (stream == null) {
                return HatMount.DEFAULT;
            }
            String jsonStr = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            return parse(JsonParser.parseString(jsonStr).getAsJsonObject(), hatId);
        } catch (Exception e) {
            LOG.error("[HatMount] Failed to load mount for hat '{}': {}", hatId, e.getMessage());
            return HatMount.DEFAULT;
        }
    }

    private static HatMount parse(JsonObject json, String hatId) {
        float x = HatMount.DEFAULT.x(), y = HatMount.DEFAULT.y(), z = HatMount.DEFAULT.z();
        if (json.has("mount")) {
            JsonArray arr = json.getAsJsonArray("mount");
            // A wrong-length array is logged and ignored, leaving all three coordinates at the
            // defaults 8, 0, 8.
            if (arr.size() != 3) {
                LOG.warn("[HatMount] hat '{}': mount must have 3 elements, got {}", hatId, arr.size());
            } else {
                x = arr.get(0).getAsFloat();
                y = arr.get(1).getAsFloat();
                z = arr.get(2).getAsFloat();
            }
        }
        // Absent keys take identity values, so {"mount":[8,4,8]} gives a hat with no rotation at
        // scale 1.
        float yaw = json.has("yaw") ? json.get("yaw").getAsFloat() : 0.0F;
        float roll = json.has("roll") ? json.get("roll").getAsFloat() : 0.0F;
        float scale = json.has("scale") ? json.get("scale").getAsFloat() : 1.0F;
        return new HatMount(x, y, z, yaw, roll, scale);
    }

    public static HatMount get(Item item) {
        if (!loaded) {
            loadAll();
        }
        // Items outside the fixed list never enter the map and get DEFAULT.
        return MOUNTS.getOrDefault(item, HatMount.DEFAULT);
    }
}
