// Stand-in for Minecraft 1.20.1's Particle (the game is not served here): a client particle that ages, falls,
// slows and stops on the flat ground.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

public abstract class Particle {
    protected final ClientLevel level;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected int f_107224_;
    protected int f_107225_ = 20;
    protected float f_107226_;
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected float f_107231_, f_107204_;
    protected float f_172258_ = 0.98f;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        // The game also cuts sideways speed by 0.7 when grounded; not here.
        f_107217_ *= f_172258_;
    }

    public void m_107274_() { removed = true; }

    public boolean isAlive() { return !removed; }

    /** Moves by the given amounts; with physics the ground stops a fall and the particle lands. */
    public void m_6257_(double dx, double dy, double dz) {
        double allowed = dy;
        // The game tests block shapes, not one ground height.
        if (f_107219_ && f_107213_ + dy < Level.GROUND) {
            allowed = Math.min(0, Level.GROUND - f_107213_);
            f_107216_ = 0;
        }
        f_107218_ = f_107219_ && dy != allowed && dy < 0;
        f_107212_ += dx;
        f_107213_ += allowed;
        f_107214_ += dz;
    }

    public abstract ParticleRenderType m_7556_();

    /** Daylight on the open flat world: sky light 15, block light 0. */
    public int m_6355_(float partialTick) { return 15 << 20; }
}
