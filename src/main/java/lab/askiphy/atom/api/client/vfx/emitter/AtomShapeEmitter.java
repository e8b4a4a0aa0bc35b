/*
 * Turns geometric shapes into particle spawns around a fixed center. Fluent setters store the
 * particle type, base velocity, velocity jitter, count per point and a noise field. The draw and
 * fill methods compute positions from center and their own arguments and pass each one to spawn(),
 * which reads that shared state at call time, so configure the emitter before drawing. spawn() is
 * the single output point that subclasses override to change what happens at a position, while
 * drawBurst() calls the server level directly and stay() repeats drawing on this same instance
 * through VFXScheduler.
 */
package lab.askiphy.atom.api.client.vfx.emitter;

import java.util.Random;
import java.util.function.Consumer;

import lab.askiphy.atom.api.client.vfx.base.VFXScheduler;
import lab.askiphy.atom.api.math.AtomMath;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Declarative particle shape builder (circles, tornadoes, hearts, atoms and more).
 * Works on both the server and the client.
 */
public class AtomShapeEmitter {

    /**
     * A scale of 0, the default, turns the displacement off; otherwise each axis moves by up to
     * scale, and speed 1 advances the field's phase by 2 radians per second.
     */
    public AtomShapeEmitter noise(double scale, double speed) {
        this.noiseScale = scale;
        this.noiseSpeed = speed;
        return this;
    }

    private final Level level;
    private ParticleOptions particle;
    private final Vec3 center;
    /**
     * One generator shared by the fills, bursts, lightning and velocity jitter.
     */
    private final Random random = new Random();

    private double speedX = 0, speedY = 0, speedZ = 0;
    /**
     * Width of the random range added to each velocity axis: 0.2 gives offsets in [-0.1, 0.1).
     */
    private double speedRandomness = 0;

    /**
     * How many particles spawn() emits at each position, each with its own jitter.
     */
    private int countPerPoint = 1;
    private double noiseScale = 0.0;
    private double noiseSpeed = 0.0;

    protected AtomShapeEmitter(Level level, ParticleOptions particle, Vec3 center) {
        this.level = level;
        this.particle = particle;
        this.center = center;
    }

    public static AtomShapeEmitter create(Level level, ParticleOptions particle, Vec3 center) {
        return new AtomShapeEmitter(level, particle, center);
    }

    public AtomShapeEmitter setParticle(ParticleOptions newParticle) {
        this.particle = newParticle;
        return this;
    }

    public ParticleOptions getParticle() {
        return this.particle;
    }

    public AtomShapeEmitter velocity(double x, double y, double z) {
        this.speedX = x;
        this.speedY = y;
        this.speedZ = z;
        return this;
    }

    public AtomShapeEmitter randomness(double amount) {
        this.speedRandomness = amount;
        return this;
    }

    public AtomShapeEmitter count(int count) {
        this.countPerPoint = count;
        return this;
    }

    public void drawLine(Vec3 target, double step) {
        // Samples start at center with i = 0, step, 2*step ... while i < distance, so the target
        // itself is not spawned: distance 1 and step 0.25 give 4 points.
        double distance = center.m_82554_(target);
        Vec3 direction = target.m_82546_(center).m_82541_();

        for (double i = 0; i < distance; i += step) {
            Vec3 pos = center.m_82549_(direction.m_82490_(i));
            spawn(pos);
        }
    }

    public void fillBox(Vec3 size, int count) {
        for (int i = 0; i < count; i++) {
            // size is the full extent per axis, so points fall within half of it on each side of
            // center.
            double x = (random.nextDouble() - 0.5) * size.f_82479_;
            double y = (random.nextDouble() - 0.5) * size.f_82480_;
            double z = (random.nextDouble() - 0.5) * size.f_82481_;
            spawn(center.m_82520_(x, y, z));
        }
    }

    public void fillSphere(double radius, int count) {
        for (int i = 0; i < count; i++) {
            // Cube root keeps the points evenly spread through the volume
            double r = radius * Math.cbrt(random.nextDouble());
            double theta = random.nextDouble() * 2 * Math.PI;
            // acos(2u - 1) makes directions uniform over the sphere instead of crowding them at
            // the poles.
            double phi = Math.acos(2 * random.nextDouble() - 1);

            double x = r * Math.sin(phi) * Math.cos(theta);
            double y = r * Math.sin(phi) * Math.sin(theta);
            double z = r * Math.cos(phi);

            spawn(center.m_82520_(x, y, z));
        }
    }

    public void drawLine(Vec3 start, Vec3 target, double step) {
        // Same sampling as the one-argument drawLine, but from an arbitrary start instead of
        // center.
        double distance = start.m_82554_(target);
        Vec3 direction = target.m_82546_(start).m_82541_();

        for (double i = 0; i < distance; i += step) {
            Vec3 pos = start.m_82549_(direction.m_82490_(i));
            spawn(pos);
        }
    }

    /**
     * Steps by the point's index, so exactly the given number of points; zero points draws nothing.
     */
    public void drawCircle(double radius, int points) {
        // The circle lies flat in the X-Z plane at the center's height; 4 points land at 0, 90,
        // 180 and 270 degrees.
        double increment = (2.0 * Math.PI) / points;
        for (int i = 0; i < points; i++) {
            double angle = i * increment;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            spawn(new Vec3(x, center.f_82480_, z));
        }
    }

    /**
     * Fibonacci sphere: spreads the points evenly over the surface.
     */
    public void drawSphere(double radius, int points) {
        double phi = Math.PI * (3.0 - Math.sqrt(5.0)); // golden angle

        for (int i = 0; i < points; i++) {
            // With 5 points y takes 1, 0.5, 0, -0.5 and -1.
            double y = 1 - ((double) i / (points - 1)) * 2; // y from 1 to -1
            // Horizontal radius of the unit sphere at height y, which keeps each point on the
            // surface.
            double radiusAtY = Math.sqrt(1 - y * y);

            double theta = phi * i;

            double x = Math.cos(theta) * radiusAtY;
            double z = Math.sin(theta) * radiusAtY;

            Vec3 pos = center.m_82520_(x * radius, y * radius, z * radius);
            spawn(pos);
        }
    }

    public void drawTornado(double radius, double height, double turns, double offsetAngle) {
        // Ten points per unit of height, truncated: height 2 gives 20 points, and a height below
        // 0.1 gives none.
        int points = (int)(height * 10);
        for (int i = 0; i < points; i++) {
            // progress runs from 0 to (points - 1) / points, so the first point sits on the center
            // and the full height and radius are never quite reached.
            double progress = (double)i / points;

            double currentY = center.f_82480_ + (progress * height);
            double currentRadius = radius * progress; // radius grows with height (cone)
            double angle = (progress * turns * 2 * Math.PI) + offsetAngle;

            double x = center.f_82479_ + Math.cos(angle) * currentRadius;
            double z = center.f_82481_ + Math.sin(angle) * currentRadius;

            spawn(new Vec3(x, currentY, z));
        }
    }

    public void drawDNA(double length, double radius, double turns) {
        // Same density as the tornado: length 3 gives 30 steps and 60 particles over both strands,
        // and step i sits i / points of the way through the turns.
        int points = (int) (length * 10);
        for (int i = 0; i < points; i++) {
            double y = center.f_82480_ + (i * (length / points));
            double angle = i * (turns / points) * Math.PI * 2;

            spawn(new Vec3(
                    center.f_82479_ + Math.cos(angle) * radius,
                    y,
                    center.f_82481_ + Math.sin(angle) * radius
            ));

            // Second strand, shifted by 180 degrees
            spawn(new Vec3(
                    center.f_82479_ + Math.cos(angle + Math.PI) * radius,
                    y,
                    center.f_82481_ + Math.sin(angle + Math.PI) * radius
            ));
        }
    }

    /**
     * Adds a velocity towards the target to every spawned particle.
     */
    public AtomShapeEmitter attractTo(Vec3 target, double strength) {
        // The direction is taken from center, not from each particle, so all particles get the
        // same boost. It is added to the current speeds, so repeated calls accumulate and a later
        // velocity() call replaces them.
        Vec3 dir = target.m_82546_(center).m_82541_().m_82490_(strength);

        this.speedX += dir.f_82479_;
        this.speedY += dir.f_82480_;
        this.speedZ += dir.f_82481_;

        return this;
    }

    public void spawn(Vec3 pos) {
        // Time-based displacement field
        if (noiseScale > 0) {
            // Wall-clock milliseconds drive the phase, so the same position is displaced
            // differently on later calls.
            long time = System.currentTimeMillis();
            double t = time * noiseSpeed * 0.002;

            // Each axis moves by a product of a sine and a cosine of the other coordinates, which
            // stays within [-1, 1] before scaling, so nearby positions shift alike.
            double nx = Math.sin(pos.f_82480_ * 0.5 + t) * Math.cos(pos.f_82481_ * 0.5 + t);
            double ny = Math.cos(pos.f_82479_ * 0.5 - t) * Math.sin(pos.f_82481_ * 0.5 + t);
            double nz = Math.sin(pos.f_82479_ * 0.5 + t) * Math.cos(pos.f_82480_ * 0.5 - t);

            pos = pos.m_82520_(nx * noiseScale, ny * noiseScale, nz * noiseScale);
        }

        // On the server one packet per particle is sent with count 0 and speed 1, so the speeds
        // reach the client as the particle's velocity, as they do on the client.
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < countPerPoint; i++) {
                // Jitter is drawn anew for every particle, so count() copies at one point spread
                // apart.
                double rx = (random.nextDouble() - 0.5) * speedRandomness;
                double ry = (random.nextDouble() - 0.5) * speedRandomness;
                double rz = (random.nextDouble() - 0.5) * speedRandomness;

                serverLevel.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, speedX + rx, speedY + ry, speedZ + rz, 1.0);
            }
        } else {
            // The client path uses the same jitter rule and passes the speeds to m_7106_ as they
            // are.
            for (int i = 0; i < countPerPoint; i++) {
                double rx = (random.nextDouble() - 0.5) * speedRandomness;
                double ry = (random.nextDouble() - 0.5) * speedRandomness;
                double rz = (random.nextDouble() - 0.5) * speedRandomness;

                level.m_7106_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, speedX + rx, speedY + ry, speedZ + rz);
            }
        }
    }

    public void drawPolygon(double radius, int vertices) {
        // Fewer than 3 vertices cannot close a shape, so nothing is drawn.
        if (vertices < 3) return;
        double angleStep = (2 * Math.PI) / vertices;

        for (int i = 0; i < vertices; i++) {
            double angle1 = i * angleStep;
            // For the last vertex angle2 is 2π, which lands on vertex 0 and closes the outline.
            double angle2 = ((i + 1) * angleStep);

            Vec3 p1 = center.m_82520_(Math.cos(angle1) * radius, 0, Math.sin(angle1) * radius);
            Vec3 p2 = center.m_82520_(Math.cos(angle2) * radius, 0, Math.sin(angle2) * radius);

            // Spacing along each edge is half the radius.
            drawLineBetween(p1, p2, radius * 0.5);
        }
    }

    public void drawHeart(float scale) {
        // t steps by 0.1 over [0, 2π), giving 63 points. Before scaling the curve spans about
        // -16..16 across and -17..5 up, so scale 0.1 makes it roughly 3.2 units wide.
        for (double t = 0; t < 2 * Math.PI; t += 0.1) {
            // X = 16 * sin(t)^3
            // Z = 13 * cos(t) - 5 * cos(2t) - 2 * cos(3t) - cos(4t)
            double x = 16 * Math.pow(Math.sin(t), 3);
            double z = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);

            // The curve is drawn upright, in the X-Y plane
            Vec3 pos = center.m_82520_(x * scale, z * scale, 0);
            spawn(pos);
        }
    }

    public void drawCubeFrame(double size) {
        // size is the full edge length; the corners sit r = size / 2 from center on every axis,
        // with p1..p4 on the bottom face and p5..p8 directly above them.
        double r = size / 2;

        Vec3 p1 = center.m_82520_(-r, -r, -r);
        Vec3 p2 = center.m_82520_(r, -r, -r);
        Vec3 p3 = center.m_82520_(r, -r, r);
        Vec3 p4 = center.m_82520_(-r, -r, r);

        Vec3 p5 = center.m_82520_(-r, r, -r);
        Vec3 p6 = center.m_82520_(r, r, -r);
        Vec3 p7 = center.m_82520_(r, r, r);
        Vec3 p8 = center.m_82520_(-r, r, r);

        // Bottom
        drawLineBetween(p1, p2, 0.2); drawLineBetween(p2, p3, 0.2);
        drawLineBetween(p3, p4, 0.2); drawLineBetween(p4, p1, 0.2);
        // Top
        drawLineBetween(p5, p6, 0.2); drawLineBetween(p6, p7, 0.2);
        drawLineBetween(p7, p8, 0.2); drawLineBetween(p8, p5, 0.2);
        // Pillars
        drawLineBetween(p1, p5, 0.2); drawLineBetween(p2, p6, 0.2);
        drawLineBetween(p3, p7, 0.2); drawLineBetween(p4, p8, 0.2);
    }

    /**
     * A nucleus at the center and the given number of orbits around it.
     */
    public void drawAtom(double radius, int orbits) {
        // The nucleus is a single spawn at center, so count() decides how many particles it gets.
        spawn(center);

        // Orbit tilts are spread over half a turn: 3 orbits get 0, 60 and 120 degrees. With 0
        // orbits the loop does not run and only the nucleus is drawn.
        double angleStep = Math.PI / orbits;

        for (int i = 0; i < orbits; i++) {
            double tiltX = i * angleStep;

            // Circle in the X-Y plane, then rotated by the orbit tilt
            for (double t = 0; t < Math.PI * 2; t += 0.2) {
                double x = Math.cos(t) * radius;
                double y = Math.sin(t) * radius;
                double z = 0;

                // Because z is 0, this rotates the circle about the Y axis by tiltX and leaves
                // each point's height unchanged.
                double finalX = x * Math.cos(tiltX) - z * Math.sin(tiltX);
                double finalZ = x * Math.sin(tiltX) + z * Math.cos(tiltX);

                spawn(center.m_82520_(finalX, y, finalZ));
            }
        }
    }

    /**
     * Sends particles flying out from the center in random directions (server only).
     */
    public void drawBurst(int count, double speed) {
        // Bypasses spawn(), so noise, count(), velocity() and randomness() have no effect, and on
        // a level that is not a ServerLevel nothing is emitted.
        for (int i = 0; i < count; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            // Same uniform direction sampling as fillSphere, with radius 1 so the vector times
            // speed sets the velocity.
            double phi = Math.acos(2 * random.nextDouble() - 1);

            double x = Math.sin(phi) * Math.cos(theta);
            double y = Math.sin(phi) * Math.sin(theta);
            double z = Math.cos(phi);

            if (level instanceof ServerLevel serverLevel) {
                // count 0 makes the offsets act as the velocity direction
                serverLevel.m_8767_(particle,
                        center.f_82479_, center.f_82480_, center.f_82481_,
                        0,
                        x * speed, y * speed, z * speed,
                        1.0);
            }
        }
    }

    /**
     * Shared edge sampler for the polygon, cube frame, lightning and star. Like drawLine it stops
     * before end, and in the closed outlines the next edge's start fills that corner.
     */
    private void drawLineBetween(Vec3 start, Vec3 end, double step) {
        double distance = start.m_82554_(end);
        Vec3 direction = end.m_82546_(start).m_82541_();
        for (double i = 0; i < distance; i += step) {
            spawn(start.m_82549_(direction.m_82490_(i)));
        }
    }

    /**
     * Draws a cubic Bezier curve.
     */
    public void drawBezier(Vec3 start, Vec3 control1, Vec3 control2, Vec3 end, int points) {
        // The loop includes i = points, so points + 1 positions are spawned with both end points
        // included: 10 gives t = 0, 0.1 ... 1.
        for(int i = 0; i <= points; i++) {
            float t = (float)i / points;
            Vec3 pos = AtomMath.bezierCubic(start, control1, control2, end, t);
            spawn(pos);
        }
    }

    /**
     * Draws a rose curve r = cos(k * theta).
     */
    public void drawRose(double radius, double k) {
        // A fixed 200 samples whatever the radius or k; theta comes from AtomMath.map over index
        // 0..200 and range 0..2π.
        int points = 200;
        for(int i = 0; i < points; i++) {
            double theta = AtomMath.map(i, 0, points, 0, (float) (2 * Math.PI));
            // Where the cosine is negative, r puts the point on the opposite side of center, which
            // is how cos(k * theta) forms its petals in the X-Z plane.
            double r = radius * Math.cos(k * theta);

            double x = r * Math.cos(theta);
            double z = r * Math.sin(theta);

            spawn(center.m_82520_(x, 0, z));
        }
    }

    public void drawSpiralSphere(double radius, int coils) {
        // 50 points per coil, so 3 coils give 150 points.
        int points = coils * 50;
        for(int i = 0; i < points; i++) {
            float t = AtomMath.map(i, 0, points, -1, 1);
            // t maps the index to a height from -1 to 1, and the ring radius sqrt(1 - t²) keeps
            // each point on the sphere while theta winds coils full turns from bottom to top.
            double r = Math.sqrt(1 - t*t) * radius;
            double theta = AtomMath.map(i, 0, points, 0, (float)(2 * Math.PI * coils));

            double x = Math.cos(theta) * r;
            double z = Math.sin(theta) * r;
            double y = t * radius;

            spawn(center.m_82520_(x, y, z));
        }
    }

    /**
     * Runs the given action on this emitter through the scheduler for the given number of ticks.
     */
    public void stay(int ticks, Consumer<AtomShapeEmitter> shapeAction) {
        // The lambda ignores the level it receives and always draws through this instance, so its
        // center and any setter calls made inside shapeAction carry over between runs.
        VFXScheduler.schedule(level, ticks, 0, lvl -> {
            shapeAction.accept(this);
        });
    }

    public Vec3 getCenter() {
        return center;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Jagged line from the center to the target.
     * @param target End point.
     * @param segments Number of segments.
     * @param jitter How far the inner points are displaced from the straight line.
     */
    public void drawLightning(Vec3 target, int segments, double jitter) {
        // Each segment starts where the previous one ended, so jitter never breaks the line. With
        // 4 segments the points at t = 0.25, 0.5 and 0.75 move by up to jitter / 2 per axis.
        Vec3 prevPos = center;

        for (int i = 1; i <= segments; i++) {
            float t = (float) i / segments;
            Vec3 idealPos = AtomMath.lerpVec(center, target, t);

            // The last point stays on the target
            if (i < segments) {
                double rx = (random.nextDouble() - 0.5) * jitter;
                double ry = (random.nextDouble() - 0.5) * jitter;
                double rz = (random.nextDouble() - 0.5) * jitter;

                idealPos = idealPos.m_82520_(rx, ry, rz);
            }

            // Each segment is filled every 0.2 units.
            drawLineBetween(prevPos, idealPos, 0.2);

            prevPos = idealPos;
        }
    }

    public void drawStar(double radiusOuter, double radiusInner, int points) {
        // The outline has 2 * points vertices angleStep apart, outer at even and inner at odd
        // indices: 5 points give 10 edges at 36-degree steps.
        double angleStep = Math.PI / points;

        for (int i = 0; i < points * 2; i++) {
            double angle1 = i * angleStep;
            double angle2 = ((i + 1) * angleStep);

            // Alternate outer and inner radius
            double r1 = (i % 2 == 0) ? radiusOuter : radiusInner;
            // r2 uses the same parity rule for i + 1, so the last edge ends at 2π with the outer
            // radius and meets vertex 0.
            double r2 = ((i + 1) % 2 == 0) ? radiusOuter : radiusInner;

            Vec3 p1 = center.m_82520_(Math.cos(angle1) * r1, 0, Math.sin(angle1) * r1);
            Vec3 p2 = center.m_82520_(Math.cos(angle2) * r2, 0, Math.sin(angle2) * r2);

            drawLineBetween(p1, p2, 0.1);
        }
    }
}
