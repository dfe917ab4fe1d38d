package com.solbeno.client;

/**
 * Static geometry for the quads the renderer places on the furnace face. Units are blocks;
 * X is centred on the face (−0.5..0.5) and Y runs up from the block bottom (0..1). The
 * renderer moves to the face centre, rotates by the furnace facing and pushes out to
 * {@code z = 0.504}, just outside the front face; the Z values here are offsets from that plane.
 */
public final class FurnaceFrontGeometry {
    /**
     * Holds constants only; never instantiated.
     */
    private FurnaceFrontGeometry() {}

    /**
     * Converts a span of front-texture pixels (columns {@code xStart} up to but excluding
     * {@code xEndExcl}, row {@code textureRow} counted from the top) into a face-space strip:
     * X = (textureX − 8) / 16 maps texture columns 0..16 to −0.5..0.5, and texture row r
     * covers Y = (15 − r) / 16 .. (16 − r) / 16.
     */
    private static Strip row(int xStart, int xEndExcl, int textureRow) {
        // For example, row(5, 11, 11) gives x −0.1875..0.1875 and y 0.25..0.3125.
        return new Strip((xStart - 8) / 16.0f, (15 - textureRow) / 16.0f,
                (xEndExcl - 8) / 16.0f, (16 - textureRow) / 16.0f);
    }

    /**
     * Lower opening — front-face pixel rows 11..14, one strip per row:
     * <pre>
     *   r11 : c5..10
     *   r12 : c4..11
     *   r13 : c3..12
     *   r14 : c3..12
     * </pre>
     */
    public static final Strip[] BOTTOM_OPENING_STRIPS = {
            row(5, 11, 11),
            row(4, 12, 12),
            row(3, 13, 13),
            row(3, 13, 14),
    };

    /**
     * Upper opening — front-face pixel rows 3..6, widening downward; row 6 only covers its
     * two side spans.
     * <pre>
     *   r3 : c5..10   (narrowest)
     *   r4 : c4..11
     *   r5 : c3..12
     *   r6 left: c3..4
     *   r6 right: c11..12
     * </pre>
     */
    public static final Strip[] TOP_OPENING_STRIPS = {
            row(5, 11, 3),
            row(4, 12, 4),
            row(3, 13, 5),
            row(3, 5, 6),
            row(11, 13, 6),
    };

    /**
     * Lower opening rows 11..15, re-covered with the furnace front texture as the base the
     * lit glow and flame are drawn over.
     */
    public static final Strip[] BOTTOM_MASK_STRIPS = {
            row(5, 11, 11), row(4, 12, 12), row(3, 13, 13), row(3, 13, 14), row(3, 13, 15),
    };

    /** Flame quad face-space dimensions. */
    public static final float FLAME_WIDTH = 7f / 16f;
    public static final float FLAME_HEIGHT = 4f / 16f;

    /** Depth scale applied to item-renderer geometry along model-space Z before submit. */
    public static final float ICON_DEPTH_SCALE = 1f / 100f;
    /** Largest expected icon model half-depth (model units). */
    public static final float MODEL_MAX_HALF_DEPTH = 0.25f;

    /**
     * Offset, depth offset and scale of each icon copy when a slot shows one to three icons.
     */
    public record IconPlacement(float dx, float dy, float dz, float scale) {}

    private static final IconPlacement[] ONE = {
            new IconPlacement(0f, 0f, 0f, 1f),
    };
    /**
     * The second copy sits 0.001 further forward so the two copies have a fixed depth order where
     * they overlap.
     */
    private static final IconPlacement[] TWO = {
            new IconPlacement(-0.07f, 0f, 0f, 0.85f),
            new IconPlacement(0.07f, 0f, 0.001f, 0.85f),
    };
    /**
     * The third copy is raised by 0.05 and sits furthest forward, drawn over the lower pair.
     */
    private static final IconPlacement[] THREE = {
            new IconPlacement(-0.075f, 0f, 0f, 0.72f),
            new IconPlacement(0.075f, 0f, 0.001f, 0.72f),
            new IconPlacement(0f, 0.05f, 0.004f, 0.72f),
    };

    /**
     * Counts of 0 or below fall back to one icon, and anything from 3 up uses three. The returned
     * arrays are shared, so callers must not modify them.
     */
    public static IconPlacement[] placements(int count) {
        if (count <= 1) return ONE;
        if (count == 2) return TWO;
        return THREE;
    }

    public static final float TOP_OPENING_MIN_Y = 0.5625f;         // pixels 9..13 → y 0.5625..0.8125
    public static final float TOP_OPENING_MAX_Y = 0.8125f;
    public static final float BOTTOM_OPENING_MIN_Y = 0.0625f;      // pixels 1..5 → y 0.0625..0.3125
    public static final float BOTTOM_OPENING_MAX_Y = 0.3125f;
    /** Half-width of the lip quad drawn over each opening. */
    public static final float OPENING_HALF_WIDTH = 5f / 16f;
    /** Face-space size an icon is scaled to fit. */
    public static final float ICON_SIZE = 5f / 16f;
    /** How far below an opening's lower edge the lip reaches and the icons start. */
    public static final float LIP_COVER = 0.068359375f;
    /** Extra lip height below {@link #LIP_COVER}. */
    public static final float LIP_MARGIN = 1f / 100f;
    /** Offset of 1/250 block in front of a plane. */
    public static final float FACE_OFFSET = 1f / 250f;
    /** Depth of the lower-opening mask quads. */
    public static final float Z_MASK = 0f;
    /** Depth of the glow quads, just in front of the mask. */
    public static final float Z_GLOW = 0.001f;
    /** Flame sits just in front of the glow. */
    public static final float Z_FLAME = 0.0015f;
    /**
     * Icon depth is scaled by ICON_DEPTH_SCALE, so a model half-depth of 0.25 spans ±0.0025. The
     * frontmost copy reaches 0.003 + 0.004 + 0.0025 = 0.0095, still behind Z_TINT at 0.0115.
     */
    public static final float Z_ICON = 0.003f;
    /** Tint sits in front of the icons. */
    public static final float Z_TINT = 0.0115f;
    /** Lips sit in front of every other layer. */
    public static final float Z_LIP = 0.013f;

    /** Tint laid over the lower opening while lit and holding fuel. */
    public static final int LIT_TINT_ARGB = 0x40FF3C14; // 25% alpha

    /** Glow color behind the fuel slot while lit. */
    public static final int GLOW_FUEL_ARGB = 0x59FF4A1E; // 35% alpha orange

    /** Glow color behind the smelting slot while lit. */
    public static final int GLOW_SMELT_ARGB = 0x30FF4A1E; // 19% alpha orange

    /** Bottom edge for icons in an opening: {@link #LIP_COVER} below the opening's lower edge. */
    public static float iconBottomY(float openingMinY) {
        // For the upper opening: 0.5625 − 0.068359375 = 0.494140625.
        return openingMinY - LIP_COVER;
    }
}
