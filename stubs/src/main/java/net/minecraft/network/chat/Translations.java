// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in helper: the en_us table, read from every assets/<ns>/lang/en_us.json on the classpath. */
public final class Translations {
    /**
     * Here %d is filled in like %s through String.valueOf; the game's translatable text accepts
     * only %s, %n$s and %% and treats any other specifier as a format error.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> table;

    private Translations() {}

    public static synchronized String get(String key) {
        return table().get(key);
    }

    /** Adds or replaces entries (e.g. from a language provider). */
    public static synchronized void add(Map<String, String> entries) {
        table().putAll(entries);
    }

    /** Resolves key and formats args in at %s / %n$s / %d; an unknown key gives the key. */
    public static String format(String key, Object[] args) {
        String pattern = get(key);
        if (pattern == null) return key;
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                sb.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            sb.append(index >= 0 && index < args.length ? argString(args[index]) : m.group());
        }
        sb.append(pattern.substring(last));
        return sb.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof FormattedText t ? t.getString() : String.valueOf(arg);
    }

    private static Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            ClassLoader loader = Translations.class.getClassLoader();
            for (String ns : namespaces(loader)) load(loader, "assets/" + ns + "/lang/en_us.json");
        }
        return table;
    }

    private static void load(ClassLoader loader, String path) {
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonElement json = JsonParser.parseReader(r);
                    if (!json.isJsonObject()) continue;
                    for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet())
                        if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /** The directory names under assets/ in every classpath root (directories and jars). */
    private static TreeSet<String> namespaces(ClassLoader loader) {
        TreeSet<String> out = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] dirs = new File(url.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) for (File d : dirs) out.add(d.getName());
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    jar.stream().map(e -> e.getName().split("/"))
                            .filter(p -> p.length > 2 && p[0].equals("assets"))
                            .forEach(p -> out.add(p[1]));
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot list assets", e);
        }
        return out;
    }
}
