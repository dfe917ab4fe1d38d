// Stand-in for Minecraft's TextureAtlas: sprites side by side in one texture.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");

    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(List<Identifier> spriteIds) {
        float width = 1f / spriteIds.size();
        for (int i = 0; i < spriteIds.size(); i++) {
            sprites.put(spriteIds.get(i), new TextureAtlasSprite(i * width, (i + 1) * width, 0f, 1f));
        }
    }

    /**
     * An unknown id gives null here; Minecraft returns the missing sprite.
     */
    public TextureAtlasSprite getSprite(Identifier id) {
        return sprites.get(id);
    }
}
