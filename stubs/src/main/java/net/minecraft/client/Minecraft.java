// Stand-in for Minecraft's client: the level, player and font it shows, its server and its task queue.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Minecraft extends BlockableEventLoop {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable Level level;
    public @Nullable LocalPlayer player;
    public final Font font = new Font();
    private final AtlasManager atlasManager = new AtlasManager();
    private @Nullable IntegratedServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Null when not in a singleplayer world. */
    public @Nullable IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(@Nullable IntegratedServer server) {
        this.singleplayerServer = server;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }
}
