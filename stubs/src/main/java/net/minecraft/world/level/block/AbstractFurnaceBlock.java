// Stand-in for Minecraft's AbstractFurnaceBlock: the furnace's block state properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public final class AbstractFurnaceBlock {
    public static final Property<Boolean> LIT = new Property<>("lit");
    public static final Property<Direction> FACING = new Property<>("facing");

    private AbstractFurnaceBlock() {}
}
