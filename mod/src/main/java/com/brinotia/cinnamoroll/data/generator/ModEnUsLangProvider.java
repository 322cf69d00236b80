/*
 * Declares the en_us language provider for cinnamoroll_friends. It currently adds no translation
 * entries.
 */
package com.brinotia.cinnamoroll.data.generator;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

public class ModEnUsLangProvider extends LanguageProvider {
    public ModEnUsLangProvider(PackOutput output) {
        super(output, "cinnamoroll_friends", "en_us");
    }

    @Override
    protected void addTranslations() {

    }
}
