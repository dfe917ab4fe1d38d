// Stand-in for Minecraft's PlayerList: the server's players and view distance.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final int viewDistance;
    private final List<ServerPlayer> players;

    public PlayerList(int viewDistance, List<ServerPlayer> players) {
        this.viewDistance = viewDistance;
        this.players = players;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public @Nullable ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }
}
