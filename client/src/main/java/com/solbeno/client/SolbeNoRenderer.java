package com.solbeno.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.GlobalPos;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders a two-slot peek on every furnace face: smelting on top, fuel on the bottom.
 *
 * Items are drawn from their item models; the cached server snapshot drives each slot's
 * render state. Renderer code is exception-tolerant: any throw is logged (rate-limited) and
 * the affected preview is skipped.
 *
 * {@link #extractRenderState} reads the level and the {@link FurnaceContentsCache};
 * {@link #submit} only uses the extracted state.
 */
public class SolbeNoRenderer implements BlockEntityRenderer<FurnaceBlockEntity, SolbeNoRenderState> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SolbeNoClient.MOD_ID);
    /** Fire texture drawn in the lower opening while lit. */
    private static final Identifier FIRE_SPRITE
            = Identifier.withDefaultNamespace("block/fire_0");
    /** White sprite tinted via vertex color for the glows and the tint. */
    private static final Identifier WHITE_SPRITE
            = Identifier.withDefaultNamespace("block/white_concrete");
    /** Furnace front-face texture, used for the lower-opening mask and the lips. */
    private static final Identifier FURNACE_FRONT_SPRITE
            = Identifier.withDefaultNamespace("block/furnace_front");

    /** Vertex shade for the front-texture quads, slightly darker than the face itself. */
    private static final int LIP_SHADE = 0xCC;

    /**
     * Matches the three placement layouts in FurnaceFrontGeometry.placements.
     */
    private static final int MAX_ICONS = 3;

    /** Packed light value for full brightness. */
    static final int FULL_BRIGHT = 0xF000F0;

    /** Minimum time between two logged errors of the same site. */
    private static final long LOG_INTERVAL_MS = 5_000;
    /**
     * Keys are the fixed site names passed to logRateLimited, so the map stays small.
     */
    private static final ConcurrentHashMap<String, Long> LAST_LOGGED_AT = new ConcurrentHashMap<>();

    private final ItemModelResolver itemModelResolver;
    private final FurnaceContentsCache cache;

    public SolbeNoRenderer(BlockEntityRendererProvider.Context context, FurnaceContentsCache cache) {
        this.itemModelResolver = context.itemModelResolver();
        this.cache = cache;
    }

    @Override
    public SolbeNoRenderState createRenderState() {
        return new SolbeNoRenderState();
    }

    @Override
    public void extractRenderState(FurnaceBlockEntity furnace, SolbeNoRenderState state,
                                   float tickProgress, Vec3 cameraPos,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        try {
            // Fills the base state first; lightCoords is then replaced below with the light in
            // front of the face.
            BlockEntityRenderer.super.extractRenderState(furnace, state, tickProgress, cameraPos, crumblingOverlay);

            BlockState blockState = furnace.getBlockState();
            state.lit = blockState.getValue(AbstractFurnaceBlock.LIT);
            state.facing = blockState.getValue(AbstractFurnaceBlock.FACING);

            Level level = furnace.getLevel();
            // Without a level, the slots are cleared but lit and facing stay set, so a lit furnace
            // still gets its backgrounds.
            if (level == null) {
                state.hasSmeltingItem = false;
                state.hasFuelItem = false;
                return;
            }

            // Light the preview with the light of the cell in front of the furnace face.
            state.lightCoords = LightCoordsUtil.getLightCoords(
                    level, furnace.getBlockPos().relative(state.facing));

            // The dimension is part of the key, so the same coordinates in different dimensions
            // are cached separately.
            FurnaceSnapshot snapshot = cache.get(GlobalPos.of(level.dimension(), furnace.getBlockPos()));
            state.hasSmeltingItem = extractItem(state.smeltingItem, snapshot.smelting(), furnace);
            state.hasFuelItem = extractItem(state.fuelItem, snapshot.fuel(), furnace);
            // An empty stack counts 0 and becomes 1; a stack of 64 becomes 3.
            state.smeltingIconCount = Math.clamp(snapshot.smelting().getCount(), 1, MAX_ICONS);
            state.fuelIconCount = Math.clamp(snapshot.fuel().getCount(), 1, MAX_ICONS);
        } catch (Exception e) {
            // After a failure, lit and facing keep whatever value was already assigned.
            state.hasSmeltingItem = false;
            state.hasFuelItem = false;
            logRateLimited("extract", e);
        }
    }

    private boolean extractItem(ItemStackRenderState itemState, ItemStack stack, FurnaceBlockEntity furnace) {
        if (stack.isEmpty()) {
            itemState.clear();
            return false;
        }
        // The seed is the packed block position truncated to its low 32 bits, fixed for each
        // furnace.
        itemModelResolver.updateForTopItem(itemState, stack, ItemDisplayContext.FIXED,
                furnace.getLevel(), null, (int) furnace.getBlockPos().asLong());
        return true;
    }

    @Override
    public void submit(SolbeNoRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        // Return before pushPose when there is nothing to draw, so the pose stack is untouched.
        if (!state.hasSmeltingItem && !state.hasFuelItem && !state.lit) return;

        // Paired with popPose in finally, so a throw never leaves the pose stack unbalanced.
        poseStack.pushPose();
        try {
            poseStack.translate(0.5f, 0f, 0.5f);
            poseStack.mulPose(Axis.YP.rotationDegrees(-state.facing.toYRot()));
            // Move just outside the front face.
            poseStack.translate(0f, 0f, 0.504f);

            // Ordering: lit backgrounds (mask, glow, flame) → icons → tint → lips.
            if (state.lit) submitLitBackgrounds(state, poseStack, collector);
            if (state.hasSmeltingItem) submitIcons(state.smeltingItem, state.smeltingIconCount, state, poseStack, collector,
                    FurnaceFrontGeometry.TOP_OPENING_MIN_Y);
            if (state.hasFuelItem) submitIcons(state.fuelItem, state.fuelIconCount, state, poseStack, collector,
                    FurnaceFrontGeometry.BOTTOM_OPENING_MIN_Y);
            if (state.lit && state.hasFuelItem) submitTint(poseStack, collector);
            // Lips cover the lower edge of each opening that shows icons.
            if (state.hasSmeltingItem) submitLip(poseStack, collector, state.lightCoords,
                    FurnaceFrontGeometry.TOP_OPENING_MIN_Y);
            if (state.hasFuelItem) submitLip(poseStack, collector, state.lightCoords,
                    FurnaceFrontGeometry.BOTTOM_OPENING_MIN_Y);
        } catch (Exception e) {
            logRateLimited("submit", e);
        } finally {
            poseStack.popPose();
        }
    }

    private void submitIcons(ItemStackRenderState itemState, int count, SolbeNoRenderState state,
                             PoseStack poseStack, SubmitNodeCollector collector, float openingMinY) {
        AABB box = itemState.getModelBoundingBox();
        // Slot-fill vanilla icons are pixel-flat (X×Y ≫ Z): use max(X,Y) for fit.
        float extent = (float) Math.max(box.maxX - box.minX, box.maxY - box.minY);
        // A zero or negative extent would divide by zero in the fit scale below, so the icon is
        // skipped.
        if (extent <= 0f) return;

        // One submit of the same item state per placement, each in its own pose.
        for (FurnaceFrontGeometry.IconPlacement p : FurnaceFrontGeometry.placements(count)) {
            poseStack.pushPose();
            try {
                // With a 2-icon scale of 0.85 and an extent of 1: s = 0.3125 × 0.85 / 1 =
                // 0.265625.
                float s = FurnaceFrontGeometry.ICON_SIZE * p.scale() / extent;
                // Horizontal: offset by the model's X-center; vertical: model bottom at the icon bottom line.
                float centerX = (float) (box.minX + box.maxX) / 2f;
                // After the 180° turn, model x maps to −x·s. Adding centerX·s puts the model's
                // centre at dx. Subtracting minY·s puts the model's bottom on the icon bottom
                // line.
                poseStack.translate(p.dx() + centerX * s,
                        FurnaceFrontGeometry.iconBottomY(openingMinY) + p.dy() - (float) box.minY * s,
                        FurnaceFrontGeometry.Z_ICON + p.dz());
                // Turn the item around to face out of the furnace front.
                poseStack.mulPose(Axis.YP.rotationDegrees(180f));
                // Flatten depth so the icon stays close to the face.
                poseStack.scale(s, s, FurnaceFrontGeometry.ICON_DEPTH_SCALE);
                itemState.submit(poseStack, collector, state.lightCoords,
                        OverlayTexture.NO_OVERLAY, 0);
            } finally {
                poseStack.popPose();
            }
        }
    }

    /**
     * Lit-furnace layers: the lower opening re-covered with the front texture, colored glows
     * in both openings, and a full-bright flame centred on the lower opening.
     */
    private void submitLitBackgrounds(SolbeNoRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        // Sprite lookups happen outside the lambdas. A missing atlas throws here and is caught by
        // submit.
        TextureAtlasSprite front = sprite(FURNACE_FRONT_SPRITE);
        TextureAtlasSprite white = sprite(WHITE_SPRITE);
        TextureAtlasSprite fire = sprite(FIRE_SPRITE);
        // The mask uses the cutout type and the glows the translucent type. The alpha in the glow
        // colors only blends under the translucent type.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(TextureAtlas.LOCATION_BLOCKS), (pose, vc) -> {
            try {
                for (Strip s : FurnaceFrontGeometry.BOTTOM_MASK_STRIPS) {
                    texturedQuad(pose, vc, front, s.x0(), s.y0(), s.x1(), s.y1(),
                            FurnaceFrontGeometry.Z_MASK, LIP_SHADE, state.lightCoords);
                }
            } catch (Exception e) {
                logRateLimited("maskQuad", e);
            }
        });
        // Orange glow behind the fuel, fainter glow behind the smelting input.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS), (pose, vc) -> {
            try {
                for (Strip s : FurnaceFrontGeometry.BOTTOM_OPENING_STRIPS) {
                    glowQuad(pose, vc, white, FurnaceFrontGeometry.GLOW_FUEL_ARGB, s, FurnaceFrontGeometry.Z_GLOW);
                }
                for (Strip s : FurnaceFrontGeometry.TOP_OPENING_STRIPS) {
                    glowQuad(pose, vc, white, FurnaceFrontGeometry.GLOW_SMELT_ARGB, s, FurnaceFrontGeometry.Z_GLOW);
                }
            } catch (Exception e) {
                logRateLimited("glowQuad", e);
            }
        });
        // The flame is 0.4375 × 0.25 and centred at y 0.1875. It spans y 0.0625..0.3125, exactly
        // the lower opening's bounds.
        float fw = FurnaceFrontGeometry.FLAME_WIDTH / 2f;
        float fh = FurnaceFrontGeometry.FLAME_HEIGHT / 2f;
        float flameCenterY = FurnaceFrontGeometry.BOTTOM_OPENING_MIN_Y
                + (FurnaceFrontGeometry.BOTTOM_OPENING_MAX_Y - FurnaceFrontGeometry.BOTTOM_OPENING_MIN_Y) / 2f;
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(TextureAtlas.LOCATION_BLOCKS), (pose, vc) -> {
            try {
                // Full-bright so the flame reads at the same intensity at night.
                quad(pose, vc, fire, -fw, flameCenterY - fh, fw, flameCenterY + fh,
                        FurnaceFrontGeometry.Z_FLAME, 0xFF, 0xFF, 0xFF, 0xFF,
                        FULL_BRIGHT);
            } catch (Exception e) {
                logRateLimited("flameQuad", e);
            }
        });
    }

    private void glowQuad(PoseStack.Pose pose, VertexConsumer vc, TextureAtlasSprite white,
                          int argb, Strip s, float z) {
        // Decompose ARGB into per-channel vertex-color ints.
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;
        // Glows ignore world light and stay full bright.
        quad(pose, vc, white, s.x0(), s.y0(), s.x1(), s.y1(), z, r, g, b, a, FULL_BRIGHT);
    }

    /** Translucent tint over the lower opening while lit and holding fuel. */
    private void submitTint(PoseStack poseStack, SubmitNodeCollector collector) {
        TextureAtlasSprite white = sprite(WHITE_SPRITE);
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS), (pose, vc) -> {
            try {
                for (Strip s : FurnaceFrontGeometry.BOTTOM_OPENING_STRIPS) {
                    glowQuad(pose, vc, white, FurnaceFrontGeometry.LIT_TINT_ARGB, s, FurnaceFrontGeometry.Z_TINT);
                }
            } catch (Exception e) {
                logRateLimited("tintQuad", e);
            }
        });
    }

    /**
     * Paints a strip of the furnace front texture from just below the opening's lower edge
     * up to that edge, in front of the icons, so the icons appear to sit inside the opening.
     */
    private void submitLip(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, float openingMinY) {
        TextureAtlasSprite front = sprite(FURNACE_FRONT_SPRITE);
        // For the lower opening: 0.0625 − 0.068359375 − 0.01 = −0.015859375, just below the
        // block's bottom edge.
        float yLo = openingMinY - FurnaceFrontGeometry.LIP_COVER - FurnaceFrontGeometry.LIP_MARGIN;
        float yHi = openingMinY;
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(TextureAtlas.LOCATION_BLOCKS), (pose, vc) -> {
            try {
                // A half-width of 5/16 samples u 0.1875..0.8125, the same texture columns 3..12 as
                // the widest opening strips.
                texturedQuad(pose, vc, front, -FurnaceFrontGeometry.OPENING_HALF_WIDTH, yLo,
                        FurnaceFrontGeometry.OPENING_HALF_WIDTH, yHi,
                        FurnaceFrontGeometry.Z_LIP, LIP_SHADE, lightCoords);
            } catch (Exception e) {
                logRateLimited("lipQuad", e);
            }
        });
    }

    /**
     * Textured quad sampling the sprite at its own face position: u = 0.5 + x, v = 1 − y.
     * Vertex order: first two = bottom edge, last two = top edge.
     */
    private static void texturedQuad(PoseStack.Pose pose, VertexConsumer vc, TextureAtlasSprite sprite,
                                     float x0, float y0, float x1, float y1, float z,
                                     int shade, int light) {
        // sprite.getU/getV interpolate between the sprite corners for u/v in [0, 1].
        vertex(pose, vc, x0, y0, z, sprite.getU(0.5f + x0), sprite.getV(1f - y0), shade, shade, shade, 0xFF, light);
        vertex(pose, vc, x1, y0, z, sprite.getU(0.5f + x1), sprite.getV(1f - y0), shade, shade, shade, 0xFF, light);
        vertex(pose, vc, x1, y1, z, sprite.getU(0.5f + x1), sprite.getV(1f - y1), shade, shade, shade, 0xFF, light);
        vertex(pose, vc, x0, y1, z, sprite.getU(0.5f + x0), sprite.getV(1f - y1), shade, shade, shade, 0xFF, light);
    }

    /**
     * getAtlasOrThrow throws if the blocks atlas is missing. Every caller runs inside a try.
     */
    private static TextureAtlasSprite sprite(Identifier id) {
        // Looks the sprite up in the blocks atlas.
        return Minecraft.getInstance().getAtlasManager()
                .getAtlasOrThrow(AtlasIds.BLOCKS).getSprite(id);
    }

    private static void quad(PoseStack.Pose pose, VertexConsumer vc, TextureAtlasSprite sprite,
                             float x0, float y0, float x1, float y1, float z,
                             int r, int g, int b, int a, int light) {
        // Unlike texturedQuad, this stretches the whole sprite over the quad. V1 sits on the
        // bottom edge, so the sprite stays upright.
        vertex(pose, vc, x0, y0, z, sprite.getU0(), sprite.getV1(), r, g, b, a, light);
        vertex(pose, vc, x1, y0, z, sprite.getU1(), sprite.getV1(), r, g, b, a, light);
        vertex(pose, vc, x1, y1, z, sprite.getU1(), sprite.getV0(), r, g, b, a, light);
        vertex(pose, vc, x0, y1, z, sprite.getU0(), sprite.getV0(), r, g, b, a, light);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer vc, float x, float y, float z,
                               float u, float v, int r, int g, int b, int a, int light) {
        // The normal is fixed at +Z in pose space, pointing out of the furnace front.
        vc.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setLight(light)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setNormal(pose, 0f, 0f, 1f);
    }

    /**
     * Per-site rate-limit. The renderer runs every frame for every furnace, so a path that
     * keeps throwing would otherwise flood the log.
     */
    private static void logRateLimited(String site, Exception e) {
        long now = System.currentTimeMillis();
        Long last = LAST_LOGGED_AT.get(site);
        // The check and the put are separate steps, so failures on two threads at once can each
        // log.
        if (last == null || now - last >= LOG_INTERVAL_MS) {
            LAST_LOGGED_AT.put(site, now);
            LOGGER.error("Furnace Peek: {} failed; affected previews skipped", site, e);
        }
    }
}
