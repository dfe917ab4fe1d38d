// Stand-in for Minecraft's Level: one flat dimension's blocks and block entities, loaded around the player.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Level {
    private final ResourceKey<Level> dimension;
    /** The block at a position that no setBlock has changed. */
    private final Function<BlockPos, BlockState> terrain;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Where the player stands in this level, kept by the host; null while the player is elsewhere. */
    public @Nullable Vec3 viewer;
    /** Chunks within this many of the viewer's chunk are loaded. */
    public int viewDistance = 10;

    public Level(ResourceKey<Level> dimension, Function<BlockPos, BlockState> terrain) {
        this.dimension = dimension;
        this.terrain = terrain;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, terrain.apply(pos));
    }

    /** Replaces the block, and drops the block entity that stood there. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return viewer != null
                && Math.abs(chunkX - SectionPos.blockToSectionCoord(viewer.x)) <= viewDistance
                && Math.abs(chunkZ - SectionPos.blockToSectionCoord(viewer.z)) <= viewDistance;
    }

    /** The chunk if it is loaded, else null; chunks are never loaded on request here. */
    public @Nullable LevelChunk getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        if (!hasChunk(chunkX, chunkZ)) return null;
        Map<BlockPos, BlockEntity> inChunk = new HashMap<>();
        blockEntities.forEach((pos, blockEntity) -> {
            if (SectionPos.blockToSectionCoord(pos.getX()) == chunkX && SectionPos.blockToSectionCoord(pos.getZ()) == chunkZ) {
                inChunk.put(pos, blockEntity);
            }
        });
        return new LevelChunk(inChunk);
    }
}
