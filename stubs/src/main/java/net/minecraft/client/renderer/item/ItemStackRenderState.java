// Stand-in for Minecraft's ItemStackRenderState: the item model to draw, submitted as one item submit.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class ItemStackRenderState {
    private static final AABB NONE = new AABB(0, 0, 0, 0, 0, 0);

    @Nullable Item item;
    AABB box = NONE;

    public void clear() {
        item = null;
        box = NONE;
    }

    /**
     * This stub returns a zero-size box unless one was set, while Minecraft computes the box from
     * the models of the item's layers.
     */
    public AABB getModelBoundingBox() {
        return box;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineArgb) {
        if (item != null) collector.submitItem(poseStack, item, light, overlay, outlineArgb);
    }
}
