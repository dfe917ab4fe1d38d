// Stand-in for Minecraft's AbstractFurnaceBlockEntity: slots 0 input, 1 fuel, 2 output.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[3];

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * Only stores; Minecraft's also caps the count and resets cooking on new input.
     */
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
