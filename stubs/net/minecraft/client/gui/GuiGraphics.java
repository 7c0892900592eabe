// Stand-in for Minecraft 1.21.1's GuiGraphics: fills and text, through its pose, drawn into an image of the GUI's size.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/**
 * Draws fills and text into an ARGB image through the current pose transform and records each
 * drawn text. The real GuiGraphics draws to the screen and keeps no such list.
 */
public class GuiGraphics {
    public final BufferedImage image;
    /** Every text drawn, in order. */
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        Vector3f at = at(x, y);
        float scale = pose.last().m00();
        graphics.setFont(font.awtFont.deriveFont(8 * scale));
        if (dropShadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, at.x + scale, at.y + 8 * scale);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, at.x, at.y + 7 * scale);
        return graphics.getFontMetrics().stringWidth(text);
    }

    private Vector3f at(int x, int y) {
        return pose.last().transformPosition(new Vector3f(x, y, 0));
    }
}
