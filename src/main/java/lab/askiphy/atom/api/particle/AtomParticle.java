package lab.askiphy.atom.api.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * <h2>Atom Engine Particle Class</h2>
 * <p>A custom particle implementation that supports advanced physics and visual effects.</p>
 * <p>This class extends the vanilla {@link TextureSheetParticle} to provide:</p>
 * <ul>
 * <li><b>Lifecycle Management:</b> Smooth fading in and out of alpha and scale over time.</li>
 * <li><b>Physics:</b> Gravity and friction integration for realistic movement.</li>
 * <li><b>Rendering:</b> Configurable fullbright (glowing) and rotation (spin).</li>
 * </ul>
 *
 * <p>Particles are typically spawned using the fluent {@link lab.askiphy.atom.api.registry.builder.AtomParticleBuilder AtomParticleBuilder} <br>
 * or registered via {@link lab.askiphy.atom.api.registry.AtomRegistry AtomRegistry#createParticle(String)}.</p>
 */
public class AtomParticle extends TextureSheetParticle {

    /**
     * Visual and physical properties for a Particle.
     *
     * @param r Red color component (0.0 to 1.0)
     * @param g Green color component (0.0 to 1.0)
     * @param b Blue color component (0.0 to 1.0)
     * @param alphaStart Initial opacity
     * @param alphaEnd Final opacity (usually 0 for fade-out)
     * @param scaleStart Initial size
     * @param scaleEnd Final size (usually 0 for shrink-out or larger for explosion)
     * @param lifetime Number of ticks the particle exists
     * @param gravity Downward acceleration force
     * @param friction Drag/slow-down factor (0.0 - 1.0)
     * @param spinSpeed Radians to rotate per tick
     * @param hasPhysics True if the particle interacts with block collisions
     * @param glowing True if the particle ignores lighting (Light Level 15)
     * @param renderOnTop True if the particle should render over other blocks
     */
    public record ParticleData(
            float r, float g, float b,
            float alphaStart, float alphaEnd,
            float scaleStart, float scaleEnd,
            int lifetime,
            float gravity,
            float friction,
            float spinSpeed,
            boolean hasPhysics,
            boolean glowing,
            boolean renderOnTop
    ) {}

    /**
     * Kept for the particle's whole life, because each tick re-reads the start and end values to
     * interpolate alpha and scale.
     */
    private final ParticleData data;
    private final SpriteSet sprites;

    /**
     * The record is shared by every particle made from one factory, so it is read here and never
     * changed.
     */
    protected AtomParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet, ParticleData data) {
        // <i>Constructor:</i> Initializes position, velocity, and texture.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = spriteSet;
        this.data = data;

        //<i>Color Setup:</i> Apply base RGB and Alpha.
        this.f_107227_ = data.r;
        this.f_107228_ = data.g;
        this.f_107229_ = data.b;
        this.f_107230_ = data.alphaStart;

        //<i>Size Setup:</i> Set initial size based on config.
        this.f_107663_ = data.scaleStart;

        // <i>Lifecycle Setup:</i> Apply lifetime and physics flags.
        this.f_107225_ = data.lifetime;
        // Gravity is not applied by the superclass, because the tick method below replaces it; it
        // is read again there as 0.04 per tick times this value.
        this.f_107226_ = data.gravity;
        this.f_172258_ = data.friction;
        this.f_107219_ = data.hasPhysics;

        // <i>Rotation Setup:</i> Initialize random rotation and spin.
        this.f_107204_ = this.f_107231_ = (float) (Math.random() * Math.PI * 2);

        // <i>Sprite Setup:</i> Select the initial frame.
        this.m_108339_(spriteSet);
    }

    // --- Lifecycle & Physics ---

    @Override
    public void m_5989_() {
        // <i>Tick Update:</i> Manages movement, physics, and fading logic.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment compares the age before it grows, so a particle with lifetime 20
        // ticks through ages 1 to 20 and is removed on the tick after that.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // Picks a frame from the sprite set based on age, so a multi-frame texture animates
            // over the lifetime.
            this.m_108339_(this.sprites);

            // <i>Visual Interpolation:</i> Lerp alpha and scale over lifetime.
            float progress = (float) this.f_107224_ / this.f_107225_;
            // Example: with scale 0.2 to 0.0 over 20 ticks, at age 10 the progress is 0.5 and the
            // scale is 0.1.
            this.f_107663_ = data.scaleStart + (data.scaleEnd - data.scaleStart) * progress;
            this.f_107230_ = data.alphaStart + (data.alphaEnd - data.alphaStart) * progress;

            // <i>Rotation:</i> Update roll angle.
            this.f_107204_ = this.f_107231_;
            this.f_107231_ += data.spinSpeed;

            // Gravity is applied before the move, so it already affects this tick's step; a
            // negative value makes the particle rise.
            this.f_107216_ -= 0.04 * this.f_107226_;
            // When hasPhysics is true the move is cut short by block collisions; otherwise the
            // particle passes through blocks.
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

            // <i>Friction:</i> Slow down movement over time.
            this.f_107215_ *= this.f_172258_;
            this.f_107216_ *= this.f_172258_;
            this.f_107217_ *= this.f_172258_;

            // The extra 0.7 horizontal damping applies only while the particle is on the ground,
            // so it slides to a stop; vertical speed is left alone.
            if (this.f_107218_) {
                this.f_107215_ *= 0.7D;
                this.f_107217_ *= 0.7D;
            }
        }
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        // <i>Render Setup:</i> Use the standard transparent particle sheet.
        // <i>Note:</i> Could add data.renderOnTop logic here for custom RenderTypes.
        return ParticleRenderType.f_107431_;
    }

    /**
     * Overrides the light packed int to force max brightness if 'glowing' is enabled.
     */
    @Override
    public int m_6355_(float partialTick) {
        // Only this flag is checked here; renderOnTop in the record does not affect rendering.
        if (data.glowing) {
            // <i>Fullbright:</i> Return max block light (15) and max sky light (15)
            // packed into a single integer (240, 240).
            return 15728880;
        }
        return super.m_6355_(partialTick);
    }

    // --- Factory ---

    /**
     * Creates AtomParticle instances from a sprite set and the particle's configured data.
     */
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        /**
         * One factory per particle type holds the sprite set and data, and every particle it
         * spawns shares them.
         */
        private final SpriteSet sprites;
        private final ParticleData data;

        public Factory(SpriteSet sprites, ParticleData data) {
            this.sprites = sprites;
            this.data = data;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The particle type argument is ignored, so all spawns of this type get identical
            // settings, with only position and speed varying.
            return new AtomParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, data);
        }
    }
}
