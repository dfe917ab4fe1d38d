/*
 * Drives the fpeek command through GameHost chat lines and checks the chat replies, the numbered
 * markers drawn as text submits, the teleport links and where they put the player, marker expiry,
 * and clearing on disconnect. type clears the shared chat list first, so each call returns only
 * that line's replies.
 */
package com.solbeno.client.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solbeno.client.FurnaceHighlighter;

import example.GameHost;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FpeekCommandTest {
    private final List<String> chat = new ArrayList<>();

    private static List<String> labels(List<Submit> frame) {
        return frame.stream().filter(s -> s.kind().equals("text")).map(Submit::detail).toList();
    }

    private static long items(List<Submit> frame) {
        return frame.stream().filter(s -> s.kind().equals("item")).count();
    }

    private List<String> type(GameHost host, String line) {
        chat.clear();
        host.line(line);
        return List.copyOf(chat);
    }

    /** Seven coal-fuelled furnaces out of order, one more whose chunk is scanned but not loaded. */
    private GameHost coalWorld() {
        // Spawn is in chunk 0 and the view distance is 2; the furnace at x 60 sits in chunk 3, so
        // the counts below expect seven.
        return new GameHost(List.of("view-distance 2",
                "furnace 12 64 0 north unlit - minecraft:coal*1 -",
                "furnace 3 64 0 north unlit minecraft:sand*1 minecraft:coal*1 -",
                "furnace 21 64 0 north unlit - minecraft:coal*1 -",
                "furnace 6 64 0 north unlit - minecraft:coal*1 minecraft:glass*2",
                "furnace 18 64 0 north unlit - minecraft:coal*1 -",
                "furnace 9 64 0 north unlit - minecraft:coal*1 -",
                "furnace 15 64 0 north unlit - minecraft:coal*1 -",
                "furnace 60 64 0 north unlit - minecraft:coal*1 -"), chat::add);
    }

    @Test
    void locateReportsTheNearestFirstAndMarksEachMatch() {
        GameHost host = coalWorld();
        List<String> answer = type(host, "/fpeek locate fuel minecraft:coal");
        assertEquals("Furnace Peek: found 7 furnace(s) with Coal in the fuel slot.", answer.get(0));
        assertTrue(answer.get(1).startsWith("  #1  3, 64, 0 (3m) [click: /fpeek tp minecraft:overworld "));
        assertTrue(answer.get(5).startsWith("  #5  15, 64, 0 (15m)"));
        // Seven are found but five are listed: the header, five entries and this tail make the
        // seven chat lines.
        assertEquals("  ... and 2 more.", answer.get(6));
        assertEquals(7, answer.size());
        // Every match gets a marker, including the two left out of the chat list.
        assertEquals(List.of("#1  3m", "#2  6m", "#3  9m", "#4  12m", "#5  15m", "#6  18m", "#7  21m"), labels(host.frame()));

        // The header counts matches after the limit, so nearest reports 1, not 7.
        assertEquals("Furnace Peek: found 1 furnace(s) with Coal in the fuel slot.", type(host, "/fpeek locate fuel minecraft:coal nearest").get(0));
        assertEquals(List.of("#1  3m"), labels(host.frame()));
        assertEquals(4, type(host, "/fpeek locate fuel minecraft:coal 3").size());
        assertEquals("Furnace Peek: found 1 furnace(s) with Sand in the item slot.", type(host, "/fpeek locate item minecraft:sand").get(0));
        assertTrue(type(host, "/fpeek locate output minecraft:glass").get(1).startsWith("  #1  6, 64, 0 (6m)"));

        // A search with no match replies with one line and leaves no markers from the earlier
        // search.
        assertEquals(List.of("Furnace Peek: no furnaces found with Charcoal in the fuel slot."), type(host, "/fpeek locate fuel minecraft:charcoal"));
        assertEquals(List.of(), labels(host.frame()));
        assertTrue(type(host, "/fpeek locate fuel minecraft:coal 0").get(0).startsWith("[error] "));
        assertTrue(type(host, "/fpeek locate fuel minecraft:diamond").get(0).startsWith("[error] "));
    }

    @Test
    void aLinkPutsThePlayerOnTheLowestNearestSpotFacingTheFurnace() {
        // The player stands at 0.5, 64, -2.5; stone sits west of the first furnace, water
        // surrounds the second on four sides, and the third is at y 70.
        GameHost host = new GameHost(List.of("player 0.5 64 -2.5",
                "furnace 3 64 0 north unlit - minecraft:coal*1 -",
                "block 2 64 0 stone",
                "furnace 10 64 0 north unlit - minecraft:coal*1 -",
                "block 9 64 0 water", "block 11 64 0 water", "block 10 64 -1 water", "block 10 64 1 water",
                "furnace 3 70 6 north unlit - minecraft:coal*1 -"), chat::add);
        List<String> answer = type(host, "/fpeek locate fuel minecraft:coal");
        // the west spot one block up is nearer, but the north spot is level with the furnace
        assertEquals("  #1  3, 64, 0 (4m) [click: /fpeek tp minecraft:overworld 3.50 64.00 -0.50 0.00 48.24]", answer.get(1));
        // These two lines carry no click part, so no spot was found for them.
        assertEquals("  #2  10, 64, 0 (10m)", answer.get(2));
        assertEquals("  #3  3, 70, 6 (12m)", answer.get(3));

        type(host, "/fpeek tp minecraft:the_end 3.50 64.00 -0.50 0.00 48.24");
        assertEquals(-2.5, host.serverPlayer().position().z);
        type(host, "/fpeek tp minecraft:overworld 3.50 64.00 -0.50 0.00 48.24");
        Vec3 at = host.client.player.position();
        assertEquals(List.of(3.5, 64.0, -0.5, 0f, 48.24f),
                List.of(at.x, at.y, at.z, host.client.player.getYRot(), host.client.player.getXRot()));
    }

    @Test
    void markersShowOnlyInTheirDimensionAndExpireOnTheTickAtTheirEnd() {
        GameHost host = coalWorld();
        type(host, "/fpeek locate fuel minecraft:coal nearest");
        type(host, "/fpeek tp minecraft:the_nether 0.5 64 0.5 0 0");
        assertEquals(List.of(), labels(host.frame()));
        type(host, "/fpeek tp minecraft:overworld 0.5 64 0.5 0 0");
        assertEquals(List.of("#1  3m"), labels(host.frame()));

        // A second highlighter, timed by the test's own numbers, adds a second render listener;
        // finally removes it because the listener list is shared and ModLoadTest expects one.
        FurnaceHighlighter highlighter = new FurnaceHighlighter();
        highlighter.registerRendering();
        try {
            highlighter.show(List.of(new FurnaceHighlighter.Marker(new BlockPos(6, 64, 0), 9)), GameHost.OVERWORLD, 0);
            // At DURATION_MS - 1 marker #9 still shows; at DURATION_MS it is gone, while the
            // command's marker, timed on the wall clock, stays.
            highlighter.tick(FurnaceHighlighter.DURATION_MS - 1);
            assertEquals(List.of("#1  3m", "#9  6m"), labels(host.frame()));
            highlighter.tick(FurnaceHighlighter.DURATION_MS);
            assertEquals(List.of("#1  3m"), labels(host.frame()));
        } finally {
            LevelRenderEvents.COLLECT_SUBMITS.listeners().removeLast();
        }
    }

    @Test
    void disconnectClearsTheMarkersAndTheCachedContents() {
        GameHost host = coalWorld();
        type(host, "/fpeek locate fuel minecraft:coal");
        host.frame();
        host.tick();
        // Eight icons: the furnace at 3 shows sand and coal, the other six loaded ones only coal,
        // and the glass in the output slot is not drawn.
        assertEquals(8, items(host.frame()));

        // disconnect runs the listeners and rejoins at once, so the next frame shows only what
        // survived the clearing.
        type(host, "disconnect");
        List<Submit> frame = host.frame();
        assertEquals(List.of(), labels(frame));
        assertEquals(0, items(frame));
        host.tick();
        assertEquals(8, items(host.frame()));
    }
}
