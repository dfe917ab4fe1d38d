// Stand-in for Minecraft's LightCoordsUtil: packed light, full sky light except inside a solid block.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class LightCoordsUtil {
    /** Block and sky light both 15. */
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightCoordsUtil() {}

    private static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int getLightCoords(Level level, BlockPos pos) {
        return pack(0, level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP) ? 0 : 15);
    }
}
