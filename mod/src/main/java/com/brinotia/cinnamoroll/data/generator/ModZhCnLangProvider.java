/*
 * Declares the zh_cn language provider for cinnamoroll_friends. It currently adds no translation
 * entries.
 */
package com.brinotia.cinnamoroll.data.generator;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

public class ModZhCnLangProvider extends LanguageProvider {
    public ModZhCnLangProvider(PackOutput output) {
        super(output, "cinnamoroll_friends", "zh_cn");
    }

    @Override
    protected void addTranslations() {

    }
}
