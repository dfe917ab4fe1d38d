/*
 * Checks the furnace preview two ways. Through GameHost, a frame asks the contents cache, and the
 * integrated server answers only when a tick runs its queued tasks. Alone, FurnaceContentsCache is
 * fed a refresher that keeps its callbacks and a clock held in a one-element array. Frame checks
 * count item submits by id and list geometry submits by vertex count.
 */
package com.solbeno.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import example.GameHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.junit.jupiter.api.Test;

class FurnacePreviewTest {
    private static final BlockPos FURNACE = new BlockPos(3, 64, 0);

    /**
     * The lit furnace at 3, 64, 0 holds five iron ore to smelt and two coal; the unlit one at -3,
     * 64, 0 is empty, and chat output is thrown away.
     */
    private static GameHost litFurnaceWorld() {
        return new GameHost(List.of(
                "furnace 3 64 0 north lit minecraft:iron_ore*5 minecraft:coal*2 -",
                "furnace -3 64 0 south unlit - - -"), line -> {});
    }

    private static long items(List<Submit> frame, String id) {
        return frame.stream().filter(s -> s.kind().equals("item") && s.detail().equals(id)).count();
    }

    private static List<Integer> geometryVertices(List<Submit> frame) {
        return frame.stream().filter(s -> s.kind().equals("geometry")).map(Submit::vertices).toList();
    }

    @Test
    void aLitFurnaceShowsItsSmeltingAndFuelIconsOverLitBackgroundsOnceTheServerHasAnswered() {
        GameHost host = litFurnaceWorld();
        // The first frame only starts the refresh: the server's read waits in its task queue, so
        // no icon can show yet.
        List<Submit> beforeAnswer = host.frame();
        assertEquals(0, items(beforeAnswer, "minecraft:iron_ore") + items(beforeAnswer, "minecraft:coal"));
        host.tick();

        List<Submit> frame = host.frame();
        assertEquals(3, items(frame, "minecraft:iron_ore"));
        assertEquals(2, items(frame, "minecraft:coal"));
        // mask, glow and flame, then the tint and the two lips; the unlit empty furnace adds nothing
        assertEquals(List.of(20, 36, 4, 16, 4, 4), geometryVertices(frame));
        // Eleven submits are the three iron ore and two coal icons plus the six geometry submits;
        // nothing else is drawn.
        assertEquals(11, frame.size());
    }

    @Test
    void theRefreshCopiesTheServersSlotsAndGivesEmptyWhereNoFurnaceStands() throws InterruptedException {
        GameHost host = litFurnaceWorld();
        host.frame();
        host.tick();
        AbstractFurnaceBlockEntity onServer = (AbstractFurnaceBlockEntity) host.serverLevel(GameHost.OVERWORLD).getBlockEntity(FURNACE);
        // Shrinking the server's stacks after the answer must not change the frame, because the
        // snapshot holds copies and the interval for a new read has not passed.
        onServer.getItem(0).setCount(1);
        onServer.getItem(1).setCount(1);
        List<Submit> frame = host.frame();
        assertEquals(3, items(frame, "minecraft:iron_ore"));
        assertEquals(2, items(frame, "minecraft:coal"));

        // Only the server's block changes, so the client's lit furnace is still rendered while the
        // refresh finds no furnace there and answers EMPTY.
        host.serverLevel(GameHost.OVERWORLD).setBlock(FURNACE, new BlockState(true, FluidState.EMPTY, Map.of()));
        Thread.sleep(FurnaceContentsCache.REFRESH_INTERVAL_MS + 50);
        host.frame();
        host.tick();
        frame = host.frame();
        assertEquals(0, items(frame, "minecraft:iron_ore") + items(frame, "minecraft:coal"));
        assertEquals(List.of(20, 36, 4), geometryVertices(frame));
    }

    @Test
    void theCacheRefreshesOneAtATimeNotBeforeTheIntervalAndServesNullAsEmpty() {
        long[] now = {1_000};
        List<Consumer<FurnaceSnapshot>> asked = new ArrayList<>();
        // The refresher never answers on its own; each callback is kept so the test decides when,
        // and with what, the cache is answered.
        FurnaceContentsCache cache = new FurnaceContentsCache((pos, callback) -> asked.add(callback), () -> now[0]);
        GlobalPos pos = GlobalPos.of(GameHost.OVERWORLD, FURNACE);

        cache.get(pos);
        cache.get(pos);
        assertEquals(1, asked.size());
        FurnaceSnapshot answer = new FurnaceSnapshot(ItemStack.EMPTY, ItemStack.EMPTY);
        asked.get(0).accept(answer);
        assertSame(answer, cache.get(pos));

        // Measured from the request at 1000, nothing is asked at 1000 + REFRESH_INTERVAL_MS - 1,
        // and a new request goes out at exactly 1000 + REFRESH_INTERVAL_MS.
        now[0] += FurnaceContentsCache.REFRESH_INTERVAL_MS - 1;
        cache.get(pos);
        assertEquals(1, asked.size());
        now[0] += 1;
        cache.get(pos);
        assertEquals(2, asked.size());
        // A null answer must come back as FurnaceSnapshot.EMPTY, never as null.
        asked.get(1).accept(null);
        assertSame(FurnaceSnapshot.EMPTY, cache.get(pos));
    }

    @Test
    void aRefresherThatThrowsBeforeCallingBackIsAskedAgainOnTheNextLookup() {
        List<Consumer<FurnaceSnapshot>> asked = new ArrayList<>();
        // The first call throws after recording its callback, as a rejected server task would, so
        // no answer ever arrives.
        FurnaceContentsCache cache = new FurnaceContentsCache((pos, callback) -> {
            asked.add(callback);
            if (asked.size() == 1) {
                throw new IllegalStateException("server task rejected");
            }
        }, () -> 1_000);
        GlobalPos pos = GlobalPos.of(GameHost.OVERWORLD, FURNACE);

        assertSame(FurnaceSnapshot.EMPTY, cache.get(pos));
        // The throw must not leave the request marked pending, so this lookup asks again.
        cache.get(pos);
        assertEquals(2, asked.size());
    }

    @Test
    void pastTheThresholdEntriesIdleLongerThanEvictAfterAreSwept() {
        long[] now = {0};
        FurnaceContentsCache cache = new FurnaceContentsCache((pos, callback) -> {}, () -> now[0]);
        for (int i = 1; i < FurnaceContentsCache.SWEEP_THRESHOLD; i++) {
            cache.get(GlobalPos.of(GameHost.OVERWORLD, new BlockPos(i, 64, 0)));
        }
        now[0] = 1;
        cache.get(GlobalPos.of(GameHost.OVERWORLD, new BlockPos(0, 64, 0)));
        assertEquals(FurnaceContentsCache.SWEEP_THRESHOLD, cache.size());

        // At 1 + EVICT_AFTER_MS the entries seen at time 0 have idled EVICT_AFTER_MS + 1 and are
        // swept, so eviction needs strictly more idle time than EVICT_AFTER_MS.
        now[0] = 1 + FurnaceContentsCache.EVICT_AFTER_MS;
        cache.get(GlobalPos.of(GameHost.OVERWORLD, new BlockPos(0, 64, 1)));
        // the one idle exactly EVICT_AFTER_MS stays, beside the new one
        assertEquals(2, cache.size());
    }
}
