/*
 * Checks that building a GameHost loads the mod through its fabric.mod.json entry and that each
 * hook the mod registers is in place exactly once.
 */
package com.solbeno.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import example.GameHost;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.level.block.entity.BlockEntityTypes;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void theModLoadedFromFabricModJsonRegistersItsRendererListenersAndCommand() {
        List<String> chat = new ArrayList<>();
        GameHost host = new GameHost(List.of("furnace 3 64 0 north unlit - minecraft:coal*1 -"), chat::add);

        assertNotNull(BlockEntityRenderers.get(BlockEntityTypes.FURNACE));
        // Exactly one listener each, because mods load once per process and hosts built by other
        // tests add none.
        assertEquals(1, ClientPlayConnectionEvents.DISCONNECT.listeners().size());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, LevelRenderEvents.COLLECT_SUBMITS.listeners().size());

        // The command resolves through the dispatcher that joining rebuilt from the registration
        // callback.
        host.line("/fpeek locate fuel minecraft:coal");
        assertEquals("Furnace Peek: found 1 furnace(s) with Coal in the fuel slot.", chat.get(0));
    }
}
