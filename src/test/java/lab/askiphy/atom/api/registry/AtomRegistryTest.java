/*
 * Loads a second mod next to Atom and checks what that mod's own AtomRegistry produces. It
 * registers particle types built with builder options, an item, a block with a tab, a sound and a
 * raw registry entry. It also checks the particles' behaviour on the client and the data run's
 * particle descriptions. MyMod's static fields declare everything, and its constructor adds the
 * entries to the game and hooks data gathering. The launcher starts once for all tests, and
 * helpers spawn particles and read their protected fields by reflection.
 */
package lab.askiphy.atom.api.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonParser;

import lab.askiphy.atom.Atom;
import lab.askiphy.atom.api.client.vfx.base.VFXScheduler;
import lab.askiphy.atom.api.data.AtomParticleDataProvider;
import lab.askiphy.atom.api.particle.AtomParticle;

import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Another mod's content through its own AtomRegistry, loaded by the launcher next to Atom. */
class AtomRegistryTest {
    @Mod("mymod")
    public static class MyMod {
        static final AtomRegistry REG = new AtomRegistry("mymod");
        /**
         * Two textures, a colour, a lifetime of 10 and fading. Only a particle given a texture is
         * queued for data generation.
         */
        static final RegistryObject<SimpleParticleType> SPARK = REG.createParticle("spark")
                .texture("mymod:spark").texture("mymod:spark_2").color(0xFF8000).life(10).fadeOut().build();
        static final RegistryObject<SimpleParticleType> ROCK = REG.createParticle("rock")
                .gravity(1).friction(0.5f).spin(0.5f).scale(0.4f, 0.2f).glowing().build();
        /**
         * Has gravity but no physics, so it falls through the ground where ROCK is stopped.
         */
        static final RegistryObject<SimpleParticleType> GHOST = REG.createParticle("ghost").gravity(1).noPhysics().build();
        /**
         * A lifetime of 0 must still let the particle spawn, then remove it on its first tick.
         */
        static final RegistryObject<SimpleParticleType> BLINK = REG.createParticle("blink").life(0).build();
        static final RegistryObject<Item> RUBY = REG.createItem("ruby").stacksTo(16).rarity(Rarity.RARE)
                .tab(CreativeModeTab.INGREDIENTS).build();
        /**
         * The block comes with a tab, and the tabs test expects the block itself in that tab.
         */
        static final RegistryObject<Block> ORE = REG.registerBlock("ruby_ore", Block::new, CreativeModeTab.BUILDING_BLOCKS);
        static final RegistryObject<SoundEvent> DING = REG.registerSound("ding");
        /**
         * Any Forge registry can be used directly, with the entry kept under this mod's namespace.
         */
        static final RegistryObject<ParticleType<?>> RAW = REG.register(ForgeRegistries.PARTICLE_TYPES, "raw", () -> new SimpleParticleType(false));

        public MyMod() {
            // Called in the constructor so the entries are added when the launcher builds the mod.
            REG.register();
            FMLJavaModLoadingContext.get().getModEventBus().addListener(this::gatherData);
        }

        private void gatherData(GatherDataEvent event) {
            // The provider is only added when the data run includes client output.
            event.getGenerator().addProvider(event.includeClient(), new AtomParticleDataProvider(
                    event.getGenerator().getPackOutput(), event.getExistingFileHelper(), "mymod", REG));
        }
    }

    @TempDir
    static Path dir;
    static Main game;

    @BeforeAll
    static void start() throws Exception {
        // Both mods load in one launcher, as a real game would load them.
        game = new Main(dir, Atom.class, MyMod.class);
        game.start();
    }

    @Test
    void sparkIsRegisteredAndTickedOnTheClient() throws Exception {
        assertSame(MyMod.SPARK.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("spark")));
        Particle spark = spawn(MyMod.SPARK, 70, 0);
        assertInstanceOf(AtomParticle.class, spark);
        // The three values 1, 0.5 and 0 are the bytes of 0xFF8000 divided by 255. 0x80 / 255 is
        // about 0.502, hence the tolerance on the middle one.
        assertEquals(1, num(spark, "f_107227_"));
        assertEquals(0.5, num(spark, "f_107228_"), 0.01);
        assertEquals(0, num(spark, "f_107229_"));
        // With a lifetime of 10 the particle survives ticks 1 to 10. At age 5, half its life, the
        // faded value is 0.5.
        for (int age = 1; age <= 10; age++) {
            game.tick();
            assertTrue(alive(spark), "age " + age);
            if (age == 5) assertEquals(0.5, num(spark, "f_107230_"), 0.01);
        }
        // The eleventh tick removes it.
        game.tick();
        assertFalse(alive(spark));
    }

    @Test
    void builderOptionsMoveSpinScaleAndLightTheParticle() throws Exception {
        // Spawned 0.05 above the ground with an x speed of 1.
        Particle rock = spawn(MyMod.ROCK, Level.GROUND + 0.05, 1);
        Particle ghost = spawn(MyMod.GHOST, Level.GROUND + 0.05, 0);
        game.tick();
        game.tick();
        // rock: falls 0.04 then is stopped by the ground; friction 0.5 twice and the ground's 0.7 on x
        assertEquals(Level.GROUND, num(rock, "f_107213_"), 1e-6);
        assertTrue((Boolean) field(rock, "f_107218_"));
        // Worked: 1 × 0.5 × 0.5 × 0.7 = 0.175 after two ticks.
        assertEquals(1 * 0.5 * 0.5 * 0.7, num(rock, "f_107215_"), 1e-6);
        assertEquals(0.5, num(rock, "f_107231_") - num(rock, "f_107204_"), 1e-6);
        assertEquals(0.38, num(rock, "f_107663_"), 1e-6);
        // Glowing gives the rock this fixed light value; the ghost's comes from the world and
        // differs.
        assertEquals(15728880, rock.m_6355_(0));
        // ghost: no physics, so it falls through the ground; not glowing, so the world's light
        assertTrue(num(ghost, "f_107213_") < Level.GROUND);
        assertNotEquals(15728880, ghost.m_6355_(0));
    }

    @Test
    void itemsAndBlocksReachTheirTabsAndEverythingIsRegisteredUnderTheModId() {
        Item ruby = MyMod.RUBY.get();
        assertSame(ruby, ForgeRegistries.ITEMS.getValue(id("ruby")));
        assertEquals(16, ruby.maxStackSize);
        assertEquals(Rarity.RARE, ruby.rarity);
        // The tab holds only the ruby, so the builder adds each item once.
        assertEquals(List.of(ruby), game.tabs.get(CreativeModeTab.INGREDIENTS));
        assertSame(MyMod.ORE.get(), ForgeRegistries.BLOCKS.getValue(id("ruby_ore")));
        assertEquals(List.of(MyMod.ORE.get()), game.tabs.get(CreativeModeTab.BUILDING_BLOCKS));
        // The sound's own location must match the id it was registered under.
        assertEquals(id("ding"), ForgeRegistries.SOUND_EVENTS.getValue(id("ding")).getLocation());
        assertSame(MyMod.DING.get(), ForgeRegistries.SOUND_EVENTS.getValue(id("ding")));
        assertSame(MyMod.RAW.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("raw")));
    }

    @Test
    void dataRunWritesTheTexturedParticlesDescriptions() throws Exception {
        Path out = dir.resolve("data");
        game.runData(out);
        Path particles = out.resolve("assets/mymod/particles");
        try (var files = Files.list(particles)) {
            // Only spark has textures, so it is the only description file written.
            assertEquals(List.of(particles.resolve("spark.json")), files.toList());
        }
        // Both textures are kept, in the order the builder was given them.
        assertEquals("[\"mymod:spark\",\"mymod:spark_2\"]", JsonParser.parseString(
                Files.readString(particles.resolve("spark.json"))).getAsJsonObject().get("textures").toString());
        // The data run writes nothing under Atom's own namespace.
        assertFalse(Files.exists(out.resolve("assets/atom")));
    }

    @Test
    void particleRules() throws Exception {
        // only a particle with a texture queues data
        assertEquals(List.of(MyMod.SPARK), MyMod.REG.getParticleGenData().stream().map(d -> d.type()).toList());
        // lifetime 0: removed on its first tick
        Particle blink = spawn(MyMod.BLINK, 70, 0);
        game.tick();
        // A lifetime of 0 removes the particle on the first tick.
        assertFalse(alive(blink));
    }

    @Test
    void aSecondModsRegistryLeavesAtomsSharedTickHandlerSingle() {
        int[] runs = {0};
        // With two mods' registries loaded, one run after one tick checks that the scheduler's
        // tick handler is not doubled.
        VFXScheduler.schedule(game.serverLevel, 5, 0, level -> runs[0]++);
        game.tick();
        assertEquals(1, runs[0]);
    }

    private static ResourceLocation id(String name) {
        return new ResourceLocation("mymod", name);
    }

    /**
     * Snapshots the live particles, spawns one, and returns whichever particle was not there
     * before. orElseThrow fails the test if none appeared.
     */
    private static Particle spawn(RegistryObject<SimpleParticleType> type, double y, double xd) {
        Set<Particle> before = Set.copyOf(game.minecraft.particleEngine.particles());
        game.minecraft.f_91073_.m_7106_(type.get(), 0.5, y, 0.5, xd, 0, 0);
        return game.minecraft.particleEngine.particles().stream().filter(p -> !before.contains(p)).findFirst().orElseThrow();
    }

    /**
     * A particle counts as alive while the engine still lists it.
     */
    private static boolean alive(Particle particle) {
        return game.minecraft.particleEngine.particles().contains(particle);
    }

    /** The game's particle fields are protected: read them by their runtime names. */
    private static Object field(Particle particle, String name) throws ReflectiveOperationException {
        // Walks up from the runtime class, because these fields are declared in a superclass of
        // the particle.
        for (Class<?> c = particle.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(particle);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
    }

    private static double num(Particle particle, String name) throws ReflectiveOperationException {
        // Widens any numeric field to double, so int and float fields compare the same way.
        return ((Number) field(particle, name)).doubleValue();
    }
}
