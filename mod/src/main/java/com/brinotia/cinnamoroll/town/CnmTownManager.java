/*
 * Runs the server side of towns built around generated magic wells. It keeps membership in
 * CnmTownData held by the overworld, registers resident characters, builds the panel snapshot sent
 * to a player, records deaths as corpse snapshots, and handles client requests to register or
 * unregister pets and to revive dead members. Each of those requests first checks that the player
 * is in a server level, is within reach of the well, and that the well is the center piece of a
 * generated town. Each change to town data is followed by setDirty, and successful requests resend
 * the snapshot so an open panel shows the change.
 */
package com.brinotia.cinnamoroll.town;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.network.OpenTownPanelPayload;
import com.brinotia.cinnamoroll.network.TownActionPayload;
import com.brinotia.cinnamoroll.structure.CnmStructures;
import com.brinotia.cinnamoroll.util.CnmInventoryHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;

public final class CnmTownManager {

    /**
     * Used both as the half-width of the box searched around a well and as the spherical "in town"
     * radius in memberStatus, compared squared (96 * 96 = 9216).
     */
    public static final int TOWN_RADIUS = 96;
    /**
     * The greatest block distance from the well at which a player may act, compared squared as
     * 256.
     */
    public static final int ACTION_REACH = 16;
    /**
     * The number of netherite ingots charged for each successful revive.
     */
    public static final int REVIVE_COST = 1;

    private CnmTownManager() {
    }

    /**
     * Always read from the overworld's storage, whatever the town's dimension, so one store holds
     * towns of all dimensions. On first use an empty store is created.
     */
    public static CnmTownData data(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(CnmTownData.TYPE);
    }

    /**
     * Resolves the stored dimension id to a loaded level, or null when the server has no level
     * with that id.
     */
    public static @Nullable ServerLevel levelOf(MinecraftServer server, TownRecord town) {
        return server.getLevel(ResourceKey.create(Registries.DIMENSION,
                town.dimension()));
    }

    /**
     * A position counts only when it lies inside a piece of a valid kitty-town structure whose
     * single-pool template path is "kittytown_center". A well block anywhere else, including other
     * pieces of the same town, gives false.
     */
    public static boolean isGeneratedTownWell(ServerLevel level, BlockPos pos) {
        var start = level.structureManager().getStructureWithPieceAt(pos,
                holder -> holder.is(CnmStructures.KITTY_TOWN_KEY));
        if (start == null || !start.isValid()) {
            return false;
        }
        for (var piece : start.getPieces()) {
            BoundingBox box = piece.getBoundingBox();
            if (box.isInside(pos) && piece instanceof PoolElementStructurePiece pool
                    && pool.getElement() instanceof SinglePoolElement single
                    && single.getTemplateLocation().getPath().equals("kittytown_center")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only residents that are in no town yet are added, so this path never puts a character in two
     * towns. The town is created if needed, and the well is stored on the entity as its center.
     */
    public static void registerResident(ServerLevel level, CnmCharacterEntity entity, BlockPos wellPos) {
        if (!entity.cnm$isTownResident()) {
            return;
        }
        CnmTownData data = data(level.getServer());
        if (data.findTownOf(entity.getUUID()) != null) {
            return;
        }
        TownRecord town = data.getOrCreate(level.dimension().identifier(), wellPos);
        addMember(data, town, entity, TownMemberKind.RESIDENT, Optional.empty());
        entity.cnm$setTownCenter(wellPos);
    }

    /**
     * A resident missing from the data is re-added only while its stored center still holds a
     * magic well that is a generated town well. Otherwise nothing changes.
     */
    public static void ensureRegistered(ServerLevel level, CnmCharacterEntity entity) {
        if (!entity.cnm$isTownResident()) {
            return;
        }
        CnmTownData data = data(level.getServer());
        if (data.findTownOf(entity.getUUID()) != null) {
            return;
        }
        BlockPos center = entity.cnm$getTownCenter();
        if (center != null && level.getBlockState(center).is(CnmModBlocks.MAGIC_WELL.get())) {
            if (!isGeneratedTownWell(level, center)) {
                return;
            }
            registerResident(level, entity, center);
            return;
        }
    }

    /**
     * Sweeps the living residents in the box around the well. It skips residents already in a town
     * and those whose center points to a different block that still holds a magic well, so a
     * resident standing between two towns stays with its own. Residents with no center, or whose
     * center well is gone, join this town.
     */
    private static void ensureResidentsRegistered(ServerLevel level, TownRecord town) {
        CnmTownData data = data(level.getServer());
        AABB box = new AABB(town.wellPos()).inflate(TOWN_RADIUS);
        for (CnmCharacterEntity entity : level.getEntitiesOfClass(CnmCharacterEntity.class, box,
                e -> e.cnm$isTownResident() && e.isAlive())) {
            if (data.findTownOf(entity.getUUID()) != null) {
                continue;
            }
            BlockPos center = entity.cnm$getTownCenter();
            boolean pointsToOtherWell = center != null && !center.equals(town.wellPos())
                    && level.getBlockState(center).is(CnmModBlocks.MAGIC_WELL.get());
            if (pointsToOtherWell) {
                continue;
            }
            addMember(data, town, entity, TownMemberKind.RESIDENT, Optional.empty());
        }
    }

    /**
     * New members start alive with an empty corpse tag, and their name is the entity's name at
     * registration.
     */
    private static void addMember(CnmTownData data, TownRecord town, CnmCharacterEntity entity, TownMemberKind kind,
                                  Optional<UUID> owner) {
        town.addMember(new TownMember(entity.getUUID(), kind, entity.getName().getString(), owner, false,
                new CompoundTag()));
        data.setDirty();
    }

    /**
     * Returns false when the level is not a server level or the well is not a generated town well.
     * Otherwise the town is created on first open, nearby residents are swept in, and the snapshot
     * is sent.
     */
    public static boolean openPanel(ServerPlayer player, BlockPos wellPos) {
        if (!(player.level() instanceof ServerLevel level)) {
            return false;
        }
        if (!isGeneratedTownWell(level, wellPos)) {
            return false;
        }
        TownRecord town = data(level.getServer()).getOrCreate(level.dimension().identifier(), wellPos);
        ensureResidentsRegistered(level, town);
        sendSnapshot(player, town);
        return true;
    }

    /**
     * Nothing is sent when the town's dimension is not loaded on the server.
     */
    public static void sendSnapshot(ServerPlayer player, TownRecord town) {
        ServerLevel townLevel = levelOf(player.level().getServer(), town);
        if (townLevel == null) {
            return;
        }
        PacketDistributor.sendToPlayer(player, buildSnapshot(player, town, townLevel));
    }

    /**
     * Member entries follow the town's member order and carry the kind's ordinal, a status code
     * and whether the viewing player owns them. The pet list holds living characters near the well
     * that this player created and that belong to no town, sorted by name, as candidates to
     * register.
     */
    private static OpenTownPanelPayload buildSnapshot(ServerPlayer player, TownRecord town, ServerLevel townLevel) {
        List<OpenTownPanelPayload.MemberEntry> entries = new ArrayList<>();
        for (TownMember member : town.members()) {
            entries.add(new OpenTownPanelPayload.MemberEntry(member.id(), member.displayName(), member.kind().ordinal(),
                    memberStatus(townLevel, town, member), member.dead(), member.ownedBy(player.getUUID())));
        }

        List<OpenTownPanelPayload.PetEntry> pets = new ArrayList<>();
        CnmTownData data = data(player.level().getServer());
        AABB box = new AABB(town.wellPos()).inflate(TOWN_RADIUS);
        for (CnmCharacterEntity pet : townLevel.getEntitiesOfClass(CnmCharacterEntity.class, box,
                e -> e.isAlive() && player.getUUID().equals(e.getCreatorUUID()))) {
            if (data.findTownOf(pet.getUUID()) != null) {
                continue;
            }
            pets.add(new OpenTownPanelPayload.PetEntry(pet.getUUID(), pet.getName().getString()));
        }
        pets.sort(Comparator.comparing(OpenTownPanelPayload.PetEntry::name));

        return new OpenTownPanelPayload(town.wellPos(), entries, pets);
    }

    // Status codes shown in the client panel.
    private static int memberStatus(ServerLevel townLevel, TownRecord town, TownMember member) {
        // The checks run in a fixed priority and the first match wins, e.g. a sleeping member far
        // from the well reports sleeping, not outside.
        if (member.dead()) {
            return OpenTownPanelPayload.STATUS_DEAD;
        }
        // The lookup is by UUID across all dimensions, so a member that left the town's level can
        // still be found.
        Entity entity = townLevel.getEntityInAnyDimension(member.id());
        if (!(entity instanceof CnmCharacterEntity cnm) || !cnm.isAlive()) {
            return OpenTownPanelPayload.STATUS_NOT_LOADED;
        }
        if (cnm.isSleeping()) {
            return OpenTownPanelPayload.STATUS_SLEEPING;
        }
        if (cnm.getTarget() != null && cnm.getTarget().isAlive()) {
            return OpenTownPanelPayload.STATUS_FIGHTING;
        }
        if (cnm.cnm$isSitting()) {
            return OpenTownPanelPayload.STATUS_RESTING; // sitting
        }
        // The distance is measured to the center of the well block, e.g. a member 100 blocks away
        // gives 10000 > 9216 and reports outside.
        boolean sameDimension = cnm.level().dimension().identifier().equals(town.dimension());
        boolean inTown = sameDimension
                && cnm.position().distanceToSqr(Vec3.atCenterOf(town.wellPos())) <= (double) (TOWN_RADIUS * TOWN_RADIUS);
        if (!inTown) {
            return OpenTownPanelPayload.STATUS_OUTSIDE;
        }
        // A registered pet counts as following when its owner is online, in the same level and
        // within 48 blocks (2304 squared).
        if (member.kind() == TownMemberKind.PET && member.owner().isPresent()) {
            ServerPlayer owner = townLevel.getServer().getPlayerList().getPlayer(member.owner().get());
            if (owner != null && owner.level() == cnm.level() && owner.distanceToSqr(cnm) <= 48 * 48) {
                return OpenTownPanelPayload.STATUS_FOLLOWING; // with owner
            }
        }
        return OpenTownPanelPayload.STATUS_ACTIVE; // idle
    }

    /**
     * A resident with a stored center but no record is registered first so its death is still
     * kept. A member already marked dead is left alone, so the first corpse is kept.
     */
    public static void captureDeath(ServerLevel level, CnmCharacterEntity entity) {
        CnmTownData data = data(level.getServer());
        CnmTownData.MemberRef ref = data.findMember(entity.getUUID());
        if (ref == null && entity.cnm$isTownResident() && entity.cnm$getTownCenter() != null) {
            registerResident(level, entity, entity.cnm$getTownCenter());
            ref = data.findMember(entity.getUUID());
        }
        if (ref == null || ref.member().dead()) {
            return;
        }
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        // The full entity data is saved as the corpse, so a revive can rebuild the same character.
        entity.save(out);
        CompoundTag corpse = out.buildResult();
        // Position, motion and the transient state of the death moment are dropped, and revive
        // places the entity itself.
        corpse.remove("Pos");
        corpse.remove("Motion");
        corpse.remove("FallDistance");
        corpse.remove("DeathTime");
        corpse.remove("HurtTime");
        corpse.remove("HurtByTimestamp");
        corpse.remove("Fire");
        // The corpse is stored at full health rather than the health at death.
        corpse.putFloat("Health", entity.getMaxHealth());
        ref.town().replaceMember(ref.member().asDead(corpse, entity.getName().getString()));
        data.setDirty();
    }

    /**
     * Unknown action codes are ignored.
     */
    public static void handleAction(ServerPlayer player, TownActionPayload payload) {
        switch (payload.action()) {
            case TownActionPayload.ACTION_REGISTER_PET -> registerPet(player, payload.wellPos(), payload.target());
            case TownActionPayload.ACTION_UNREGISTER_PET -> unregisterPet(player, payload.wellPos(), payload.target());
            case TownActionPayload.ACTION_REVIVE -> revive(player, payload.wellPos(), payload.target());
            default -> {
            }
        }
    }

    /**
     * Only a living character inside the town box, created by this player and in no town yet, can
     * be registered. Its town is created if needed.
     */
    private static void registerPet(ServerPlayer player, BlockPos wellPos, UUID petId) {
        if (!(player.level() instanceof ServerLevel level) || !withinReach(player, wellPos)
                || !isGeneratedTownWell(level, wellPos)) {
            return;
        }
        List<CnmCharacterEntity> found = level.getEntitiesOfClass(CnmCharacterEntity.class,
                new AABB(wellPos).inflate(TOWN_RADIUS), e -> e.getUUID().equals(petId) && e.isAlive());
        if (found.isEmpty()) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.pet_not_found"));
            return;
        }
        // UUIDs are matched exactly, so the first hit is the pet asked for.
        CnmCharacterEntity pet = found.get(0);
        if (pet.getCreatorUUID() == null || !pet.getCreatorUUID().equals(player.getUUID())) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.pet_not_owned"));
            return;
        }
        CnmTownData data = data(level.getServer());
        if (data.findTownOf(petId) != null) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.pet_already_registered"));
            return;
        }
        TownRecord town = data.getOrCreate(level.dimension().identifier(), wellPos);
        addMember(data, town, pet, TownMemberKind.PET, Optional.of(player.getUUID()));
        player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.pet_registered", pet.getName().getString()));
        sendSnapshot(player, town);
    }

    /**
     * Only pets can be removed, only by their owner, and only from the town of this well and
     * dimension. Dead pets stay registered so they can still be revived.
     */
    private static void unregisterPet(ServerPlayer player, BlockPos wellPos, UUID petId) {
        if (!(player.level() instanceof ServerLevel level) || !withinReach(player, wellPos)
                || !isGeneratedTownWell(level, wellPos)) {
            return;
        }
        CnmTownData data = data(level.getServer());
        CnmTownData.MemberRef ref = data.findMember(petId);
        if (ref == null || ref.member().kind() != TownMemberKind.PET) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.cannot_unregister"));
            return;
        }
        // A pet from another town or dimension is refused without a message.
        if (!ref.town().wellPos().equals(wellPos) || !ref.town().dimension().equals(level.dimension().identifier())) {
            return;
        }
        if (!ref.member().ownedBy(player.getUUID())) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.pet_not_owned"));
            return;
        }
        if (ref.member().dead()) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.dead_cannot_unregister"));
            return;
        }
        ref.town().removeMember(petId);
        data.setDirty();
        player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.unregistered",
                ref.member().displayName()));
        sendSnapshot(player, ref.town());
    }

    /**
     * The checks run in order: reach and well, membership in this town, dead flag, a stored
     * corpse, a living duplicate, cost, a free spot, then the entity type. The ingot is taken only
     * after the entity is added to the level, so any failure costs nothing.
     */
    private static void revive(ServerPlayer player, BlockPos wellPos, UUID memberId) {
        if (!(player.level() instanceof ServerLevel level) || !withinReach(player, wellPos)
                || !isGeneratedTownWell(level, wellPos)) {
            return;
        }
        CnmTownData data = data(level.getServer());
        CnmTownData.MemberRef ref = data.findMember(memberId);
        if (ref == null || !ref.town().wellPos().equals(wellPos)
                || !ref.town().dimension().equals(level.dimension().identifier())) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_failed"));
            return;
        }
        if (!ref.member().dead()) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_already_alive"));
            return;
        }
        CompoundTag corpse = ref.member().corpse();
        if (corpse.isEmpty()) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_failed"));
            return;
        }
        // If an entity with this UUID is already alive, only the dead flag is cleared and nothing
        // is charged.
        Entity existing = level.getEntityInAnyDimension(memberId);
        if (existing != null && existing.isAlive()) {
            ref.town().replaceMember(ref.member().asAlive());
            data.setDirty();
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_already_alive"));
            sendSnapshot(player, ref.town());
            return;
        }
        if (CnmInventoryHelper.countItem(player, Items.NETHERITE_INGOT) < REVIVE_COST) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_no_item", REVIVE_COST));
            return;
        }
        BlockPos spawn = findSpawnNear(level, wellPos);
        if (spawn == null) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_failed"));
            return;
        }

        // The entity type comes from the id stored in the corpse data.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.tryParse(corpse.getStringOr("id", "")));
        if (type == null) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_failed"));
            return;
        }
        // A copy is loaded so the stored corpse stays unchanged if this attempt fails.
        Entity loaded = EntityType.loadEntityRecursive(type, corpse.copy(), level, EntitySpawnReason.MOB_SUMMONED,
                e -> e);
        if (!(loaded instanceof CnmCharacterEntity cnm)) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_failed"));
            return;
        }
        // Keeps the member's UUID so the town record and the new entity still match.
        cnm.setUUID(memberId);
        // Places the entity on the center of the block in X and Z, standing on the found floor.
        cnm.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, cnm.getYRot(), cnm.getXRot());
        cnm.setHealth(cnm.getMaxHealth());
        cnm.setDeltaMovement(Vec3.ZERO);
        cnm.setRemainingFireTicks(0);
        cnm.setPersistenceRequired();
        // Non-pets get their resident flag and this well as center again. Pets keep what the
        // corpse data held.
        if (ref.member().kind() != TownMemberKind.PET) {
            cnm.cnm$setTownResident(true);
            cnm.cnm$setTownCenter(wellPos);
        }
        if (!level.addFreshEntity(cnm)) {
            player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_failed"));
            return;
        }
        // The member is marked alive, losing its corpse, only after the spawn has worked.
        CnmInventoryHelper.removeItem(player, Items.NETHERITE_INGOT, REVIVE_COST);
        ref.town().replaceMember(ref.member().asAlive());
        data.setDirty();
        player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.town.msg.revive_success",
                ref.member().displayName()));
        sendSnapshot(player, ref.town());
    }

    /**
     * Squared block distance, e.g. 16 blocks along one axis gives 256 and passes, while 17 gives
     * 289 and fails.
     */
    private static boolean withinReach(ServerPlayer player, BlockPos wellPos) {
        return player.blockPosition().distSqr(wellPos) <= (double) (ACTION_REACH * ACTION_REACH);
    }

    /**
     * Searches rings of radius 1 to 4 around the well, testing only columns on each ring's edge
     * (e.g. 8 columns at r = 1), and in each column from 2 above to 2 below. It returns the first
     * spot with two air blocks over a non-air block, or null if none is found.
     */
    private static @Nullable BlockPos findSpawnNear(ServerLevel level, BlockPos wellPos) {
        for (int r = 1; r <= 4; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                        continue;
                    }
                    for (int dy = 2; dy >= -2; dy--) {
                        BlockPos pos = wellPos.offset(dx, dy, dz);
                        if (level.getBlockState(pos).isAir()
                                && level.getBlockState(pos.above()).isAir()
                                && !level.getBlockState(pos.below()).isAir()) {
                            return pos;
                        }
                    }
                }
            }
        }
        return null;
    }
}
