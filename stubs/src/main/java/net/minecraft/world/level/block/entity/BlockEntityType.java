// Stand-in for Minecraft's BlockEntityType: identifies a kind of block entity.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T extends BlockEntity> {}
