/*
 * Collects particle settings through chained setters that may be called in any order. build() then
 * turns them into an AtomParticle.ParticleData record and hands work to the two callbacks given at
 * construction. One callback gets a task that binds a sprite-set factory to the registered type
 * when a RegisterParticleProvidersEvent arrives. The other gets a ParticleGenData entry, but only
 * if at least one texture was added. Repeated setter calls overwrite earlier values, while
 * texture() calls accumulate.
 */
package lab.askiphy.atom.api.registry.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lab.askiphy.atom.api.particle.AtomParticle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.registries.RegistryObject;

public class AtomParticleBuilder {
    private final RegistryObject<SimpleParticleType> typeRO;
    private final Consumer<Consumer<RegisterParticleProvidersEvent>> registryCallback;
    private final List<ResourceLocation> textures = new ArrayList<>();
    private final Consumer<ParticleGenData> dataGenCallback;

    // Defaults
    private float r = 1, g = 1, b = 1;
    private float alphaStart = 1f, alphaEnd = 1f;
    private float scaleStart = 0.2f, scaleEnd = 0.2f;
    /**
     * AtomParticle divides its age by this lifetime to get fade progress, so with 20 ticks alpha
     * and scale move 1/20 of the way each tick.
     */
    private int lifetime = 20;
    private float gravity = 0f;
    /**
     * Velocity is multiplied by this every tick, so 0.98 keeps 98 percent of the speed and a value
     * of 1 never slows the particle.
     */
    private float friction = 0.98f;
    private float spinSpeed = 0f;
    private boolean physics = true;
    private boolean glowing = false;

    public AtomParticleBuilder(RegistryObject<SimpleParticleType> typeRO,
                               Consumer<Consumer<RegisterParticleProvidersEvent>> registryCallback,
                               Consumer<ParticleGenData> dataGenCallback) {
        this.typeRO = typeRO;
        this.registryCallback = registryCallback;
        this.dataGenCallback = dataGenCallback;
    }

    // --- Texture Handling ---

    public AtomParticleBuilder texture(String path) {
        // A path with exactly one colon is split into namespace and path, so "minecraft:generic_1"
        // gives namespace "minecraft"; any other shape is passed whole to the single-string
        // constructor.
        String[] split = path.split(":");
        if (split.length == 2) {
            this.textures.add(new ResourceLocation(split[0], split[1]));
        } else {
            this.textures.add(new ResourceLocation(path));
        }
        return this;
    }

    // --- Modifiers ---

    public AtomParticleBuilder color(float r, float g, float b) {
        this.r = r; this.g = g; this.b = b;
        return this;
    }

    public AtomParticleBuilder color(int hex) {
        // The int constructor reads bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue,
        // ignoring the top byte, so 0xFF8000 becomes 1.0, about 0.502 and 0.0.
        java.awt.Color c = new java.awt.Color(hex);
        return color(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
    }

    public AtomParticleBuilder alpha(float start, float end) {
        this.alphaStart = start; this.alphaEnd = end;
        return this;
    }

    public AtomParticleBuilder fadeOut() {
        return alpha(1f, 0f);
    }

    public AtomParticleBuilder scale(float start, float end) {
        this.scaleStart = start; this.scaleEnd = end;
        return this;
    }

    public AtomParticleBuilder scale(float size) {
        return scale(size, size);
    }

    public AtomParticleBuilder gravity(float g) {
        this.gravity = g;
        return this;
    }

    public AtomParticleBuilder friction(float f) {
        this.friction = f;
        return this;
    }

    public AtomParticleBuilder spin(float speed) {
        this.spinSpeed = speed;
        return this;
    }

    /** Disables collision with blocks. */
    public AtomParticleBuilder noPhysics() {
        this.physics = false;
        return this;
    }

    /** Makes the particle ignore lighting and glow at max brightness. */
    public AtomParticleBuilder glowing() {
        this.glowing = true;
        return this;
    }

    public AtomParticleBuilder life(int ticks) {
        this.lifetime = ticks;
        return this;
    }

    // --- Build ---

    public RegistryObject<SimpleParticleType> build() {
        // The record holds the field values as they are now, so setter calls after build() do not
        // reach the factory; the last argument, renderOnTop, is always false here.
        AtomParticle.ParticleData data = new AtomParticle.ParticleData(
                r, g, b,
                alphaStart, alphaEnd,
                scaleStart, scaleEnd,
                lifetime, gravity, friction, spinSpeed,
                physics, glowing, false
        );

        // 1. Queue Client Setup (Factory Registration)
        // Using explicit lambda for clarity on generic types
        this.registryCallback.accept((RegisterParticleProvidersEvent event) -> {
            // typeRO.get() is only evaluated when the event fires, after registration has filled
            // the registry object.
            event.registerSpriteSet(
                    this.typeRO.get(),
                    spriteSet -> new AtomParticle.Factory(spriteSet, data)
            );
        });

        // 2. Queue Data Generation
        if (!this.textures.isEmpty()) {
            // The textures list is passed as is, so the entry shares it with this builder.
            this.dataGenCallback.accept(new ParticleGenData(this.typeRO, this.textures));
        }

        return this.typeRO;
    }

    public record ParticleGenData(RegistryObject<SimpleParticleType> type, List<ResourceLocation> textures) {}
}
