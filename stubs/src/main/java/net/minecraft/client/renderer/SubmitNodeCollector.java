// Stand-in for Minecraft's SubmitNodeCollector: records each submit of a frame instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    /** One submit: its kind, render type, vertex count, text or item id, and where its pose puts it. */
    public record Submit(String kind, RenderType renderType, int vertices, String detail, Vector3f at) {}

    private final List<Submit> submits = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType,
                                     BiConsumer<PoseStack.Pose, VertexConsumer> geometry) {
        VertexConsumer counter = new VertexConsumer();
        geometry.accept(poseStack.last(), counter);
        add("geometry", renderType, counter.vertices(), "", poseStack);
    }

    /** Twelve edges, two vertices each, for a shape's box. */
    public void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType,
                                   int argb, float lineWidth, boolean seeThrough) {
        // Colour, width and see-through are ignored, and any non-empty shape counts 24 vertices;
        // the game draws the shape's real edges.
        add("outline", renderType, shape.isEmpty() ? 0 : 24, "", poseStack);
    }

    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean shadow,
                           Font.DisplayMode mode, int light, int argb, int backgroundArgb, int outlineArgb) {
        // Position, shadow, light and colours are ignored here, unlike the game, which draws with
        // them.
        add("text", new RenderType("text_" + mode.name().toLowerCase(Locale.ROOT)), 4 * text.text().length(),
                text.text(), poseStack);
    }

    public void submitItem(PoseStack poseStack, Item item, int light, int overlay, int outlineArgb) {
        add("item", new RenderType("item"), 0, item.toString(), poseStack);
    }

    public List<Submit> submits() {
        return submits;
    }

    private void add(String kind, RenderType renderType, int vertices, String detail, PoseStack poseStack) {
        submits.add(new Submit(kind, renderType, vertices, detail, poseStack.last().pose().getTranslation(new Vector3f())));
    }
}
