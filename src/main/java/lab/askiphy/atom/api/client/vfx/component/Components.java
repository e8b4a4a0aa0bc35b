/*
 * Concrete particle components built on the base class's render. Most shape classes either call a
 * draw method of the emitter they are handed or compute points around its centre and spawn them,
 * so the base transform reaches every point. Group renders its children through its own
 * transformed emitter. Trigger, Animated and GroundProjector replace render instead: each builds a
 * different emitter, renders one wrapped component through it, and leaves its own drawShape empty.
 */
package lab.askiphy.atom.api.client.vfx.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lab.askiphy.atom.api.client.vfx.animation.AtomTransform;
import lab.askiphy.atom.api.client.vfx.emitter.AtomShapeEmitter;
import lab.askiphy.atom.api.client.vfx.emitter.LogicEmitter;
import lab.askiphy.atom.api.client.vfx.emitter.TransformedShapeEmitter;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class Components {

    // 1. Basic Shapes
    public static class Circle extends AtomParticleComponent {
        private final double radius; private final int points;
        public Circle(double r, int p) { this.radius = r; this.points = p; }
        @Override protected void drawShape(AtomShapeEmitter e, float t) { e.drawCircle(radius, points); }
    }

    public static class Line extends AtomParticleComponent {
        private final Vec3 start, end; private final int step;
        public Line(Vec3 s, Vec3 e, int step) { this.start = s; this.end = e; this.step = step; }
        /**
         * Both ends are rebuilt from the emitter's centre on every draw, so the line follows the
         * transformed emitter; step is passed through unchanged.
         */
        @Override protected void drawShape(AtomShapeEmitter e, float t) { e.drawLine(e.getCenter().m_82549_(start), e.getCenter().m_82549_(end), step); }
    }

    public static class Tornado extends AtomParticleComponent {
        private final double radius, height, speed;
        public Tornado(double r, double h, double s) { this.radius = r; this.height = h; this.speed = s; }
        @Override
        protected void drawShape(AtomShapeEmitter e, float t) {
            // The last argument is time scaled by speed, so time 2 with speed 1.5 gives 3.0; speed
            // changes only how fast time reaches drawTornado.
            e.drawTornado(radius, height, 3.0, t * speed);
        }
    }

    /**
     * 궤도 회전 (Orbiting Item)
     * 중심점을 기준으로 원형으로 회전하는 파티클들을 생성합니다.
     */
    public static class OrbitingItem extends AtomParticleComponent {
        private final double radius;
        private final double speed;

        public OrbitingItem(double radius, double speed) {
            this.radius = radius;
            this.speed = speed;
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            // Time 기반의 각도 계산 (라디안)
            double angle = time * speed;

            // The angle is time times speed in radians, so one turn takes 2π divided by speed time
            // units; radius 2, speed 1 and time π/2 give x about 0 and z 2.
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            // The small sphere is drawn through the emitter it is handed, so this component's
            // transform and any parent transforms reach it.
            new TransformedShapeEmitter(emitter, emitter.getCenter().m_82520_(x, 0, z), new AtomTransform()).drawSphere(0.2, 5);
        }
    }

    /**
     * 빛의 기둥 (Pillar of Light)
     * 수직으로 길게 뻗은 빔 형태
     */
    public static class Pillar extends AtomParticleComponent {
        private final double height;

        public Pillar(double height) {
            this.height = height;
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            emitter.drawLine(emitter.getCenter().m_82520_(0, height, 0), 0.2);
        }
    }

    // 2. Structures & Groups
    public static class Group extends AtomParticleComponent {
        private final List<AtomParticleComponent> children = new ArrayList<>();
        public Group() {}
        /**
         * Children are kept in the order given, once per entry, so adding the same component twice
         * draws it twice.
         */
        public Group(AtomParticleComponent... comps) { for(AtomParticleComponent c : comps) children.add(c); }
        public Group add(AtomParticleComponent c) { children.add(c); return this; }
        /**
         * Each child renders through the group's already transformed emitter, so its own offset,
         * rotation and scale apply inside the group's; an empty group draws nothing.
         */
        @Override protected void drawShape(AtomShapeEmitter e, float t) { for(AtomParticleComponent c : children) c.render(e, t); }
    }

    public static class Trigger extends AtomParticleComponent {
        private final AtomParticleComponent shape;
        private final Consumer<Vec3> action;
        private final double chance;

        public Trigger(AtomParticleComponent shape, double chance, Consumer<Vec3> action) {
            this.shape = shape; this.chance = chance; this.action = action;
        }
        /**
         * Render is replaced, so Trigger's own offset, rotation, scale and particle go unused. The
         * shape renders through a LogicEmitter given the passed emitter's level, particle and
         * centre plus action and chance, not through the passed emitter itself.
         */
        @Override public void render(AtomShapeEmitter rootEmitter, float time) {
            AtomShapeEmitter logicEmitter = new LogicEmitter(
                    rootEmitter.getLevel(), rootEmitter.getParticle(), rootEmitter.getCenter(), action, chance
            );
            shape.render(logicEmitter, time);
        }
        @Override protected void drawShape(AtomShapeEmitter e, float t) {}
    }

    public static class CubeLinker extends AtomParticleComponent {
        private final double sizeInner, sizeOuter;
        public CubeLinker(double sIn, double sOut) { this.sizeInner = sIn; this.sizeOuter = sOut; }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            // Halving the sizes turns the ±1 corner table into cubes whose edge equals the given
            // size, so size 2 puts corners at ±1.
            double rIn = sizeInner / 2.0;
            double rOut = sizeOuter / 2.0;
            double[][] corners = {
                    {-1, -1, -1}, {1, -1, -1}, {1, -1, 1}, {-1, -1, 1},
                    {-1, 1, -1}, {1, 1, -1}, {1, 1, 1}, {-1, 1, 1}
            };
            // Each of the eight corners gets one line from its inner to its outer copy. Per unit
            // of time the inner cube turns 720 degrees about Y and 360 about X, and the outer cube
            // only 360 about Y. At time 0.25 the inner cube sits at 180 and 90 degrees and the
            // outer at 90.
            for (double[] c : corners) {
                Vec3 pInner = rotatePoint(new Vec3(c[0]*rIn, c[1]*rIn, c[2]*rIn), time*360*2, time*360);
                Vec3 pOuter = rotatePoint(new Vec3(c[0]*rOut, c[1]*rOut, c[2]*rOut), time*360, 0);
                // Drawn from the component's centre; the base render places it by the offset.
                emitter.drawLine(emitter.getCenter().m_82549_(pInner), emitter.getCenter().m_82549_(pOuter), 0.2);
            }
        }
        /**
         * Angles are in degrees. The x1 and z1 pair turns the point by angleY, then y2 and z2 turn
         * that result by angleX, so the Y turn always comes first and an angleX of 0 leaves the
         * second step unchanged.
         */
        private Vec3 rotatePoint(Vec3 p, double angleY, double angleX) {
            double radY = Math.toRadians(angleY);
            double x1 = p.f_82479_ * Math.cos(radY) - p.f_82481_ * Math.sin(radY);
            double z1 = p.f_82479_ * Math.sin(radY) + p.f_82481_ * Math.cos(radY);
            double radX = Math.toRadians(angleX);
            double y2 = p.f_82480_ * Math.cos(radX) - z1 * Math.sin(radX);
            double z2 = p.f_82480_ * Math.sin(radX) + z1 * Math.cos(radX);
            return new Vec3(x1, y2, z2);
        }
    }

    // 3. Advanced Animations
    public static class Animated extends AtomParticleComponent {
        private final AtomParticleComponent child;
        private final BiConsumer<Float, AtomTransform> animator;

        public Animated(AtomParticleComponent child, BiConsumer<Float, AtomTransform> animator) {
            this.child = child;
            this.animator = animator;
        }

        @Override
        public void render(AtomShapeEmitter rootEmitter, float time) {
            // A fresh transform on each call means the animator must build everything from time
            // alone; nothing carries over between frames.
            AtomTransform tf = new AtomTransform(); // 새 행렬 생성
            animator.accept(time, tf);              // 람다에 행렬 전달

            TransformedShapeEmitter animatedEmitter = new TransformedShapeEmitter(
                    rootEmitter, rootEmitter.getCenter(), tf
            );

            // The child still applies its own transform inside the animator's. Animated's own
            // offset, rotation, scale and particle go unused because render is replaced.
            child.render(animatedEmitter, time);
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {}
    }

    public static class Cube extends AtomParticleComponent {
        private final double size;
        public Cube(double size) { this.size = size; }
        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            emitter.drawCubeFrame(size);
        }
    }

    public static class Star extends AtomParticleComponent {
        private final double rOuter, rInner; private final int points;
        public Star(double out, double in, int p) { this.rOuter = out; this.rInner = in; this.points = p; }
        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            emitter.drawStar(rOuter, rInner, points);
        }
    }

    /**
     * 날개 쌍 (Wings)
     * 3D 공간에서 양옆으로 펼쳐지는 날개를 표현합니다.
     */
    public static class Wings extends AtomParticleComponent {
        private final float spread;
        private final float height;
        private final boolean flap; // 펄럭임 여부

        public Wings(float spread, float height, boolean flap) {
            this.spread = spread;
            this.height = height;
            this.flap = flap;
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            // 수동으로 X(좌우), Y(상하), Z(전후) 벡터를 계산하여 적용

            // 1. 펄럭임 각도 (사인파)
            float flapAngle = flap ? (float)Math.sin(time * 10.0f) * 0.5f : 0;

            // side: 1(Right), -1(Left)
            // angle: 회전 각도(펄럭임)

            // 날개 살 생성 (부채꼴 형태)
            drawWing(emitter, 1, flapAngle);  // 오른쪽 날개
            // Both wings take the same flapAngle, and side only mirrors x before the turn.
            // flapAngle swings between -0.5 and 0.5 radians as the sine of ten times time, or
            // stays at 0 without flap.
            drawWing(emitter, -1, flapAngle); // 왼쪽 날개
        }

        /**
         * Samples a fan of points: t runs along the span in 0.05 steps, s runs up the height in
         * 0.1 steps, and each point is spawned once.
         */
        private void drawWing(AtomShapeEmitter emitter, int side, float angle) {
            // 간단한 날개 모양 생성: 베지어 곡선 느낌으로 점 찍기
            for(float t = 0; t <= 1.0f; t += 0.05f) {
                for(float s = 0; s <= 1.0f; s += 0.1f) {
                    // 날개의 기본 형태 (X축으로 펼쳐짐)
                    double x = side * (t * spread);
                    // Height shrinks linearly to half at the tip while z grows with t squared up
                    // to 0.5. Spread 2, height 1, t 0.5 and s 1 give x ±1, y 0.75 and z 0.125.
                    double y = s * height * (1.0 - t * 0.5); // 끝으로 갈수록 낮아짐
                    double z = Math.pow(t, 2) * 0.5; // 앞으로 약간 나옴

                    // 펄럭임 적용 (Z축 회전)
                    double rotX = x * Math.cos(angle) - y * Math.sin(angle);
                    // rotX and rotY turn x and y together by angle, so an angle of 0 leaves the
                    // point as computed.
                    double rotY = x * Math.sin(angle) + y * Math.cos(angle);

                    // 좌표에 직접 뿌림 (offset은 render의 변환으로 적용됨)
                    emitter.spawn(emitter.getCenter().m_82520_(rotX, rotY, z));
                }
            }
        }
    }

    /**
     * 파라메트릭 곡선 (Parametric Curve)
     * 수학 함수를 기반으로 복잡한 곡선을 그립니다.
     */
    public static class Parametric extends AtomParticleComponent {
        private final int points;
        private final float tMin, tMax;
        private final Function3<Float, Double> xFunc;
        private final Function3<Float, Double> yFunc;
        private final Function3<Float, Double> zFunc;

        /**
         * A single-method interface, so each axis can be a lambda of t; a function returning null
         * fails with a NullPointerException when unboxed to double below.
         */
        public interface Function3<T, R> {
            R apply(T t);
        }

        public Parametric(int points, float tMin, float tMax,
                          Function3<Float, Double> x,
                          Function3<Float, Double> y,
                          Function3<Float, Double> z) {
            this.points = points;
            this.tMin = tMin;
            this.tMax = tMax;
            this.xFunc = x;
            this.yFunc = y;
            this.zFunc = z;
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            // t is sampled by index from tMin to tMax, both included: points + 1 samples, so an
            // empty range still ends. Points 0 gives tMin alone; tMax below tMin draws nothing.
            for (int i = 0; i <= points && tMin <= tMax; i++) {
                // The product is computed in float before the division. tMin 0, tMax 1 and points
                // 4 give t values 0, 0.25, 0.5, 0.75 and 1.
                float t = tMin + (tMax - tMin) * i / Math.max(points, 1);
                double px = xFunc.apply(t);
                double py = yFunc.apply(t);
                double pz = zFunc.apply(t);

                emitter.spawn(emitter.getCenter().m_82520_(px, py, pz));
            }
        }
    }

    /**
     * 웨이브 그리드 (Wave Grid)
     * 평면상에 파동을 그립니다.
     */
    public static class Grid extends AtomParticleComponent {
        private final int sizeX, sizeZ;
        private final double spacing;

        public Grid(int x, int z, double space) {
            this.sizeX = x; this.sizeZ = z; this.spacing = space;
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {
            // The start is minus half the full extent, so sizeX 4 with spacing 1 gives x positions
            // -2, -1, 0 and 1; a size of 0 or below spawns nothing.
            double startX = -(sizeX * spacing) / 2.0;
            double startZ = -(sizeZ * spacing) / 2.0;

            for(int x = 0; x < sizeX; x++) {
                for(int z = 0; z < sizeZ; z++) {
                    // 수학 공식: y = sin(x) * cos(z)
                    // time을 더해 움직이게 함
                    double waveY = Math.sin(x * 0.5 + time * 5.0f) * Math.cos(z * 0.5 + time * 5.0f) * 0.5;

                    // The wave has amplitude 0.5 and its phase advances by five times time on both
                    // axes; at time 0, column x 0 gives y 0 for every z.
                    double px = startX + (x * spacing);
                    double pz = startZ + (z * spacing);

                    emitter.spawn(emitter.getCenter().m_82520_(px, waveY, pz));
                }
            }
        }
    }

    /**
     * 지면 투영 (Ground Projector)
     */
    public static class GroundProjector extends AtomParticleComponent {
        private final AtomParticleComponent shape;
        private final double yOffset;

        public GroundProjector(AtomParticleComponent shape, double yOffset) {
            this.shape = shape;
            this.yOffset = yOffset;
        }

        @Override
        public void render(AtomShapeEmitter rootEmitter, float time) {
            // ProjectingEmitter로 래핑하여 전달
            AtomShapeEmitter projectingEmitter = new ProjectingEmitter(
                    rootEmitter.getLevel(), rootEmitter.getParticle(), rootEmitter.getCenter(), yOffset
            );
            // The shape renders through a new ProjectingEmitter given the passed emitter's level,
            // particle and centre rather than through the passed emitter. GroundProjector's own
            // offset, rotation, scale and particle go unused since render is replaced.
            shape.render(projectingEmitter, time);
        }

        @Override
        protected void drawShape(AtomShapeEmitter emitter, float time) {}

        /**
         * Only spawn is overridden, so the projection applies just to points that reach spawn on
         * this emitter.
         */
        private static class ProjectingEmitter extends AtomShapeEmitter {
            private final double lift;
            public ProjectingEmitter(Level level, ParticleOptions particle, Vec3 center, double lift) {
                super(level, particle, center);
                this.lift = lift;
            }
            /**
             * Flooring rather than casting keeps negative coordinates in the right column: -0.5
             * floors to -1, while an int cast would give 0.
             */
            @Override
            public void spawn(Vec3 pos) {
                // The x and z coordinates are floored to the block column they lie in.
                // The point keeps its exact x and z, and only y is replaced by the surface height
                // plus lift.
                int groundY = getLevel().m_6924_(
                        Heightmap.Types.WORLD_SURFACE, (int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82481_)
                );
                // lift is the projector's yOffset, added to the queried height for every point, so
                // 0 puts points level with the reported surface.
                Vec3 groundPos = new Vec3(pos.f_82479_, groundY + lift, pos.f_82481_);
                super.spawn(groundPos);
            }
        }
    }
}
