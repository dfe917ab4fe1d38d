package com.solbeno.client;

import net.minecraft.world.item.ItemStack;

/**
 * The smelting and fuel stacks of one furnace, as copied from the integrated server.
 */
public record FurnaceSnapshot(ItemStack smelting, ItemStack fuel) {
    /** Both slots empty: served when nothing can be read. */
    public static final FurnaceSnapshot EMPTY = new FurnaceSnapshot(ItemStack.EMPTY, ItemStack.EMPTY);
}
