// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A player: inventory (its main hand is the selected hotbar slot), abilities, the open menu,
 * received messages and stats kept for a run to read, and the player's actions (interactOn, attack).
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    /** The open menu, or null when none is open. */
    public AbstractContainerMenu containerMenu;
    private int containerCounter;
    /** Every message sent to this player (system and client messages), in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Stat values awarded to this player. */
    public final Map<Stat<?>, Integer> stats = new LinkedHashMap<>();

    protected Player(Level level, UUID uuid, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        this.inventory = new Inventory(this);
        setUUID(uuid);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getEquipped(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setEquipped(slot, stack);
    }

    /** Puts the stack in the inventory; false (stack left as is) if it did not all fit. */
    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    // ---- messages, stats, menus ----

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }

    public void awardStat(Stat<?> stat, int amount) {
        stats.merge(stat, amount, Integer::sum);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {});
    }

    /** Creates the provider's menu and makes it the open one; ServerPlayer also sends the extra data. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) {
            closeContainer();
        }
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        this.containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    /** Opens the book screen for the stack (client only; nothing to do on the server). */
    public void openItemGui(ItemStack stack, InteractionHand hand) {
    }

    // ---- actions ----

    /**
     * Right-click on an entity: posts PlayerInteractEvent.EntityInteract (a cancelled event gives
     * its cancellation result), then Entity.interact.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.EntityInteract event =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        InteractionResult result = entity.interact(this, hand);
        if (result instanceof InteractionResult.Success success && success.swingHand()) {
            swing(hand);
        }
        return result;
    }

    /** A melee hit with ATTACK_DAMAGE through a damage source whose entity is this player. */
    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel serverLevel) || target == this) {
            return;
        }
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        swing(InteractionHand.MAIN_HAND);
        if (target.hurtServer(serverLevel, source, damage)) {
            setLastHurtMob(target);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (abilities.invulnerable) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    protected void tickDeath() {
        // Players stay until they respawn.
        this.deathTime++;
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
