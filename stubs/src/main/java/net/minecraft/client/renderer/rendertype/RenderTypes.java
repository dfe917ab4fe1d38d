// Stand-in for Minecraft's RenderTypes: the render types the mod draws with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    /**
     * Each call builds a new record that is equal by name, whereas Minecraft returns shared
     * instances.
     */
    public static RenderType debugFilledBox() {
        return new RenderType("debug_filled_box");
    }

    public static RenderType lines() {
        return new RenderType("lines");
    }

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout(" + texture + ")");
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent(" + texture + ")");
    }
}
