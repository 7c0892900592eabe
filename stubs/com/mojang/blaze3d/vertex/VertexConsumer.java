// Stand-in for Minecraft 1.21.1's VertexConsumer: where a renderer's vertices go; the stand-in draws no vertices.
package com.mojang.blaze3d.vertex;

/**
 * Empty here; Minecraft's declares the vertex methods.
 */
public interface VertexConsumer {
}
