// Stand-in for Minecraft 1.21.1's Font: the GUI font, 8 pixels high.
package net.minecraft.client.gui;

public class Font {
    public final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
}
