// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/** Typed reads of json object members that fail with a message naming the member. */
public final class GsonHelper {
    private GsonHelper() {}

    public static JsonObject getAsJsonObject(JsonObject obj, String name) {
        JsonElement e = require(obj, name);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    public static JsonObject getAsJsonObject(JsonObject obj, String name, JsonObject fallback) {
        return obj.has(name) ? getAsJsonObject(obj, name) : fallback;
    }

    public static String getAsString(JsonObject obj, String name) {
        JsonElement e = require(obj, name);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
        return e.getAsString();
    }

    public static String getAsString(JsonObject obj, String name, String fallback) {
        return obj.has(name) ? getAsString(obj, name) : fallback;
    }

    public static int getAsInt(JsonObject obj, String name) {
        JsonElement e = require(obj, name);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + name + " to be an int, was " + e);
        return e.getAsInt();
    }

    public static int getAsInt(JsonObject obj, String name, int fallback) {
        return obj.has(name) ? getAsInt(obj, name) : fallback;
    }

    /**
     * Here and in getAsBoolean below, a present member is read without the type check the game's
     * helper makes. So a wrong type fails with Gson's own exception, not a JsonSyntaxException
     * naming the member.
     */
    public static float getAsFloat(JsonObject obj, String name, float fallback) {
        return obj.has(name) ? obj.get(name).getAsFloat() : fallback;
    }

    public static boolean getAsBoolean(JsonObject obj, String name, boolean fallback) {
        return obj.has(name) ? obj.get(name).getAsBoolean() : fallback;
    }

    public static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static JsonElement require(JsonObject obj, String name) {
        JsonElement e = obj.get(name);
        if (e == null) throw new JsonSyntaxException("Missing " + name + ", expected to find a member");
        return e;
    }
}
