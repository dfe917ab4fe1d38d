package com.solbeno.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Timed set of highlighted furnace positions plus its in-world visuals: a tinted box,
 *  an outline and a "#rank  Nm" label per marker, drawn while the set has not expired. */
public final class FurnaceHighlighter {

    private static final Logger LOGGER = LoggerFactory.getLogger(SolbeNoClient.MOD_ID);

    /**
     * Added to the caller's clock in show(), so each set lives 60,000 ms from the moment it is
     * shown.
     */
    public static final long DURATION_MS = 60_000L;

    private static final int FACE_ARGB = 0x2E_FF8A2B; // translucent orange
    private static final int EDGE_ARGB = 0xFF_FF8A2B; // opaque orange
    private static final float EDGE_WIDTH = 2.5f;
    /**
     * With INFLATE 0.02 the tint box spans -0.02 to 1.02 in block space, 1.04 blocks per side, so
     * it sits just outside the block's faces.
     */
    private static final float INFLATE = 0.02f;       // overlay slightly larger than block
    // Label floats above the marker block (offset in block space).
    private static final float LABEL_HEIGHT = 1.4f;
    // The glyph scale grows with camera distance so the label keeps a roughly
    // constant on-screen size.
    private static final float LABEL_SCALE = 0.0065f;
    private static final int LABEL_TEXT_ARGB = 0xFFFFFFFF;
    /**
     * Alpha 0x90 gives a translucent black plate behind the white text.
     */
    private static final int LABEL_BG_ARGB = 0x90000000;

    public record Marker(BlockPos pos, int rank) {}
    /**
     * expiresAtMs is an absolute time on the same clock as the nowMs passed to show() and tick().
     */
    public record Active(List<Marker> markers, ResourceKey<Level> dimension, long expiresAtMs) {}

    /**
     * Read once into a local by each reader, so a check and the use that follows see the same set.
     */
    private volatile Active active;

    /**
     * The expiry bound is exclusive: at now == expiresAtMs the set is already inactive. A null set
     * is never active.
     */
    public static boolean isActive(Active set, long now) {
        return set != null && now < set.expiresAtMs();
    }

    /**
     * Replaces any earlier set and restarts the full duration. The list is copied, so later
     * changes to the caller's list do not reach the drawn markers.
     */
    public void show(List<Marker> markers, ResourceKey<Level> dimension, long nowMs) {
        this.active = new Active(List.copyOf(markers), dimension, nowMs + DURATION_MS);
    }

    public void clear() { this.active = null; }

    /**
     * Expiry takes effect only here. draw() does not check the time, so an expired set keeps
     * drawing until the next tick.
     */
    public void tick(long nowMs) {
        try {
            Active s = active;
            if (s != null && !isActive(s, nowMs)) active = null;
        } catch (Exception e) {
            LOGGER.error("Furnace Peek: highlight tick failed", e);
        }
    }

    public void registerRendering() {
        LevelRenderEvents.COLLECT_SUBMITS.register(this::draw);
    }

    private void draw(LevelRenderContext ctx) {
        Active s = active;
        if (s == null) return;
        try {
            Minecraft mc = Minecraft.getInstance();
            // A set drawn in another dimension is skipped but kept, so it shows again on return if
            // it has not expired.
            if (mc.level == null || !mc.level.dimension().equals(s.dimension())) return;
            Vec3 cam = ctx.levelState().cameraRenderState.pos;
            PoseStack matrices = ctx.poseStack();
            for (Marker m : s.markers()) {
                drawOne(ctx, matrices, m, cam);
            }
        } catch (Exception e) {
            // Never let a rendering fault crash the frame loop; drop the set.
            LOGGER.error("Furnace Peek: highlight render failed; clearing highlights", e);
            // Dropping the set stops the same fault from repeating and logging every frame.
            active = null;
        }
    }

    private void drawOne(LevelRenderContext ctx, PoseStack matrices, Marker m, Vec3 cam) {
        BlockPos bp = m.pos();
        // popPose in finally keeps the shared stack balanced even when a submit throws.
        matrices.pushPose();
        try {
            // Geometry after this is in unit block space, with the block's minimum corner at the
            // origin.
            matrices.translate(bp.getX() - cam.x, bp.getY() - cam.y, bp.getZ() - cam.z);

            // Face tint — a custom-geometry submit filling the inflated box.
            int a = (FACE_ARGB >>> 24) & 0xFF, r = (FACE_ARGB >> 16) & 0xFF, g = (FACE_ARGB >> 8) & 0xFF, b = FACE_ARGB & 0xFF;
            ctx.submitNodeCollector().submitCustomGeometry(matrices, RenderTypes.debugFilledBox(),
                    (pose, vc) -> box(pose, vc, -INFLATE, -INFLATE, -INFLATE,
                            1 + INFLATE, 1 + INFLATE, 1 + INFLATE, r, g, b, a));

            // Edge lines around the full block shape.
            ctx.submitNodeCollector().submitShapeOutline(matrices, Shapes.block(),
                    RenderTypes.lines(), EDGE_ARGB, EDGE_WIDTH, false);

            // Receives the corner-translated pose, so the label's own offsets are relative to the
            // block corner.
            drawLabel(ctx, matrices, m, bp, cam);
        } finally {
            matrices.popPose();
        }
    }

    /** Draw the "#rank  Nm" plate at a fixed LABEL_HEIGHT above the marker block, facing the
     *  camera, with the glyph scale grown by camera distance so it keeps a roughly constant
     *  on-screen size. */
    private void drawLabel(LevelRenderContext ctx, PoseStack matrices, Marker m, BlockPos bp, Vec3 cam) {
        // Offset from camera to the label position (block centre + LABEL_HEIGHT).
        double ox = bp.getX() + 0.5 - cam.x;
        // oy measures from the block's base plus LABEL_HEIGHT, where the label sits. The distance
        // in metres is measured to the block centre instead.
        double oy = bp.getY() + LABEL_HEIGHT - cam.y;
        double oz = bp.getZ() + 0.5 - cam.z;
        long meters = Math.round(Math.sqrt(cam.distanceToSqr(
                bp.getX() + 0.5, bp.getY() + 0.5, bp.getZ() + 0.5)));
        // The scale is linear in distance. For example, a label point 10 blocks away gives 10 ×
        // 0.0065 = 0.065 per glyph unit.
        float scale = (float) (Math.sqrt(ox * ox + oy * oy + oz * oz) * LABEL_SCALE);

        Font font = Minecraft.getInstance().font;
        FormattedCharSequence text =
                Component.literal("#" + m.rank() + "  " + meters + "m").getVisualOrderText();

        // The text is drawn at x = -width/2, so it is centred on the block.
        matrices.pushPose();
        try {
            matrices.translate(0.5, LABEL_HEIGHT, 0.5);
            // Turns the plate to face the camera.
            matrices.mulPose(ctx.levelState().cameraRenderState.orientation);
            // Negative y flips the text right-side-up.
            matrices.scale(scale, -scale, scale);
            ctx.submitNodeCollector().submitText(matrices, -font.width(text) / 2f, 0,
                    text, false, Font.DisplayMode.SEE_THROUGH,
                    SolbeNoRenderer.FULL_BRIGHT, LABEL_TEXT_ARGB, LABEL_BG_ARGB, 0);
        } finally {
            matrices.popPose();
        }
    }

    /** Six quads (24 vertices) of an axis-aligned box. */
    private static void box(PoseStack.Pose pose, VertexConsumer vc,
            float x0, float y0, float z0, float x1, float y1, float z1,
            int r, int g, int b, int a) {
        // bottom (y0) and top (y1)
        v(pose, vc, x0, y0, z0, r, g, b, a); v(pose, vc, x1, y0, z0, r, g, b, a);
        v(pose, vc, x1, y0, z1, r, g, b, a); v(pose, vc, x0, y0, z1, r, g, b, a);
        v(pose, vc, x0, y1, z0, r, g, b, a); v(pose, vc, x0, y1, z1, r, g, b, a);
        v(pose, vc, x1, y1, z1, r, g, b, a); v(pose, vc, x1, y1, z0, r, g, b, a);
        // four sides
        v(pose, vc, x0, y0, z0, r, g, b, a); v(pose, vc, x0, y1, z0, r, g, b, a);
        v(pose, vc, x1, y1, z0, r, g, b, a); v(pose, vc, x1, y0, z0, r, g, b, a);
        v(pose, vc, x0, y0, z1, r, g, b, a); v(pose, vc, x1, y0, z1, r, g, b, a);
        v(pose, vc, x1, y1, z1, r, g, b, a); v(pose, vc, x0, y1, z1, r, g, b, a);
        v(pose, vc, x0, y0, z0, r, g, b, a); v(pose, vc, x0, y0, z1, r, g, b, a);
        v(pose, vc, x0, y1, z1, r, g, b, a); v(pose, vc, x0, y1, z0, r, g, b, a);
        v(pose, vc, x1, y0, z0, r, g, b, a); v(pose, vc, x1, y1, z0, r, g, b, a);
        v(pose, vc, x1, y1, z1, r, g, b, a); v(pose, vc, x1, y0, z1, r, g, b, a);
    }

    /**
     * addVertex applies the pose, so the box corners are given in block space.
     */
    private static void v(PoseStack.Pose pose, VertexConsumer vc,
            float x, float y, float z, int r, int g, int b, int a) {
        vc.addVertex(pose, x, y, z).setColor(r, g, b, a);
    }
}
