/*
 * Places one fixed template as a structure piece and lets it survive a save and reload. The
 * generation constructor builds placement settings from a rotation. addAdditionalSaveData writes
 * that rotation's enum name under "Rot". The loading constructor rebuilds identical settings by
 * reading the name back through readRotation. Both constructors must use the same piece type and
 * derive settings the same way, or a reloaded piece would be placed differently from the one
 * generated.
 */
package com.brinotia.cinnamoroll.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * 单房草坪的唯一 piece：放置 kittyhouse 模板。
 * 模板名和位置由父类存取，旋转存在 "Rot" 里。
 */
public class KittyHousePiece extends TemplateStructurePiece {

    /** 模板 id：cinnamoroll_friends:kittyhouse。 */
    private static final Identifier TEMPLATE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kittyhouse");

    /** KittyHouseStructure 生成时调用：模板原点放在 pos，按 rotation 旋转。 */
    public KittyHousePiece(StructureTemplateManager templateManager, BlockPos pos, Rotation rotation) {
        // Depth 0, and one Identifier serves both as the template to load now and, through
        // toString, as the template name kept with the piece.
        super(CnmStructurePieces.KITTY_HOUSE.get(), 0, templateManager, TEMPLATE,
                TEMPLATE.toString(), makeSettings(rotation), pos);
    }

    /** 读档时调用（CnmStructurePieces 注册的加载形式）。 */
    public KittyHousePiece(StructureTemplateManager templateManager, CompoundTag tag) {
        // The settings factory ignores the id it receives and rebuilds the rotation from the tag,
        // so a reloaded piece gets the rotation it was generated with.
        super(CnmStructurePieces.KITTY_HOUSE.get(), tag, templateManager,
                id -> makeSettings(readRotation(tag)));
    }

    private static StructurePlaceSettings makeSettings(Rotation rotation) {
        // Only rotation is set; every other placement option keeps the StructurePlaceSettings
        // default, which is why "Rot" is the only extra key saved.
        return new StructurePlaceSettings().setRotation(rotation);
    }

    /** 存档缺失或损坏时退回不旋转。 */
    private static Rotation readRotation(CompoundTag tag) {
        // A missing key yields "NONE", which the loop below matches to Rotation.NONE.
        String name = tag.getStringOr("Rot", Rotation.NONE.name());
        // Exact, case-sensitive match against the enum constant names, the same form
        // addAdditionalSaveData writes; "CLOCKWISE_90" maps back to that constant.
        for (Rotation r : Rotation.values()) {
            if (r.name().equals(name)) return r;
        }
        // Reached only when the stored name matches no constant, for example a lower-case or
        // misspelled value.
        return Rotation.NONE;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // Superclass fields are written first, then the key the loading constructor reads back.
        super.addAdditionalSaveData(context, tag);
        tag.putString("Rot", placeSettings.getRotation().name());
    }

    /** 模板里没有数据标记要处理。 */
    @Override
    protected void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level,
                                    RandomSource random, BoundingBox chunkBox) {
    }
}
