// Stand-in for Minecraft's MinecraftServer: its levels, players and task queue.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Here execute always queues; Minecraft's server runs a task at once when called on its own
 * thread.
 */
public class MinecraftServer extends BlockableEventLoop {
    private final Map<ResourceKey<Level>, ServerLevel> levels;
    private final PlayerList playerList;

    public MinecraftServer(Map<ResourceKey<Level>, ServerLevel> levels, PlayerList playerList) {
        this.levels = levels;
        this.playerList = playerList;
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
