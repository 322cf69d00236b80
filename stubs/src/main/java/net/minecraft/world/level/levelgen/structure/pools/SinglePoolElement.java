// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A pool element that places one template. */
public class SinglePoolElement extends StructurePoolElement {
    private final Identifier template;

    public SinglePoolElement(Identifier template) {
        this.template = template;
    }

    public Identifier getTemplateLocation() {
        return template;
    }

    private StructurePlaceSettings settings(Rotation rotation, BoundingBox box, LiquidSettings liquidSettings) {
        return new StructurePlaceSettings().setRotation(rotation).setBoundingBox(box).setLiquidSettings(liquidSettings);
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templateManager, BlockPos position, Rotation rotation) {
        StructureTemplate t = templateManager.getOrCreate(template);
        return t.getBoundingBox(new StructurePlaceSettings().setRotation(rotation), position);
    }

    @Override
    public boolean place(StructureTemplateManager templateManager, WorldGenLevel level, StructureManager structureManager,
                         ChunkGenerator generator, BlockPos position, BlockPos pivot, Rotation rotation,
                         BoundingBox chunkBox, RandomSource random, LiquidSettings liquidSettings) {
        StructureTemplate t = templateManager.getOrCreate(template);
        // This stub runs no structure processors and places jigsaw blocks as stored, while
        // Minecraft's single pool element applies the element's processors and turns jigsaw blocks
        // into their final state.
        return t.placeInWorld(level, position, pivot, settings(rotation, chunkBox, liquidSettings), random, 18);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SinglePoolElement s && s.template.equals(template);
    }

    @Override
    public int hashCode() {
        return template.hashCode();
    }

    @Override
    public String toString() {
        return "Single[" + template + "]";
    }
}
