// Stand-in for Minecraft's VoxelShape: a block's shape, here one box or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class VoxelShape {
    private final @Nullable AABB box;

    VoxelShape(@Nullable AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return box == null;
    }
}
