package com.solbeno.client;

import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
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
            // Cache intervals and evictions are measured in wall-clock milliseconds from this
            // clock.
            FurnaceContentsCache cache = new FurnaceContentsCache(
                    SolbeNoClient::refreshFromIntegratedServer,
                    System::currentTimeMillis);

            // Cache keys are positions only, so entries from one world would otherwise serve stale
            // contents in the next.
            ClientPlayConnectionEvents.DISCONNECT.register(
                    (handler, client) -> cache.clear());

            // Only the plain furnace type is registered, so other furnace block entity types get
            // no preview.
            BlockEntityRenderers.register(
                    BlockEntityTypes.FURNACE,
                    context -> new SolbeNoRenderer(context, cache));

            LOGGER.info("Furnace Peek initialized");
        } catch (Exception e) {
            // Initialization failures are swallowed so the game continues without the preview.
            LOGGER.error("Furnace Peek failed to initialize; mod disabled", e);
        }
    }

    /**
     * Reads the furnace's slot 0 + slot 1 snapshot on the integrated server's thread and
     * hands copies of the stacks to {@code callback}. Without an integrated server the
     * callback receives an empty snapshot immediately.
     */
    private static void refreshFromIntegratedServer(GlobalPos pos, Consumer<FurnaceSnapshot> callback) {
        // Called from FurnaceContentsCache.get on the render path, so this must not block on the
        // server.
        IntegratedServer singleplayerServer = Minecraft.getInstance().getSingleplayerServer();
        if (singleplayerServer == null) {
            callback.accept(FurnaceSnapshot.EMPTY);
            return;
        }
        // The read is queued onto the server thread, and the callback runs there. That is why the
        // cache entry's fields are volatile.
        singleplayerServer.execute(() -> {
            try {
                ServerLevel level = singleplayerServer.getLevel(pos.dimension());
                // The loaded check comes before getBlockEntity, so only positions in loaded chunks
                // are read.
                if (level == null || !level.isLoaded(pos.pos())) {
                    callback.accept(FurnaceSnapshot.EMPTY);
                    return;
                }
                BlockEntity be = level.getBlockEntity(pos.pos());
                if (!(be instanceof AbstractFurnaceBlockEntity furnace)) {
                    callback.accept(FurnaceSnapshot.EMPTY);
                    return;
                }
                // The stacks are copied so the client never holds the server's mutable stacks.
                ItemStack smelting = furnace.getItem(0).copy();
                ItemStack fuel = furnace.getItem(1).copy();
                callback.accept(new FurnaceSnapshot(smelting, fuel));
            } catch (Exception e) {
                // Logged; never rethrown.
                LOGGER.error("Furnace Peek: reading furnace at {} failed", pos, e);
                callback.accept(FurnaceSnapshot.EMPTY);
            }
        });
    }
}
