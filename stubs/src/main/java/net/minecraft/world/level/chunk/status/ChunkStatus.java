// Stand-in for Minecraft's ChunkStatus: how far a chunk is generated.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    FULL
}
