// Stand-in for Minecraft's IntegratedServer: the server of a singleplayer world.
package net.minecraft.client.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Map<ResourceKey<Level>, ServerLevel> levels, PlayerList playerList) {
        super(levels, playerList);
    }
}
