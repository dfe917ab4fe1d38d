// Stand-in for Minecraft's LevelRenderState: what a frame of the level was extracted into.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
