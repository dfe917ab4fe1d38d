// Stand-in for Minecraft's AtlasManager: the blocks atlas with the sprites this world's resources hold.
package net.minecraft.client.renderer.texture;

import java.util.List;
import java.util.Map;

import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    /**
     * Only three fixed sprites here; the game's blocks atlas holds all loaded block sprites.
     */
    private final Map<Identifier, TextureAtlas> atlases = Map.of(AtlasIds.BLOCKS, new TextureAtlas(List.of(
            Identifier.withDefaultNamespace("block/fire_0"),
            Identifier.withDefaultNamespace("block/white_concrete"),
            Identifier.withDefaultNamespace("block/furnace_front"))));

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        TextureAtlas atlas = atlases.get(id);
        if (atlas == null) throw new IllegalStateException("Atlas " + id + " is not loaded");
        return atlas;
    }
}
