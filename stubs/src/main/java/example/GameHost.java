// The example that plays the game's and Fabric's part: loads the mods named in fabric.mod.json, joins a flat
// singleplayer world built from a world file, and runs typed lines (chat commands, frame, wait N, disconnect).
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class GameHost {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    private static final double EYE_HEIGHT = 1.62;
    private static final Map<String, BlockState> BLOCKS = Map.of(
            "stone", new BlockState(true, FluidState.EMPTY, Map.of()),
            "air", new BlockState(false, FluidState.EMPTY, Map.of()),
            "water", new BlockState(false, FluidState.WATER, Map.of()));
    private static boolean modsLoaded;

    public final Minecraft client = Minecraft.getInstance();
    public final IntegratedServer server;
    private final Map<ResourceKey<Level>, ServerLevel> serverLevels;
    private final Map<ResourceKey<Level>, Level> clientLevels;
    private final ServerPlayer serverPlayer;
    private final int viewDistance;
    private final Consumer<String> out;
    private final FabricClientCommandSource chat;
    private CommandDispatcher<FabricClientCommandSource> dispatcher;

    /** Loads the mods once, leaves any world joined before, builds this world and joins it. */
    public GameHost(List<String> worldFile, Consumer<String> out) {
        this.out = out;
        this.chat = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(Component message) {
                out.accept(chatLine(message));
            }

            @Override
            public void sendError(Component message) {
                out.accept("[error] " + chatLine(message));
            }
        };
        loadMods();
        if (client.level != null) leave();
        serverLevels = Map.of(OVERWORLD, new ServerLevel(OVERWORLD, GameHost::flat), NETHER, new ServerLevel(NETHER, GameHost::flat));
        clientLevels = Map.of(OVERWORLD, new Level(OVERWORLD, GameHost::flat), NETHER, new Level(NETHER, GameHost::flat));
        int distance = 10;
        Vec3 spawn = new Vec3(0.5, 64, 0.5);
        for (String raw : worldFile) {
            String[] w = raw.replaceAll("#.*", "").strip().split("\\s+");
            switch (w[0]) {
                case "" -> { }
                case "view-distance" -> distance = Integer.parseInt(w[1]);
                case "player" -> spawn = new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "block" -> place(pos(w), BLOCKS.get(w[4]));
                case "furnace" -> furnace(pos(w), Direction.valueOf(w[4].toUpperCase(Locale.ROOT)), w[5].equals("lit"), w[6], w[7], w[8]);
                default -> throw new IllegalArgumentException("Unknown world file line: " + raw);
            }
        }
        viewDistance = distance;
        serverPlayer = new ServerPlayer(UUID.randomUUID(), serverLevels.get(OVERWORLD));
        serverPlayer.snapTo(serverLevels.get(OVERWORLD), spawn, 0f, 0f);
        server = new IntegratedServer(serverLevels, new PlayerList(viewDistance, List.of(serverPlayer)));
        join();
    }

    public static void main(String[] args) throws IOException {
        GameHost host = new GameHost(Files.readAllLines(Path.of(args[0])), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            host.line(line);
        }
    }

    /** One typed line, then one game tick. */
    public void line(String line) {
        line = line.strip();
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), chat);
            } catch (CommandSyntaxException e) {
                out.accept("[error] " + e.getMessage());
            }
        } else if (line.equals("frame")) {
            frame();
        } else if (line.startsWith("wait ")) {
            for (int i = 0; i < 20 * Integer.parseInt(line.substring(5).strip()); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                tick();
            }
        } else if (line.equals("disconnect")) {
            leave();
            join();
        } else if (!line.isEmpty()) {
            out.accept("[error] Unknown line: " + line);
        }
        tick();
    }

    /** Server tasks, the client following the server's player, client tasks, then the end-tick listeners. */
    public void tick() {
        // Queued server tasks run only here, on the caller's thread, where the game's integrated
        // server runs them on its own thread; ticks also come only from line, wait and direct
        // calls, not twenty times a second.
        server.runAllTasks();
        follow();
        client.runAllTasks();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
    }

    /** Renders one frame from the player's eyes, prints a line a submit and returns the submits. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<SubmitNodeCollector.Submit> frame() {
        Vec3 feet = client.player.position();
        Vec3 eyes = new Vec3(feet.x, feet.y + EYE_HEIGHT, feet.z);
        LevelRenderState levelState = new LevelRenderState();
        levelState.cameraRenderState.pos = eyes;
        levelState.cameraRenderState.orientation = new Quaternionf().rotationYXZ(
                (float) Math.toRadians(180 - client.player.getYRot()), (float) Math.toRadians(-client.player.getXRot()), 0f);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        PoseStack poseStack = new PoseStack();
        BlockEntityRendererProvider provider = BlockEntityRenderers.get(BlockEntityTypes.FURNACE);
        BlockEntityRenderer renderer = provider == null ? null : provider.create(new BlockEntityRendererProvider.Context(new ItemModelResolver()));
        int eyeChunkX = SectionPos.blockToSectionCoord(eyes.x), eyeChunkZ = SectionPos.blockToSectionCoord(eyes.z);
        // Every furnace in the loaded chunks within viewDistance of the eye's chunk is drawn, with
        // none of the frustum culling or per-renderer distance checks the game applies, and the
        // renderer is built anew each frame.
        for (int x = eyeChunkX - viewDistance; renderer != null && x <= eyeChunkX + viewDistance; x++) {
            for (int z = eyeChunkZ - viewDistance; z <= eyeChunkZ + viewDistance; z++) {
                LevelChunk chunk = client.level.getChunk(x, z, ChunkStatus.FULL, false);
                for (BlockEntity blockEntity : chunk == null ? List.<BlockEntity>of() : chunk.getBlockEntities().values()) {
                    if (!(blockEntity instanceof FurnaceBlockEntity)) continue;
                    BlockEntityRenderState state = renderer.createRenderState();
                    renderer.extractRenderState(blockEntity, state, 0f, eyes, null);
                    BlockPos pos = blockEntity.getBlockPos();
                    poseStack.pushPose();
                    poseStack.translate(pos.getX() - eyes.x, pos.getY() - eyes.y, pos.getZ() - eyes.z);
                    renderer.submit(state, poseStack, collector, levelState.cameraRenderState);
                    poseStack.popPose();
                }
            }
        }
        LevelRenderContext context = new LevelRenderContext(levelState, poseStack, collector);
        LevelRenderEvents.COLLECT_SUBMITS.listeners().forEach(listener -> listener.collectSubmits(context));
        out.accept("frame: " + collector.submits().size() + " submits");
        for (SubmitNodeCollector.Submit s : collector.submits()) {
            Vector3f at = s.at();
            out.accept(String.format(Locale.ROOT, "  %s %s %d%s at %.2f, %.2f, %.2f", s.kind(), s.renderType().name(),
                    s.vertices(), s.detail().isEmpty() ? "" : " " + s.detail(), at.x + eyes.x, at.y + eyes.y, at.z + eyes.z));
        }
        return collector.submits();
    }

    public ServerLevel serverLevel(ResourceKey<Level> dimension) {
        return serverLevels.get(dimension);
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    private static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(path));
    }

    /** Stone below y 64, air from there up. */
    private static BlockState flat(BlockPos pos) {
        return BLOCKS.get(pos.getY() < 64 ? "stone" : "air");
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void place(BlockPos pos, BlockState state) {
        serverLevels.get(OVERWORLD).setBlock(pos, state);
        clientLevels.get(OVERWORLD).setBlock(pos, state);
    }

    /** The server's furnace holds the stacks; the client's has the same block state and empty slots. */
    private void furnace(BlockPos pos, Direction facing, boolean lit, String... slots) {
        BlockState state = new BlockState(true, FluidState.EMPTY, Map.of(AbstractFurnaceBlock.LIT, lit, AbstractFurnaceBlock.FACING, facing));
        place(pos, state);
        FurnaceBlockEntity onServer = new FurnaceBlockEntity(pos, state);
        for (int slot = 0; slot < 3; slot++) {
            if (slots[slot].equals("-")) continue;
            String[] idAndCount = slots[slot].split("\\*");
            Item item = Items.byId(Identifier.parse(idAndCount[0]));
            if (item == null) throw new IllegalArgumentException("Unknown item: " + idAndCount[0]);
            onServer.setItem(slot, new ItemStack(item, idAndCount.length > 1 ? Integer.parseInt(idAndCount[1]) : 1));
        }
        serverLevels.get(OVERWORLD).setBlockEntity(onServer);
        clientLevels.get(OVERWORLD).setBlockEntity(new FurnaceBlockEntity(pos, state));
    }

    /** Creates each client entrypoint named in the fabric.mod.json files on the classpath, once. */
    private static void loadMods() {
        // Unlike Fabric Loader, only client entrypoints run, each from its no-argument
        // constructor, and only for the first host of the process; later hosts reuse the listeners
        // it registered.
        if (modsLoaded) return;
        modsLoaded = true;
        try {
            for (URL file : Collections.list(GameHost.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has("client")) continue;
                    for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                        ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance())
                                .onInitializeClient();
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
    }

    /** Puts the client in the world and builds the client commands, as joining does. */
    private void join() {
        client.setSingleplayerServer(server);
        client.player = new LocalPlayer(serverPlayer.getUUID(), serverPlayer.level());
        follow();
        dispatcher = new CommandDispatcher<>();
        CommandBuildContext buildContext = new CommandBuildContext();
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, buildContext));
    }

    private void leave() {
        // Listeners get a null handler here, where Fabric passes the connection's packet listener.
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(null, client));
        client.level = null;
        client.player = null;
        client.setSingleplayerServer(null);
    }

    /** The client's player and level follow the server's player; chunks load around it. */
    private void follow() {
        ResourceKey<Level> here = serverPlayer.level().dimension();
        client.level = clientLevels.get(here);
        client.player.snapTo(client.level, serverPlayer.position(), serverPlayer.getYRot(), serverPlayer.getXRot());
        for (ResourceKey<Level> dimension : serverLevels.keySet()) {
            Vec3 viewer = dimension.equals(here) ? serverPlayer.position() : null;
            for (Level level : List.of(serverLevels.get(dimension), clientLevels.get(dimension))) {
                level.viewer = viewer;
                level.viewDistance = viewDistance;
            }
        }
    }

    /** The chat text, then the command each piece runs when clicked. */
    private static String chatLine(Component message) {
        StringBuilder line = new StringBuilder(message.getString());
        List<Component> pieces = new ArrayList<>(List.of(message));
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i).getStyle().clickEvent() instanceof ClickEvent.RunCommand(String command)) {
                line.append(" [click: ").append(command).append(']');
            }
            pieces.addAll(pieces.get(i).getSiblings());
        }
        return line.toString();
    }
}
