// Stand-in for Minecraft's VertexConsumer: draws nothing, counts the vertices it is given.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
    private int vertices;

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    /**
     * Color is dropped here; the game's consumer writes it into each vertex.
     */
    public VertexConsumer setColor(int r, int g, int b, int a) {
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    public VertexConsumer setLight(int packedLight) {
        return this;
    }

    public VertexConsumer setOverlay(int packedOverlay) {
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }

    public int vertices() {
        return vertices;
    }
}
