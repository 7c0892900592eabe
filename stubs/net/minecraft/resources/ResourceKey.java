// Stand-in for Minecraft 1.21.1's ResourceKey: names a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
