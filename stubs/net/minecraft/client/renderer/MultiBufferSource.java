// Stand-in for Minecraft 1.21.1's MultiBufferSource: the render buffers; the stand-in draws no vertices.
package net.minecraft.client.renderer;

/**
 * Empty here; Minecraft's has getBuffer.
 */
public interface MultiBufferSource {
}
