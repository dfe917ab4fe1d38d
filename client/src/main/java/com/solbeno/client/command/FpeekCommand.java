package com.solbeno.client.command;

import com.solbeno.client.FurnaceHighlighter;
import com.solbeno.client.SolbeNoClient;
import com.solbeno.client.locate.FurnaceLocator;
import com.solbeno.client.locate.FurnaceMatch;
import com.solbeno.client.locate.SafeSpot;
import com.solbeno.client.locate.TeleportTarget;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code /fpeek locate <item|fuel|output>} — finds furnaces around the player in the singleplayer
 * world whose selected slot holds a chosen item, and paints a marker at each one.
 *
 * <p>The world scan reaches into the integrated server's loaded world, so it is submitted to the
 * server thread and then the result is marshalled back to the render thread before marking.
 * Singleplayer-only.
 *
 * <p>The scan inspects furnaces but never moves or takes anything from them.
 */
public final class FpeekCommand {
    private static final Logger LOGGER = LoggerFactory.getLogger(SolbeNoClient.MOD_ID);

    /** Upper bound on coordinates echoed into chat, so the output stays readable. */
    private static final int MAX_LISTED = 5;

    /**
     * Lower bound on the scan radius (in chunks). The effective radius is the server's own view
     * distance, but never less than this.
     */
    private static final int MIN_SCAN_CHUNK_RADIUS = 4;

    /** How far up and down (in blocks) to look for a teleport landing spot next to a furnace. */
    private static final int TP_Y_SEARCH = 3;

    private FpeekCommand() {}

    public static void register(FurnaceHighlighter highlighter) {
        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, buildContext) ->
                        dispatcher.register(
                                ClientCommands.literal("fpeek")
                                        .then(
                                                ClientCommands.literal("locate")
                                                        .then(slotBranch("item", buildContext, highlighter))
                                                        .then(slotBranch("fuel", buildContext, highlighter))
                                                        .then(slotBranch("output", buildContext, highlighter)))
                                        .then(tpBranch())));
    }

    /**
     * The {@code /fpeek tp <dimension> <x> <y> <z> <yaw> <pitch>} subcommand, run by the
     * "Click to teleport" links that {@code /fpeek locate} prints into chat. It moves this client's
     * player, which in singleplayer is a real {@link ServerPlayer} inside the integrated server.
     *
     * <p>Singleplayer-only. The coordinates are the foot position captured at scan time, and
     * the yaw/pitch make the player face its furnace when it lands.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> tpBranch() {
        return ClientCommands.literal("tp")
                .then(ClientCommands.argument("dim", IdentifierArgument.id())
                        .then(ClientCommands.argument("x", DoubleArgumentType.doubleArg())
                                .then(ClientCommands.argument("y", DoubleArgumentType.doubleArg())
                                        .then(ClientCommands.argument("z", DoubleArgumentType.doubleArg())
                                                .then(ClientCommands.argument("yaw", DoubleArgumentType.doubleArg())
                                                        .then(ClientCommands.argument("pitch", DoubleArgumentType.doubleArg())
                                                                .executes(FpeekCommand::teleport)))))));
    }

    /** Performs the actual teleport for {@link #tpBranch()}. Runs on the client render thread. */
    private static int teleport(CommandContext<FabricClientCommandSource> ctx) {
        // The teleport itself is queued on the server thread, so this method reports success as
        // soon as the task is queued. Failures inside that task only reach the log, never chat.
        FabricClientCommandSource source = ctx.getSource();
        try {
            Identifier dimId = ctx.getArgument("dim", Identifier.class);
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimId);
            double x = DoubleArgumentType.getDouble(ctx, "x");
            double y = DoubleArgumentType.getDouble(ctx, "y");
            double z = DoubleArgumentType.getDouble(ctx, "z");
            // Chat links print yaw and pitch with two decimals, so parsing them as doubles and
            // narrowing to float loses nothing that matters.
            float yaw = (float) DoubleArgumentType.getDouble(ctx, "yaw");
            float pitch = (float) DoubleArgumentType.getDouble(ctx, "pitch");

            Minecraft client = Minecraft.getInstance();
            IntegratedServer srv = client.getSingleplayerServer();
            LocalPlayer self = client.player;
            if (srv == null || self == null) {
                source.sendError(Component.literal("Furnace Peek: teleport works in singleplayer only."));
                return 1;
            }
            // Only the UUID crosses to the server thread. The client-side player object is never
            // touched there; the server-side player is looked up again by UUID.
            UUID id = self.getUUID();
            srv.execute(
                    () -> {
                        try {
                            ServerLevel level = srv.getLevel(dimension);
                            ServerPlayer sp =
                                    srv.getPlayerList().getPlayer(id);
                            // An unknown dimension id or a player who has already left turns the
                            // click into a silent no-op rather than an error.
                            if (level != null && sp != null) {
                                // An empty relative-flag set makes x, y, z, yaw and pitch absolute
                                // values, which is what the captured foot spot needs.
                                sp.teleportTo(level, x, y, z, Set.of(), yaw, pitch, true);
                            }
                        } catch (Exception ex) {
                            LOGGER.error("Furnace Peek: teleport failed", ex);
                        }
                    });
        } catch (Exception e) {
            LOGGER.error("Furnace Peek: teleport command failed", e);
            source.sendError(Component.literal("Furnace Peek: teleport failed (see log)."));
        }
        return 1;
    }

    /**
     * Builds one {@code /fpeek locate <slot>} branch.
     *
     * <ul>
     *   <li>{@code <slot> <item>} — mark every matching furnace
     *   <li>{@code <slot> <item> nearest} — only the closest match
     *   <li>{@code <slot> <item> <count>} — the {@code <count>} closest matches
     * </ul>
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> slotBranch(
            String slot, CommandBuildContext buildContext, FurnaceHighlighter highlighter) {
        return ClientCommands.literal(slot)
                .then(
                        ClientCommands.argument("item", ItemArgument.item(buildContext))
                                // bare: everything found
                                .executes(ctx -> run(ctx, slot, FurnaceLocator.LIMIT_ALL, highlighter))
                                // explicit "all" — same as bare
                                .then(
                                        ClientCommands.literal("all")
                                                .executes(ctx -> run(ctx, slot, FurnaceLocator.LIMIT_ALL, highlighter)))
                                // "nearest" — the single closest match
                                .then(
                                        ClientCommands.literal("nearest")
                                                .executes(ctx -> run(ctx, slot, 1, highlighter)))
                                // a number: that many closest matches
                                .then(
                                        ClientCommands.argument(
                                                        "count", IntegerArgumentType.integer(1))
                                                .executes(
                                                        ctx ->
                                                                run(
                                                                        ctx,
                                                                        slot,
                                                                        IntegerArgumentType.getInteger(ctx, "count"),
                                                                        highlighter))));
    }

    /** The real work of a {@code locate} run. Always returns 1; errors are surfaced via chat. */
    private static int run(
            CommandContext<FabricClientCommandSource> ctx, String slotArg, int topN, FurnaceHighlighter highlighter) {
        FabricClientCommandSource source = ctx.getSource();
        try {
            Item item = ItemArgument.getItem(ctx, "item").item().value();
            int slotIndex = FurnaceLocator.slotIndex(slotArg);
            scanAsync(source, slotArg, slotIndex, item, topN, highlighter);
        } catch (Exception e) {
            LOGGER.error("Furnace Peek: locate command failed", e);
            source.sendError(Component.literal("Furnace Peek: locate failed (see log)."));
        }
        return 1;
    }

    /**
     * Submits the potentially-expensive loaded-chunk scan to the integrated server's thread, then
     * marshals the result back to the render thread for marking and chat output.
     */
    private static void scanAsync(
            FabricClientCommandSource source,
            String slotLabel,
            int slotIndex,
            Item item,
            int topN,
            FurnaceHighlighter highlighter) {
        Minecraft client = Minecraft.getInstance();
        IntegratedServer server = client.getSingleplayerServer();
        LocalPlayer localPlayer = client.player;
        if (server == null || localPlayer == null) {
            source.sendError(Component.literal("Furnace Peek: locate works in singleplayer only."));
            return;
        }

        // Capture plain immutable facts BEFORE leaving the render thread.
        ResourceKey<Level> dimension = localPlayer.level().dimension();
        Vec3 origin = localPlayer.position();
        // Match the server's view distance so the scan covers the chunks around the player,
        // without ever going below the floor.
        int scanChunkRadius = Math.max(MIN_SCAN_CHUNK_RADIUS, server.getPlayerList().getViewDistance());

        server.execute(
                () -> {
                    List<FurnaceMatch> found =
                            scanOnServerThread(server, dimension, origin, slotIndex, item, scanChunkRadius);
                    // Ranking runs on the server thread too, so only the trimmed list is handed
                    // back to the render thread.
                    List<FurnaceMatch> top = FurnaceLocator.topMatches(found, topN);
                    // Only hop back to the render thread for the part that touches it: marking +
                    // chat. The scan above ran on the server thread.
                    client.execute(() -> publish(source, slotLabel, item, top, dimension, highlighter));
                });
    }

    /**
     * Runs on the integrated server's thread: reads the loaded chunks of {@code dimension} within
     * {@code chunkRadius} of {@code origin} and returns each furnace whose {@code slotIndex} holds
     * {@code item}, with its distance from {@code origin}. No client access, no mutation.
     */
    private static List<FurnaceMatch> scanOnServerThread(
            MinecraftServer server,
            ResourceKey<Level> dimension,
            Vec3 origin,
            int slotIndex,
            Item item,
            int chunkRadius) {
        // The list is returned from the catch path too. A scan that fails midway still yields the
        // matches collected before the failure.
        List<FurnaceMatch> found = new ArrayList<>();
        try {
            ServerLevel level = server.getLevel(dimension);
            if (level == null) {
                return found;
            }
            int playerChunkX = SectionPos.blockToSectionCoord(origin.x);
            int playerChunkZ = SectionPos.blockToSectionCoord(origin.z);

            for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
                for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                    // Passing false for the load flag means this never loads or generates a chunk.
                    // Anything not already fully loaded comes back as null or as a non-LevelChunk
                    // and is skipped.
                    LevelChunk chunk =
                            level.getChunk(
                                    playerChunkX + dx, playerChunkZ + dz, ChunkStatus.FULL, false) instanceof LevelChunk c
                                    ? c
                                    : null;
                    if (chunk == null) {
                        continue; // not loaded — skip cleanly
                    }
                    for (Map.Entry<BlockPos, BlockEntity> entry :
                            chunk.getBlockEntities().entrySet()) {
                        if (!(entry.getValue() instanceof AbstractFurnaceBlockEntity furnace)) {
                            continue;
                        }
                        ItemStack stack = furnace.getItem(slotIndex);
                        if (!stack.isEmpty() && stack.getItem() == item) {
                            // The key is copied with immutable() before it is stored in a match
                            // that outlives this loop.
                            BlockPos p = entry.getKey().immutable();
                            // Distance is measured from the player's feet to the furnace block's
                            // centre and kept squared. It is only square-rooted for display in
                            // metres().
                            double distSq =
                                    origin.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5);
                            // A match is recorded even when no landing spot exists. In that case
                            // its teleport target is null and its chat line is not clickable.
                            found.add(new FurnaceMatch(p, distSq, findTeleport(level, p, origin)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Furnace Peek: furnace scan failed", e);
        }
        return found;
    }

    /** Runs on the render thread: mark the matches and report the result in chat. */
    private static void publish(
            FabricClientCommandSource source,
            String slotLabel,
            Item item,
            List<FurnaceMatch> top,
            ResourceKey<Level> dimension,
            FurnaceHighlighter highlighter) {
        try {
            String itemName = new ItemStack(item).getHoverName().getString();

            List<FurnaceHighlighter.Marker> markers = new ArrayList<>(top.size());
            for (int i = 0; i < top.size(); i++) {
                // Markers are numbered from 1 in ranking order, matching the "#n" labels printed
                // in chat.
                markers.add(new FurnaceHighlighter.Marker(top.get(i).pos(), i + 1));
            }
            // This is called before the empty check, so an empty result still reaches the
            // highlighter.
            highlighter.show(markers, dimension, System.currentTimeMillis());

            if (top.isEmpty()) {
                source.sendFeedback(
                        Component.literal(
                                "Furnace Peek: no furnaces found with " + itemName + " in the " + slotLabel + " slot."));
                return;
            }

            source.sendFeedback(
                    Component.literal("Furnace Peek: found " + top.size() + " furnace(s) with " + itemName
                            + " in the " + slotLabel + " slot."));
            // With 8 matches this prints lines #1 to #5 and then "... and 3 more." All 8 are still
            // marked.
            int listed = Math.min(top.size(), MAX_LISTED);
            for (int i = 0; i < listed; i++) {
                FurnaceMatch m = top.get(i);
                source.sendFeedback(
                        Component.literal("  #" + (i + 1) + "  ").append(coordinate(m, dimension)));
            }
            if (top.size() > listed) {
                source.sendFeedback(Component.literal("  ... and " + (top.size() - listed) + " more."));
            }
        } catch (Exception e) {
            LOGGER.error("Furnace Peek: publishing locate results failed", e);
        }
    }

    /**
     * One furnace line: its coordinates plus distance as plain text, and — when a standable spot was
     * found — turned into a clickable link. Clicking runs the matching {@code /fpeek tp} subcommand,
     * which lands the player on the foot spot next to the furnace, facing it.
     */
    private static Component coordinate(FurnaceMatch m, ResourceKey<Level> dimension) {
        BlockPos p = m.pos();
        MutableComponent text =
                Component.literal(p.getX() + ", " + p.getY() + ", " + p.getZ() + " (" + metres(m) + "m)");
        TeleportTarget tp = m.teleport();
        if (tp != null) {
            // Locale.ROOT keeps the decimal separator a dot. A locale that prints a comma would
            // produce arguments the double parser rejects. Foot x and z are block centres ending
            // in .5, so two decimals reproduce them exactly.
            String command =
                    String.format(
                            Locale.ROOT,
                            "/fpeek tp %s %.2f %.2f %.2f %.2f %.2f",
                            dimension.identifier(),
                            tp.x(),
                            tp.y(),
                            tp.z(),
                            tp.yaw(),
                            tp.pitch());
            text =
                    text.withStyle(
                            style ->
                                    style.withColor(ChatFormatting.AQUA)
                                            .withClickEvent(new ClickEvent.RunCommand(command))
                                            .withHoverEvent(
                                                    new HoverEvent.ShowText(
                                                            Component.literal("Click to teleport here"))));
        }
        return text;
    }

    private static long metres(FurnaceMatch m) {
        // For example, a squared distance of 150 gives 12.25, which is shown as 12m.
        return Math.round(Math.sqrt(m.distanceSq()));
    }

    /**
     * A basic-safe foot spot in the four columns beside a furnace. A block counts as a landing spot
     * only when it is loaded, has a sturdy floor, and has two blocks of clearance free of collision
     * and fluid. Among the qualifying spots we keep the one with the smallest vertical offset from
     * the furnace, and on a tie the one closest to {@code origin}.
     *
     * <p>Returns {@code null} when no safe spot exists in the surrounding columns, in which case the
     * caller must not print a clickable link.
     */
    @Nullable
    private static TeleportTarget findTeleport(ServerLevel level, BlockPos furnace, Vec3 origin) {
        BlockPos bestFeet = null;
        int bestYDiff = Integer.MAX_VALUE;
        double bestDistSq = Double.MAX_VALUE;

        // Only the four horizontally adjacent columns are tried, never the block above or below
        // the furnace.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos column = furnace.relative(dir);
            for (int dy : SafeSpot.ySearchOrder(TP_Y_SEARCH)) {
                BlockPos feet = column.above(dy);
                if (!standable(level, feet)) {
                    continue;
                }
                // The score uses only the vertical offset's size, so a spot 1 below ties with one
                // 1 above. The tie is then settled by distance to where the player stood when
                // scanning.
                int yDiff = Math.abs(dy);
                double distSq = origin.distanceToSqr(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
                // The comparisons are strict, so on a full tie the spot visited first in direction
                // and search order is kept.
                if (yDiff < bestYDiff || (yDiff == bestYDiff && distSq < bestDistSq)) {
                    bestFeet = feet;
                    bestYDiff = yDiff;
                    bestDistSq = distSq;
                }
            }
        }

        if (bestFeet == null) {
            return null;
        }
        // Foot position of the landing spot: the centre of the block, at its bottom.
        double spotX = bestFeet.getX() + 0.5;
        double spotY = bestFeet.getY();
        double spotZ = bestFeet.getZ() + 0.5;
        // For an adjacent column the horizontal offset is always one block along a single axis,
        // for example (1, 0) or (0, -1), so the horizontal distance passed below is 1.0.
        double dirX = furnace.getX() + 0.5 - spotX;
        double dirZ = furnace.getZ() + 0.5 - spotZ;
        float yaw = SafeSpot.yawToFace(dirX, dirZ);
        // The vertical offset runs from the landing eye height to the furnace centre. On a spot
        // level with the furnace it is 0.5 − 1.62 = −1.12, meaning the furnace centre is below the
        // eyes.
        float pitch = SafeSpot.pitchToFace((furnace.getY() + 0.5) - (spotY + PLAYER_EYE_HEIGHT), Math.sqrt(dirX * dirX + dirZ * dirZ));
        return new TeleportTarget(spotX, spotY, spotZ, yaw, pitch);
    }

    /**
     * This is a standing player's eye height above the feet, used only to aim the pitch.
     */
    private static final double PLAYER_EYE_HEIGHT = 1.62;

    /**
     * {@code feet} is a standable foot spot: loaded, a sturdy floor beneath, and two passable blocks
     * (feet + head) at and above it.
     */
    private static boolean standable(ServerLevel level, BlockPos feet) {
        // The loaded check comes first so the block-state reads below never reach into unloaded
        // terrain.
        if (!level.isLoaded(feet)) {
            return false;
        }
        // The floor check requires the top face of the block under the feet to be sturdy. Blocks
        // with no collision or partial tops do not count as floors.
        return isPassable(level, feet)
                && isPassable(level, feet.above())
                && level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP);
    }

    /** A block a player can stand in: no collision shape and not fluid. */
    private static boolean isPassable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Both parts are required. A water source has no collision shape but still counts as
        // fluid, so it is not passable.
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

}
