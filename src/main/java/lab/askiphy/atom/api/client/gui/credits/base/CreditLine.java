/*
 * Contract for one credits row: getHeight sets the spacing, render draws at centerX, and write and
 * getType serialize the row.
 */
package lab.askiphy.atom.api.client.gui.credits.base;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;

public interface CreditLine {
    int getHeight();

    void render(GuiGraphics g, int centerX, int y, float partialTick);

    void write(FriendlyByteBuf buf);

    byte getType();
}
