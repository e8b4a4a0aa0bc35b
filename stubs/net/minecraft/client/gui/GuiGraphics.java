// Stand-in for Minecraft 1.20.1's GuiGraphics (the game is not served here): records each draw, placed by the pose matrix.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final float[] tint = {1, 1, 1, 1};
    private final List<String> drawn = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280246_(float r, float g, float b, float a) {
        tint[0] = r; tint[1] = g; tint[2] = b; tint[3] = a;
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        Vector3f scale = pose.matrix().getScale(new Vector3f());
        drawn.add("image " + texture + " at " + at(x, y) + " size " + Math.round(width * scale.x) + "x" + Math.round(height * scale.y)
                + " uv " + Math.round(u) + "," + Math.round(v) + " " + uWidth + "x" + vHeight + " of " + texWidth + "x" + texHeight
                + " tint " + num(tint[0]) + "," + num(tint[1]) + "," + num(tint[2]) + "," + num(tint[3]) + rotation());
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("string \"" + text.getString() + "\" at " + at(x, y) + " scale " + num(pose.matrix().getScale(new Vector3f()).x)
                + " colour " + String.format("#%06X", ownColour(text, color) & 0xFFFFFF) + rotation());
        // Ignores shadow; the game's drawString returns one more when it draws a shadow.
        return x + font.m_92852_(text);
    }

    /** A colour set in the text's own style is drawn over the one passed in, as the game does. */
    private static int ownColour(Component text, int color) {
        if (text.getStyle().getColor() != null) return text.getStyle().getColor().getValue();
        for (Component sibling : text.getSiblings()) {
            int own = ownColour(sibling, -1);
            if (own != -1) return own;
        }
        return color;
    }

    /** Fills a rectangle from (x0, y0) to (x1, y1) with an ARGB colour (plain name; Screen's background). */
    public void fill(int x0, int y0, int x1, int y1, int argb) {
        // Records the corners as given; the game's fill swaps them so the smaller comes first.
        drawn.add("fill " + at(x0, y0) + " to " + at(x1, y1) + " colour " + String.format("#%08X", argb));
    }

    /** What was drawn since construction, in draw order (plain name, read by the host). */
    public List<String> drawn() {
        return drawn;
    }

    private String at(int x, int y) {
        Vector3f p = pose.matrix().transformPosition(new Vector3f(x, y, 0));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String rotation() {
        Matrix4f m = pose.matrix();
        long degrees = Math.round(Math.toDegrees(Math.atan2(m.m01(), m.m00())));
        return degrees == 0 ? "" : " rotated " + degrees;
    }

    private static String num(float f) {
        return Float.toString(Math.round(f * 100) / 100f);
    }
}
