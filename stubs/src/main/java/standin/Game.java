// Stand-in for the game and its loader: starts the mod as the game does and offers the actions a player takes.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.WorldgenCodecs;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataRegistryEntriesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * One game: the loader finds and builds the mods, posts the loading events in the game's order, then starts an
 * integrated server with a flat overworld and the client. A run then joins players and acts through the methods here.
 */
public final class Game {
    /** Vanilla classes whose static init registers the vanilla entries the mod names, loaded before registration. */
    private static final List<String> VANILLA_CONTENT = List.of(
            "net.minecraft.sounds.SoundEvents", "net.minecraft.core.component.DataComponents",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityTypes", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.ai.village.poi.PoiTypes", "net.minecraft.world.item.CreativeModeTabs");
    /** Registries filled first, in this order, as the game does (items need blocks, entity types and components). */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRATION_ORDER = List.of(
            Registries.SOUND_EVENT, Registries.DATA_COMPONENT_TYPE, Registries.MOB_EFFECT, Registries.PARTICLE_TYPE,
            Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU);

    public final ModLoader loader;
    public final RegistryAccess.Writable registryAccess;
    public final MinecraftServer server;
    public final Minecraft client;

    private Game() {
        loader = new ModLoader(Dist.CLIENT);
        loader.load();
        register();
        registryAccess = RegistryAccess.withBuiltIns();
        loadDatapackRegistries();
        // With registries and tags in place, the items' delayed components are bound.
        for (Item item : BuiltInRegistries.ITEM) {
            item.resolveComponents(registryAccess);
        }
        loader.postModBus(new EntityAttributeCreationEvent());
        loader.postModBus(new RegisterPayloadHandlersEvent());
        loader.postModBus(new FMLCommonSetupEvent());
        for (ModContainer container : loader.containers().values()) {
            for (ModConfig config : container.getConfigs()) {
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        client = Minecraft.start();
        for (Event event : client.registrationEvents()) {
            loader.postModBus(event);
        }
        loader.postModBus(new FMLClientSetupEvent());
        buildCreativeTabs();
        server = new MinecraftServer(registryAccess);
        ServerLifecycleHooks.setCurrentServer(server);
        // The recipes the mod's data bootstrap registers are the server's recipes (as if read from its datapack).
        runDataGeneration().fillRecipes(server.overworld().recipeAccess());
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** Starts the game with every mod on the classpath: the loader, an integrated server and the client. */
    public static Game start() {
        return new Game();
    }

    public ServerLevel overworld() {
        return server.overworld();
    }

    // ---------- loading ----------

    private void register() {
        for (String name : VANILLA_CONTENT) {
            try {
                Class.forName(name, true, ModLoader.classLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        loader.postModBus(new NewRegistryEvent());
        List<Registry<?>> order = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> key : REGISTRATION_ORDER) {
            order.add(BuiltInRegistries.REGISTRY.getValue(key.identifier()));
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) {
            if (!order.contains(registry)) {
                order.add(registry);
            }
        }
        for (Registry<?> registry : order) {
            loader.postModBus(new RegisterEvent(registry));
        }
    }

    /**
     * The datapack registries: the vanilla ones the mod reads (a plains biome, damage types, wolf sounds, structures)
     * and each one the mods add, filled from data/<ns>/<registry dir>/*.json on the classpath; then their tags.
     */
    private void loadDatapackRegistries() {
        registryAccess.addEmpty(Registries.BIOME)
                .register(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), new Biome());
        WolfSoundVariants.bootstrap(registryAccess.addEmpty(Registries.WOLF_SOUND_VARIANT));
        List<String> dataFiles = ModLoader.listResources("data/", ".json");
        load(Registries.DAMAGE_TYPE, DamageType.CODEC, dataFiles);
        load(Registries.TEMPLATE_POOL, WorldgenCodecs.TEMPLATE_POOL, dataFiles);
        load(Registries.STRUCTURE, WorldgenCodecs.STRUCTURE, dataFiles);
        load(Registries.STRUCTURE_SET, WorldgenCodecs.STRUCTURE_SET, dataFiles);
        NewDatapackRegistryEvent event = loader.postModBus(new NewDatapackRegistryEvent());
        for (NewDatapackRegistryEvent.Entry<?> entry : event.getEntries()) {
            loadEntry(entry, dataFiles);
        }
        for (Registry<?> registry : registryAccess.registries()) {
            loadTags(registry, dataFiles);
        }
    }

    /** data/<ns>/tags/<registry dir>/<name>.json: {"values": [ids]} binds the tag's members. */
    private <T> void loadTags(Registry<T> registry, List<String> dataFiles) {
        String dir = "tags/" + Registries.elementsDirPath(registry.key()) + "/";
        for (String path : dataFiles) {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !parts[2].startsWith(dir)) {
                continue;
            }
            String name = parts[2].substring(dir.length(), parts[2].length() - ".json".length());
            List<Holder<T>> members = new ArrayList<>();
            for (JsonElement value : readJson(path).getAsJsonObject().getAsJsonArray("values")) {
                registry.get(Identifier.parse(value.getAsString())).ifPresent(members::add);
            }
            registry.bindTag(TagKey.create(registry.key(), Identifier.fromNamespaceAndPath(parts[1], name)), members);
        }
    }

    private <T> void loadEntry(NewDatapackRegistryEvent.Entry<T> entry, List<String> dataFiles) {
        load(entry.key(), entry.codec(), dataFiles);
    }

    private <T> void load(ResourceKey<Registry<T>> key, Codec<T> codec, List<String> dataFiles) {
        Registry<T> registry = registryAccess.addEmpty(key);
        String dir = Registries.elementsDirPath(key);
        for (String path : dataFiles) {
            String[] parts = path.split("/", 3);
            String prefix = "data/" + parts[1] + "/" + dir + "/";
            if (parts.length == 3 && path.startsWith(prefix)) {
                String name = path.substring(prefix.length(), path.length() - ".json".length());
                T value = codec.parse(JsonOps.INSTANCE.withRegistries(registryAccess), readJson(path)).getOrThrow();
                registry.register(ResourceKey.create(key, Identifier.fromNamespaceAndPath(parts[1], name)), value);
            }
        }
    }

    private static JsonElement readJson(String path) {
        try (InputStream in = ModLoader.classLoader().getResourceAsStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    private void buildCreativeTabs() {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(false, registryAccess);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(parameters);
            ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
            BuildCreativeModeTabContentsEvent event = loader.postModBus(new BuildCreativeModeTabContentsEvent(tab, key, parameters));
            event.getAdded().forEach(tab::addDisplayItem);
        }
    }

    // ---------- the player's actions ----------

    /** A player joins the overworld at the given block: the server player, and the client's copy of it. */
    public ServerPlayer join(String name, double x, double y, double z) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(server, level, name, UUID.randomUUID());
        player.setPos(x, y, z);
        server.getPlayerList().add(player);
        level.addNewPlayer(player);
        ClientLevel clientLevel = new ClientLevel(level);
        client.join(clientLevel, new LocalPlayer(clientLevel, player.getUUID(), name));
        return player;
    }

    /** A player uses the item in hand on a block face: the block's use first, then the item's useOn if that passes. */
    public InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        ServerLevel level = player.level();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        InteractionResult result = level.useBlock(player, hand, hit);
        if (result == InteractionResult.PASS) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.isEmpty()) {
                result = stack.getItem().useOn(new UseOnContext(player, hand, hit));
            }
        }
        return result;
    }

    /** A player uses the item in hand in the air. */
    public InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        return player.getItemInHand(hand).getItem().use(player.level(), player, hand);
    }

    /** A player right-clicks an entity. */
    public InteractionResult interact(ServerPlayer player, Entity target, InteractionHand hand) {
        return player.interactOn(target, hand);
    }

    /** A player hits an entity. */
    public void attack(ServerPlayer player, Entity target) {
        player.attack(target);
    }

    /** A player places a block (its state for placement) or breaks one. */
    public boolean placeBlock(ServerPlayer player, BlockPos pos, Block block) {
        return player.level().placeBlock(player, InteractionHand.MAIN_HAND, pos, block);
    }

    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        return player.level().breakBlock(player, pos);
    }

    /** Crafts from a 3x3 grid (row by row; EMPTY for a free cell): the result, or EMPTY when no recipe matches. */
    public ItemStack craft(List<ItemStack> grid) {
        CraftingInput input = CraftingInput.of(3, 3, grid);
        ServerLevel level = overworld();
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY);
    }

    /** Smiths at a smithing table (template, base, addition): the result, or EMPTY when no recipe matches. */
    public ItemStack smith(ItemStack template, ItemStack base, ItemStack addition) {
        net.minecraft.world.item.crafting.SmithingRecipeInput input =
                new net.minecraft.world.item.crafting.SmithingRecipeInput(template, base, addition);
        ServerLevel level = overworld();
        return level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level)
                .map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY);
    }

    /** The client's half of using the item in hand in the air (client-only screens open here). */
    public InteractionResult useItemOnClient(InteractionHand hand) {
        return client.player.getItemInHand(hand).getItem().use(client.level, client.player, hand);
    }

    /** Draws an entity through the client's renderers: what was submitted. */
    public SubmitNodeStorage render(Entity entity) {
        return client.getEntityRenderDispatcher().render(entity);
    }

    /** Draws the block entity at pos through the client's renderer for its type: the render state it extracted. */
    public net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState renderBlockEntity(BlockPos pos) {
        return client.renderBlockEntity(overworld().getBlockEntity(pos), new SubmitNodeStorage());
    }

    /**
     * Draws the block at pos on the client with this block model (the stand-in reads no block-state files to pick it):
     * its quads, each lit by the client's block renderer.
     */
    public List<QuadInstance> drawBlock(BlockPos pos, Identifier model) {
        return client.blockRenderer.tesselateBlock(client.level, client.bakeModel(model), client.level.getBlockState(pos), pos);
    }

    /** The text the client's open screen shows, or an empty list when none is open. */
    public List<String> screenText() {
        GuiGraphicsExtractor graphics = client.drawScreen();
        return graphics == null ? List.of() : graphics.textStrings();
    }

    /** Data generation: the mods' bootstraps run and register their entries. */
    public GatherDataRegistryEntriesEvent runDataGeneration() {
        GatherDataRegistryEntriesEvent event = loader.postModBus(new GatherDataRegistryEntriesEvent(registryAccess));
        event.runBootstraps();
        return event;
    }

    /** Runs the server for the given number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }
}
