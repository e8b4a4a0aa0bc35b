/*
 * Four CreditLine kinds: scaled centered text, a centered image, blank space, and a two-column row
 * split around the center. Each has a constructor that reads a FriendlyByteBuf in exactly the
 * order its write method emits the fields, so the two must change together, and getType returns a
 * distinct byte from 0 to 3.
 */
package lab.askiphy.atom.api.client.gui.credits.base;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Lines {

    /**
     * Single line of text, centered on centerX and scaled about its top-center point.
     */
    public static class Text implements CreditLine {
        private final Component text;
        private final int color;
        private final boolean shadow;
        private final float scale;

        public Text(Component text, int color, boolean shadow, float scale) {
            this.text = text;
            this.color = color;
            this.shadow = shadow;
            this.scale = scale;
        }

        /**
         * Reads component, color, shadow flag and scale, in the same order as write.
         */
        public Text(FriendlyByteBuf buf) {
            this.text = buf.m_130238_();
            this.color = buf.readInt();
            this.shadow = buf.readBoolean();
            this.scale = buf.readFloat();
        }

        @Override
        public int getHeight() {
            // Truncates, so scale 1.5 gives 18 and scale 0.7 gives 8.
            return (int)(12 * scale);
        }

        @Override
        public void render(GuiGraphics g, int centerX, int y, float pt) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(centerX, y, 0);
            g.m_280168_().m_85841_(scale, scale, 1);
            

            // Width is measured unscaled; drawX of -width/2 is scaled along with the text, so it
            // stays centered: width 80 at scale 2 spans centerX-80 to centerX+80.
            int width = Minecraft.m_91087_().f_91062_.m_92852_(text);
            int drawX = -width / 2;
            
            g.m_280614_(Minecraft.m_91087_().f_91062_, text, drawX, 0, color, shadow);
            g.m_280168_().m_85849_();
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.m_130083_(text);
            buf.writeInt(color);
            buf.writeBoolean(shadow);
            buf.writeFloat(scale);
        }

        @Override
        public byte getType() { return 0; }
    }

    /**
     * Texture drawn whole at width by height, centered horizontally.
     */
    public static class Image implements CreditLine {
        private final ResourceLocation texture;
        private final int width;
        private final int height;

        public Image(ResourceLocation texture, int width, int height) {
            this.texture = texture;
            this.width = width;
            this.height = height;
        }

        public Image(FriendlyByteBuf buf) {
            this.texture = buf.m_130281_();
            this.width = buf.readInt();
            this.height = buf.readInt();
        }

        @Override
        public int getHeight() {
            // Adds 5 pixels of space below the image.
            return height + 5;
        }

        @Override
        public void render(GuiGraphics g, int centerX, int y, float pt) {
            RenderSystem.enableBlend();
            // Left edge is centerX - width/2, so width 64 at centerX 160 starts at 128; the
            // texture size is given as width by height, so the whole texture maps onto the area.
            g.m_280163_(texture, centerX - width / 2, y, 0.0F, 0.0F, width, height, width, height);
            RenderSystem.disableBlend();
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.m_130085_(texture);
            buf.writeInt(width);
            buf.writeInt(height);
        }

        @Override public byte getType() { return 1; }
    }

    /**
     * Blank row that only contributes its height; render draws nothing.
     */
    public static class Spacer implements CreditLine {
        private final int height;

        public Spacer(int height) {
            this.height = height;
        }

        public Spacer(FriendlyByteBuf buf) {
            this.height = buf.readInt();
        }

        @Override public int getHeight() { return height; }

        @Override public void render(GuiGraphics g, int centerX, int y, float pt) {

        }

        @Override public void write(FriendlyByteBuf buf) {
            buf.writeInt(height);
        }
        @Override public byte getType() { return 2; }
    }

    public static class TwoColumnText implements CreditLine {
        /**
         * Total space between the columns; each side keeps half of it, 15 pixels, from centerX.
         */
        private static final int DEFAULT_GAP = 30;

        private final Component leftText;
        private final Component rightText;
        private final int colorLeft;
        private final int colorRight;

        public TwoColumnText(Component left, Component right, int colorLeft, int colorRight) {
            this.leftText = left;
            this.rightText = right;
            this.colorLeft = colorLeft;
            this.colorRight = colorRight;
        }

        public TwoColumnText(FriendlyByteBuf buf) {
            this.leftText = buf.m_130238_();
            this.rightText = buf.m_130238_();
            this.colorLeft = buf.readInt();
            this.colorRight = buf.readInt();
        }

        @Override
        public int getHeight() {
            // Fixed at 14 whatever the text length, since the text is not scaled.
            return 12 + 2;
        }

        @Override
        public void render(GuiGraphics g, int centerX, int y, float pt) {
            Font font = Minecraft.m_91087_().f_91062_;

            int centerGap = DEFAULT_GAP / 2;

            int leftWidth = font.m_92852_(leftText);
            // Right-aligns the left text: centerX 200 and width 50 give leftX 135, ending 15
            // before the center, while the right text starts at 215.
            int leftX = centerX - centerGap - leftWidth;
            g.m_280614_(font, leftText, leftX, y, colorLeft, true);

            int rightX = centerX + centerGap;
            g.m_280614_(font, rightText, rightX, y, colorRight, true);
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.m_130083_(leftText);
            buf.m_130083_(rightText);
            buf.writeInt(colorLeft);
            buf.writeInt(colorRight);
        }

        @Override public byte getType() { return 3; }
    }

}
