/*
 * Scrolls CreditLine rows upward from the bottom edge, draws only the rows on screen, and closes
 * once all of them have passed the top; closing runs the callback before the superclass handling.
 */
package lab.askiphy.atom.api.client.gui.credits;

import java.util.List;

import lab.askiphy.atom.api.client.gui.credits.base.CreditLine;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class CreditsScreen extends Screen {

    private final List<CreditLine> lines;
    private final Runnable onCloseCallback;

    private float scrollSpeed = 0.5f;
    private float currentScroll = 0;
    private int totalContentHeight = 0;
    private float prevScroll = 0;

    public CreditsScreen(List<CreditLine> lines, Runnable onClose) {
        super(Component.m_237119_());
        this.lines = lines;
        this.onCloseCallback = onClose;


        // Content height is summed once here, so the close point in m_86600_ uses the row heights
        // from construction.
        for (CreditLine line : lines) {
            totalContentHeight += line.getHeight();
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280039_(g);

        // Interpolates between the last two tick positions; prevScroll 10, currentScroll 10.5 and
        // partialTick 0.4 give 10.2.
        float smoothScroll = prevScroll + (currentScroll - prevScroll) * partialTick;

        float startY = this.f_96544_ - smoothScroll;

        int centerX = this.f_96543_ / 2;

        float currentY = startY;

        for (CreditLine line : lines) {

            // Rows wholly above 0 or below f_96544_ are not drawn, but currentY still advances
            // past them.
            if (currentY + line.getHeight() > 0 && currentY < this.f_96544_) {
                line.render(g, centerX, (int)Math.floor(currentY), partialTick);
            }

            currentY += line.getHeight();
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        prevScroll = currentScroll;


        // When m_96637_() is true, each tick moves 2.5 instead of 0.5.
        float speedMultiplier = m_96637_() ? 5.0f : 1.0f;
        currentScroll += scrollSpeed * speedMultiplier;


        // Closes when the bottom of the last row is above 0: with content 200 and f_96544_ 240 at
        // 0.5 per tick, that happens on tick 881.
        if (currentScroll > totalContentHeight + this.f_96544_) {
            this.m_7379_();
        }
    }

    @Override
    public void m_7379_() {
        if (onCloseCallback != null) onCloseCallback.run();
        super.m_7379_();
    }
}
