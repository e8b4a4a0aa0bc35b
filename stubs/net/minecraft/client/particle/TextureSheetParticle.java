// Stand-in for Minecraft 1.20.1's TextureSheetParticle (the game is not served here): a quad showing a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public void m_108339_(SpriteSet sprites) {
        // The game skips this once the particle is removed; the stub does not.
        this.sprite = sprites.get(f_107224_, f_107225_);
    }
}
