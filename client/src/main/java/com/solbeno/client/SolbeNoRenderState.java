package com.solbeno.client;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

/**
 * Per-BE snapshot of what the renderer needs to paint a single furnace's preview.
 * Filled during extraction so {@code submit} works only from this state.
 */
public class SolbeNoRenderState extends BlockEntityRenderState {
    /**
     * These states are reused between extractions. extractItem clears them when a slot is empty.
     */
    public final ItemStackRenderState smeltingItem = new ItemStackRenderState();
    public final ItemStackRenderState fuelItem = new ItemStackRenderState();
    public boolean hasSmeltingItem;
    public boolean hasFuelItem;
    /** Number of slot copies to render (1 = centered, 2 = side by side, 3 = two plus one above). */
    public int smeltingIconCount = 1;
    public int fuelIconCount = 1;
    /** Whether the furnace is currently lit. */
    public boolean lit;
    /** Furnace facing — needed by the renderer to map model-space orientation onto the world face plane. */
    public Direction facing = Direction.NORTH;
}
