package com.solbeno.client;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

import net.minecraft.core.GlobalPos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-block cache of furnace slot contents for the renderer.
 *
 * Renderer code calls {@link #get(GlobalPos)} every frame; the result may be one refresh
 * behind reality but is never null. Refreshes happen at most once per
 * {@link #REFRESH_INTERVAL_MS} via the injected {@link Refresher}.
 *
 * Entries are dropped after {@link #EVICT_AFTER_MS} without a lookup, checked by a
 * rate-limited sweep once the map grows past {@link #SWEEP_THRESHOLD}.
 *
 * The {@link Refresher} may complete asynchronously and publishes back into the cache entry,
 * so a read can return the previous snapshot while a refresh is still running.
 */
public final class FurnaceContentsCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(SolbeNoClient.MOD_ID);

    /** Minimum interval between server refreshes per block. */
    static final long REFRESH_INTERVAL_MS = 200;
    /** Idle time after which a cache entry is evicted. */
    static final long EVICT_AFTER_MS = 3_000;
    /** Map size above which an opportunistic sweep runs (gated by {@link #SWEEP_INTERVAL_MS}). */
    static final int SWEEP_THRESHOLD = 256;
    /** Minimum interval between opportunistic sweeps — they're O(entries), so rate-limit. */
    static final long SWEEP_INTERVAL_MS = 1_000;

    /**
     * Copies contents for {@code pos} and hands them to {@code callback}, possibly asynchronously.
     */
    @FunctionalInterface
    public interface Refresher {
        void refresh(GlobalPos pos, Consumer<FurnaceSnapshot> callback);
    }

    private static final class Entry {
        /** Last good snapshot or {@link FurnaceSnapshot#EMPTY}; replaced on refresh completion. */
        volatile FurnaceSnapshot snapshot = FurnaceSnapshot.EMPTY;
        /**
         * Long.MIN_VALUE marks "never refreshed". It is tested explicitly in get because now -
         * Long.MIN_VALUE overflows to a negative value and would never count as due.
         */
        volatile long lastRefreshAt = Long.MIN_VALUE;
        /**
         * Written on every lookup. sweep evicts by this value.
         */
        volatile long lastRequestedAt;
        /**
         * Set before the refresher is called and cleared inside its callback, or at once when the
         * refresher throws. A refresher that never calls back leaves this true, and the entry is
         * never refreshed again.
         */
        volatile boolean refreshInFlight;
    }

    private final Refresher refresher;
    private final LongSupplier clock;
    private final ConcurrentHashMap<GlobalPos, Entry> entries = new ConcurrentHashMap<>();
    /**
     * Same sentinel as lastRefreshAt, tested explicitly for the same overflow reason.
     */
    private volatile long lastSweepAt = Long.MIN_VALUE;

    public FurnaceContentsCache(Refresher refresher, LongSupplier clock) {
        this.refresher = refresher;
        this.clock = clock;
    }

    /** Renderer entry point. Never returns null; never throws (errors are logged and yield {@link FurnaceSnapshot#EMPTY}). */
    public FurnaceSnapshot get(GlobalPos pos) {
        try {
            long now = clock.getAsLong();
            // computeIfAbsent creates at most one Entry per position, even when threads race on
            // the first lookup.
            Entry entry = entries.computeIfAbsent(pos, p -> new Entry());
            entry.lastRequestedAt = now;

            boolean due = entry.lastRefreshAt == Long.MIN_VALUE
                    || now - entry.lastRefreshAt >= REFRESH_INTERVAL_MS;
            // Only one in-flight refresh per entry. A benign race (two threads both observe
            // inFlight=false) results in one redundant refresher call, not corruption.
            if (!entry.refreshInFlight && due) {
                entry.refreshInFlight = true;
                try {
                    refresher.refresh(pos, snapshot -> {
                        // A null result is stored as EMPTY, so get never returns null.
                        entry.snapshot = snapshot == null ? FurnaceSnapshot.EMPTY : snapshot;
                        // Timed at completion, not at request, so the 200 ms interval runs from
                        // when the data arrived. A refresh finishing at 1_000 makes the entry due
                        // again at 1_200.
                        entry.lastRefreshAt = clock.getAsLong();
                        // Cleared last, so the snapshot and timestamp are written before another
                        // refresh can begin.
                        entry.refreshInFlight = false;
                    });
                } catch (RuntimeException e) {
                    // No callback will come, so the next lookup may ask again.
                    entry.refreshInFlight = false;
                    throw e;
                }
            }

            // Opportunistic cleanup of entries that are no longer looked up, rate-limited so a
            // large number of furnaces doesn't trigger a sweep every frame.
            if (entries.size() > SWEEP_THRESHOLD
                    && (lastSweepAt == Long.MIN_VALUE || now - lastSweepAt >= SWEEP_INTERVAL_MS)) {
                lastSweepAt = now;
                sweep(now);
            }

            // On the first lookup with an asynchronous refresher, this is still EMPTY.
            return entry.snapshot;
        } catch (Exception e) {
            LOGGER.error("Furnace Peek: cache lookup failed for {}", pos, e);
            return FurnaceSnapshot.EMPTY;
        }
    }

    /** Drops every cached entry. Called on disconnect so a future server gets a clean slate. */
    public void clear() {
        entries.clear();
    }

    /** Current number of cached block positions. */
    int size() {
        return entries.size();
    }

    /**
     * Runs on the caller's thread. The ConcurrentHashMap iterator tolerates concurrent puts and
     * removes without throwing.
     */
    private void sweep(long now) {
        Iterator<Map.Entry<GlobalPos, Entry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            // Strictly greater than: with the last request at 10_000, the entry survives a sweep
            // at 13_000 and is dropped at 13_001.
            if (now - it.next().getValue().lastRequestedAt > EVICT_AFTER_MS) {
                it.remove();
            }
        }
    }
}
