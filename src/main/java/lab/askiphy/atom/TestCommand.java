/*
 * Builds a command tree under the mod id whose children exercise the library. "test" only fetches
 * the player, "test2" echoes an integer argument, "vfx", "vfx2" and "vfx3" spawn particle effects,
 * and "credits" sends a credits screen. Each child is a nested AtomCommand that is added in the
 * root constructor. Most implement ICommandLogic and do their work in run, while test2 declares
 * its argument in addArguments and routes it to run. Every run returns 0.
 */
package lab.askiphy.atom;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import lab.askiphy.atom.api.client.gui.credits.builder.CreditsBuilder;
import lab.askiphy.atom.api.client.vfx.AtomVFX;
import lab.askiphy.atom.api.client.vfx.base.VFXAssembler;
import lab.askiphy.atom.api.client.vfx.base.VFXTimeline;
import lab.askiphy.atom.api.client.vfx.component.AtomParticleComponent;
import lab.askiphy.atom.api.client.vfx.component.Components;
import lab.askiphy.atom.api.client.vfx.emitter.AtomShapeEmitter;
import lab.askiphy.atom.api.client.vfx.sequence.KeyframeSequence;
import lab.askiphy.atom.api.math.Easing;
import lab.askiphy.atom.api.registry.command.AtomCommand;
import lab.askiphy.atom.api.style.StyleParser;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TestCommand extends AtomCommand {

    public TestCommand() {
        super(Atom.MODID);
        // Children are attached in this order. Each passes its own name, such as "test" or "vfx2",
        // to the AtomCommand constructor.
        this.addChild(new Subcommand());
        this.addChild(new Subcommand2());
        this.addChild(new VFXTest());
        this.addChild(new VFXTest2());
        this.addChild(new VFXTest3());
        this.addChild(new CreditsTest());
    }

    public static class Subcommand extends AtomCommand implements ICommandLogic {
        public Subcommand() {
            super("test");
        }

        @Override
        public int run(CommandContext<CommandSourceStack> context) {
            ServerPlayer player = context.getSource().m_230896_();
            // The assert takes effect only when the JVM has assertions enabled. After it, the
            // method returns 0 with no other effect.
            assert player != null;

            return 0;
        }
    }

    public static class Subcommand2 extends AtomCommand {
        public Subcommand2() {
            super("test2");
        }

        @Override
        public void addArguments(LiteralArgumentBuilder<CommandSourceStack> builder) {
            // The argument name "amount" must match the name read by getInteger in run, because
            // Brigadier throws when it looks up an argument that was never declared.
            builder.then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                .executes(this::run)
            );
        }

        public int run(CommandContext<CommandSourceStack> context) {
            int amount = IntegerArgumentType.getInteger(context, "amount");
            // Sends the parsed value back as text, so an amount of 5 replies "5".
            msg(context, String.valueOf(amount));
            return 0;
        }
    }

    public static class VFXTest extends AtomCommand implements ICommandLogic {
        public VFXTest() {
            super("vfx");
        }
        @Override
        @SuppressWarnings("null")
        public int run(CommandContext<CommandSourceStack> ctx) {
            ServerPlayer player = ctx.getSource().m_230896_();
            assert player != null;
            Level level = player.m_9236_();
            // Three components are assembled into one effect with life(400) and spawned at the
            // position given by m_81371_. The final particle type is passed to spawn alongside the
            // components.
            VFXAssembler.create()
                .life(400)

                .add(new Components.Animated(
                        new Components.Wings(2, 2, true)
                            .particle(ParticleTypes.f_123810_)
                            .offset(0, 1.5, 0.5),
                    (t, tf) -> {
                        // Bobs the wings by sin(2πt)·0.2, one full cycle per unit of t. For
                        // example, t=0.25 lifts them 0.2 and t=0.75 lowers them 0.2.
                        tf.translate(0, Math.sin(t * Math.PI * 2) * 0.2, 0);
                    }
                ))
                
                .add(new Components.Animated(
                        new Components.Circle(2.0, 30)
                            .particle(ParticleTypes.f_175827_)
                            .offset(0, 2.5, 0),
                    (t, tf) -> {
                        tf.rotateX(90);
                        // The scale pulses as 1+0.2·sin(10t), between 0.8 and 1.2. At t≈0.157 the
                        // sine is 1, so the circle is drawn at 1.2 times its size.
                        float scale = 1.0f + 0.2f * (float) Math.sin(t * 10);
                        tf.scale(scale);
                    }
                ))
                
                .add(new Components.Grid(10, 10, 0.5)
                    .particle(ParticleTypes.f_175830_)
                    .offset(0, 0.1, 0)
                )
                
                .spawn(level, ctx.getSource().m_81371_(), ParticleTypes.f_123762_);
            return 0;
        }
    }

    public static class VFXTest2 extends AtomCommand implements ICommandLogic {
        public VFXTest2() {
            super("vfx2");
        }
        @Override
        @SuppressWarnings({ "unused", "null" })
        public int run(CommandContext<CommandSourceStack> ctx) {
            ServerPlayer player = ctx.getSource().m_230896_();
            assert player != null;
            Level level = player.m_9236_();

            // center comes from the player's m_20182_ value through m_82520_(0, 3.0, 0), while
            // groundCenter keeps the unmodified value. Later stages use center for airborne shapes
            // and groundCenter for rings.
            Vec3 center = player.m_20182_().m_82520_(0, 3.0, 0);
            Vec3 groundCenter = player.m_20182_();

            // Maps progress 0 to 1 onto a rotation running from 10 to 720, shaped by IN_EXPO. Both
            // sequences are built once, outside the stage lambdas, so every callback reuses them.
            KeyframeSequence spinCurve = KeyframeSequence.create()
                .at(0.0f, 10.0f)
                .at(1.0f, 720.0f)
                .easing(Easing.IN_EXPO);
            
            // Radius curve from 0.5 to 15 shaped by OUT_EXPO, read by the final shockwave stage.
            KeyframeSequence shockwaveCurve = KeyframeSequence.create()
                .at(0.0f, 0.5f)
                .at(1.0f, 15.0f)
                .easing(Easing.OUT_EXPO);

            // Each stage callback receives its progress as t. The numbers passed to then (60, 100,
            // 20) and to with (60, 40) set the stage timing, and play(level) starts the sequence.
            VFXTimeline.create()
                .then(60, (t) -> {
                    // The sphere radius shrinks as the eased value grows. An IN_QUAD result of
                    // 0.36 gives 5·0.64 = 3.2.
                    double radius = 5.0 * (1.0 - Easing.IN_QUAD.apply(t));
                    AtomShapeEmitter.create(level, ParticleTypes.f_123789_, center)
                        .noise(0.2, 5.0)
                        .count(2)
                        .velocity(0, 0, 0)
                        .drawSphere(radius, 10);
                    // The ground ring is drawn only while t < 0.8, with radius 4·(1−t). That is 4
                    // at t=0, 2 at t=0.5 and about 0.84 at t=0.79.
                    if (t < 0.8) {
                        AtomShapeEmitter.create(level, ParticleTypes.f_123745_, groundCenter)
                            .drawCircle(4.0 * (1.0f - t), 10);
                    }
                })

                .then(100, (t) -> {
                    // rotation and scale are computed once per callback and captured by the
                    // transform lambdas below.
                    float rotation = spinCurve.evaluate(t);
                    // At an IN_BACK value of 1, the outer rings reach a scale of 1.5.
                    float scale = 1.0f + 0.5f * Easing.IN_BACK.apply(t);
                    // A fresh assembler with life(1) is built and spawned on every callback, so
                    // the composite is redrawn from that callback's rotation and scale.
                    VFXAssembler.create().life(1)
                        .add(new Components.Animated(
                            new Components.Circle(0.8, 40).particle(ParticleTypes.f_123765_),
                            (tick, tf) -> {
                                // This transform reads the stage progress t captured from the
                                // enclosing callback, not its own tick parameter. The pulse
                                // 1+0.2·sin(20t) therefore follows stage progress.
                                tf.scale(1.0f + 0.2f * (float)Math.sin(t * 20));
                                tf.rotateX(90);
                                tf.rotateY(t * 100);
                            }
                        ))
                        .add(new Components.Animated(
                            new Components.Circle(2.0, 50).particle(ParticleTypes.f_123810_),
                            (tick, tf) -> {
                                tf.scale(scale);
                                // One ring turns by rotation about X, and the other by
                                // 0.8·rotation about Z. Each also has a fixed 45 on another axis,
                                // so the two spin at different rates as spinCurve climbs.
                                tf.rotateX(rotation);
                                tf.rotateY(45);
                            }
                        ))
                        .add(new Components.Animated(
                            new Components.Circle(2.0, 50).particle(ParticleTypes.f_123809_),
                            (tick, tf) -> {
                                tf.scale(scale);
                                tf.rotateZ(rotation * 0.8f);
                                tf.rotateX(45);
                            }
                        ))
                        .add(new Components.GroundProjector(
                            new Components.Animated(
                                new Components.Parametric(5, 0, (float)(Math.PI * 2),
                                    u -> Math.cos(u) * 3, 
                                    u -> 0.0, 
                                    u -> Math.sin(u) * 3
                                ).particle(ParticleTypes.f_123799_),
                                (tick, tf) -> tf.rotateY(-rotation)
                            ), 0.2))
                        .spawn(level, center, ParticleTypes.f_123744_);
                })
                
                .with(60, 40,
                    (t) -> {
                        // Wing spread is OUT_ELASTIC(t) scaled by 2.5, so an eased value of 1
                        // gives a spread of 2.5.
                        float wingSpread = Easing.OUT_ELASTIC.apply(t) * 2.5f;
                        VFXAssembler.create().life(1)
                            .add(new Components.Wings(wingSpread, 3, true)
                                .particle(ParticleTypes.f_235902_)
                                .offset(0, 0, -0.5))
                            .spawn(level, center, ParticleTypes.f_123744_);
                        // The noise amplitude grows linearly from 0 to 1.0 with t, while the
                        // sphere radius stays at 2.5.
                        AtomShapeEmitter.create(level, ParticleTypes.f_123797_, center)
                            .noise(1.0 * t, 10)
                            .drawSphere(2.5, 5);
                    }
                )

                .then(20, (t) -> {
                    float radius = shockwaveCurve.evaluate(t);
                    // The second drawCircle argument is (int)(radius·10), truncated. A radius of
                    // 0.5 gives 5, 0.57 also gives 5, and 15 gives 150.
                    AtomShapeEmitter.create(level, ParticleTypes.f_123812_, groundCenter)
                        .drawCircle(radius, (int)(radius * 10));
                    AtomShapeEmitter.create(level, ParticleTypes.f_123756_, groundCenter)
                        .velocity(0, 0.5, 0)
                        .drawCircle(radius * 0.8, 20);
                    // The beam from center is drawn only while t < 0.2, the first fifth of the
                    // stage.
                    if (t < 0.2) {
                        AtomShapeEmitter.create(level, ParticleTypes.f_123747_, center)
                            .count(10)
                            .drawLine(center, center.m_82520_(0, 100, 0), 0.5);
                    }
                    // The core sphere has half the shockwave radius, so it reaches 7.5 when the
                    // curve hits 15.
                    AtomShapeEmitter.create(level, ParticleTypes.f_123815_, center)
                        .velocity(0,0,0)
                        .noise(2.0, 1.0)
                        .drawSphere(radius * 0.5, 10);
                })
                .play(level);
            return 0;
        }
    }

    public static class VFXTest3 extends AtomCommand implements ICommandLogic {
        public VFXTest3() {
            super("vfx3");
        }

        /**
         * Turns a polar placement into an X/Z offset for a line from the origin to 5 up. For
         * example, radius 3 at 72 degrees gives x = 3·cos72° ≈ 0.93 and z = 3·sin72° ≈ 2.85.
         */
        private static AtomParticleComponent createPillar(double radius, double angleDeg) {
            double rad = Math.toRadians(angleDeg);
            double x = Math.cos(rad) * radius;
            double z = Math.sin(rad) * radius;
            
            return AtomVFX.line(
                new Vec3(0, 0, 0), 
                new Vec3(0, 5, 0), 
                1
            )
            .particle(ParticleTypes.f_123745_)
            .offset(x, 0, z);
        }

        @Override
        @SuppressWarnings({ "unused", "null" })
        public int run(CommandContext<CommandSourceStack> ctx) {
            // The position comes from m_81371_ and the level from m_81372_ of the source, so this
            // effect needs no player.
            Vec3 pos = ctx.getSource().m_81371_();
            ServerLevel level = ctx.getSource().m_81372_();

            AtomVFX.color(1.0f, 0.0f, 0.2f, 1.5f); 
            ParticleOptions fire = AtomVFX.flame();

            // An effect with life(200) made of three layers: a star, a fire ring using the flame
            // particle, and five pillars. It is spawned with AtomVFX.smoke() as the final
            // argument.
            VFXAssembler.create()
                .life(200)

                .add(AtomVFX.group(
                    AtomVFX.star(3.0, 1.2, 5)
                        .particle(ParticleTypes.f_123810_)
                        .offset(0, 0.1, 0)
                        .animate((t, tf) -> {
                            // One full 360 turn per unit of t.
                            tf.rotateY(t * 360);
                        })
                ))

                .add(AtomVFX.circle(3.5, 60)
                    .particle(fire)
                    .offset(0, 0.1, 0)
                    .animate((t, tf) -> {
                        // The ring scale varies within ±5%, between 0.95 and 1.05.
                        tf.scale(1.0f + 0.05f * (float)Math.sin(t * 10));
                    })
                )

                .add(AtomVFX.group(
                    createPillar(3.0, 0),
                    createPillar(3.0, 72),
                    createPillar(3.0, 144),
                    createPillar(3.0, 216),
                    createPillar(3.0, 288)
                ).animate((t, tf) -> {
                    // The pillar group turns 90 per unit of t, a quarter of the star's rate. The
                    // angles 0 to 288 space the five pillars 72 apart, which is 360/5.
                    tf.rotateY(t * 90);
                }))

                .spawn(level, pos, AtomVFX.smoke());

            return 0;
        }
    }

    public static class CreditsTest extends AtomCommand implements ICommandLogic {
        public CreditsTest() {
            super("credits");
        }
        @Override
        @SuppressWarnings({ "unused", "null" })
        public int run(CommandContext<CommandSourceStack> context) {
            // Builds the credits entries in call order: title, 64×64 image, a gap of 15, text,
            // title and a two-column row. The {color: #ff3333} prefixes are read by
            // StyleParser.parseStylePlaceholders. The result is sent to the m_230896_ player over
            // Atom.NETWORK, the channel on which Atom registers CreditsBuilder.Packet.
            CreditsBuilder.create()
                .title(StyleParser.parseStylePlaceholders("{color: #ff3333}A.T.O.M"))
                .image(Atom.ofAtom("textures/vfx/atom.png"), 64, 64)
                .gap(15)
                .text(StyleParser.parseStylePlaceholders("{color: #ff3333}Привет!"))
                .title(StyleParser.parseStylePlaceholders("{color: #ff3333}КОМАНДА"))
                .twoColumnText("quillmoth", "Главный программист")
                .send(context.getSource().m_230896_(), Atom.NETWORK);
            return 0;
        }
    }
}
