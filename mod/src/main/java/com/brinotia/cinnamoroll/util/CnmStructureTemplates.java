/*
 * Returns the structure template manager of a server level, so callers reach it through this one
 * helper.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class CnmStructureTemplates {
    private CnmStructureTemplates() {
    }

    public static StructureTemplateManager of(ServerLevel level) {
        return level.getStructureTemplateManager();
    }
}
