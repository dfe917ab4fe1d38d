// Stand-in for Minecraft's BlockEntityTypes: the block entity kinds the mod names.
package net.minecraft.world.level.block.entity;

public final class BlockEntityTypes {
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>();

    private BlockEntityTypes() {}
}
