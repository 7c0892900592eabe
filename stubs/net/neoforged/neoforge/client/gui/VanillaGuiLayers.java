// Stand-in for NeoForge 21.1's VanillaGuiLayers: the names of some vanilla GUI layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.parse("crosshair");
    public static final ResourceLocation HOTBAR = ResourceLocation.parse("hotbar");
    public static final ResourceLocation CHAT = ResourceLocation.parse("chat");
    public static final List<ResourceLocation> ORDER = List.of(CROSSHAIR, HOTBAR, CHAT);
}
