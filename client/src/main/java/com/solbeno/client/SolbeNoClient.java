package com.solbeno.client;

import com.solbeno.client.command.FpeekCommand;
import com.solbeno.client.locate.FurnaceLocator;

import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client bootstrap for the Furnace Peek visual aid.
 *
 * Registers a furnace block entity renderer that previews the smelting and fuel slots on the
 * furnace face. Slot contents come from a small per-block cache that is refreshed on the
 * integrated server's thread and stores copies of the stacks.
 *
 * Without an integrated server (multiplayer) the refresh yields an empty snapshot, so no
 * item previews are drawn.
 */
public class SolbeNoClient implements ClientModInitializer {
    /**
     * Also used as the logger name by every class of the mod.
     */
    public static final String MOD_ID = "solbeno";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        try {
            // Refreshes go through the integrated server, and the cache is timed by the wall
            // clock.
            FurnaceContentsCache cache = new FurnaceContentsCache(SolbeNoClient::refreshFromIntegratedServer, System::currentTimeMillis);
            FurnaceHighlighter highlighter = new FurnaceHighlighter();

            // Clear state on disconnect so reconnects don't show stale/foreign data.
            ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
                // If cache.clear() throws, highlighter.clear() is skipped for that disconnect.
                try { cache.clear(); highlighter.clear(); } catch (Exception e) {
                    LOGGER.error("Furnace Peek: cleanup on disconnect failed", e);
                }
            });

            // Drives expiry each client tick so highlights vanish after 60s.
            ClientTickEvents.END_CLIENT_TICK.register(client -> highlighter.tick(System.currentTimeMillis()));

            // Block entity renderer for furnaces.
            BlockEntityRenderers.register(BlockEntityTypes.FURNACE, ctx -> new SolbeNoRenderer(ctx, cache));

            // Colored outline highlights for marked furnaces.
            highlighter.registerRendering();

            // Registers the fpeek command.
            FpeekCommand.register(highlighter);

            LOGGER.info("Furnace Peek initialized");
        } catch (Exception e) {
            // A failure leaves every later registration undone. For example, if the renderer
            // registration throws, the command is never registered.
            LOGGER.error("Furnace Peek failed to initialize; mod disabled", e);
        }
    }

    /** Reads the furnace's smelting and fuel slots on the integrated server's thread and
     * hands a snapshot to the callback; an empty snapshot when nothing can be read. */
    private static void refreshFromIntegratedServer(GlobalPos pos, Consumer<FurnaceSnapshot> callback) {
        // getSingleplayerServer returns null on a multiplayer connection, so furnace contents
        // cannot be read there.
        IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) {
            // Multiplayer: no integrated access; return empty
            callback.accept(FurnaceSnapshot.EMPTY);
            return;
        }
        server.execute(() -> {
            try {
                ServerLevel level = server.getLevel(pos.dimension());
                // Only positions whose chunk is already loaded are read.
                if (level == null || !level.isLoaded(pos.pos())) {
                    callback.accept(FurnaceSnapshot.EMPTY);
                    return;
                }
                BlockEntity be = level.getBlockEntity(pos.pos());
                if (!(be instanceof AbstractFurnaceBlockEntity furnace)) {
                    callback.accept(FurnaceSnapshot.EMPTY);
                    return;
                }
                // Slot 0 holds the item being smelted and slot 1 the fuel. The copies keep the
                // snapshot separate from stacks the server goes on changing.
                ItemStack smelting = furnace.getItem(FurnaceLocator.SLOT_INPUT).copy();
                ItemStack fuel = furnace.getItem(FurnaceLocator.SLOT_FUEL).copy();
                callback.accept(new FurnaceSnapshot(smelting, fuel));
            } catch (Exception e) {
                LOGGER.error("Furnace Peek: reading furnace at {} failed", pos, e);
                // Every path ends in a callback, with an EMPTY snapshot whenever reading fails.
                callback.accept(FurnaceSnapshot.EMPTY);
            }
        });
    }
}
