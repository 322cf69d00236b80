// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.common.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.PackOutput;

/** Generates one locale's lang file: addTranslations calls add(key, value); run() gives the entries. */
public abstract class LanguageProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final String locale;
    private final Map<String, String> data = new LinkedHashMap<>();

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    /** Stand-in: runs addTranslations and returns the entries in order (the en_us.json content). */
    public Map<String, String> run() {
        data.clear();
        addTranslations();
        return Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    public String getName() {
        return "Languages: " + locale;
    }
}
