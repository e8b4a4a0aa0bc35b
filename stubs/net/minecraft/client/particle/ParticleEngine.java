// Stand-in for Minecraft 1.20.1's ParticleEngine (the game is not served here): the registered providers and the
// live client particles, ticked each game tick.
package net.minecraft.client.particle;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /** Each live particle with the type it was made as. */
    private final Map<Particle, String> particles = new java.util.LinkedHashMap<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        List<ResourceLocation> textures = textures(ForgeRegistries.PARTICLE_TYPES.getKey(type));
        // An empty texture list gives null and a lifetime of 0 counts as 1; the game's sprite set
        // throws on an empty list.
        providers.put(type, registration.create((age, lifetime) ->
                textures.isEmpty() ? null : textures.get(age * (textures.size() - 1) / Math.max(1, lifetime))));
    }

    /** The "textures" of assets/<ns>/particles/<name>.json, as the game reads them at resource loading. */
    private static List<ResourceLocation> textures(ResourceLocation id) {
        List<ResourceLocation> out = new ArrayList<>();
        Minecraft.m_91087_().m_91098_().m_213713_(new ResourceLocation(id.getNamespace(), "particles/" + id.getPath() + ".json")).ifPresent(res -> {
            try (Reader reader = new InputStreamReader(res.m_215507_(), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    out.add(new ResourceLocation(e.getAsString()));
                }
            } catch (Exception e) {
                System.err.println("[client] bad particle description " + id + ": " + e);
            }
        });
        return out;
    }

    /** A type without a provider is dropped, as in the game. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, Minecraft.m_91087_().f_91073_, x, y, z, xd, yd, zd);
        // Added at once and with no cap; the game queues new particles until the next tick.
        if (particle != null) particles.put(particle, options.getType().toString());
        return particle;
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles.keySet())) {
            particle.m_5989_();
        }
        particles.keySet().removeIf(p -> !p.isAlive());
    }

    public java.util.Set<Particle> particles() { return particles.keySet(); }

    /** How many particles of each type are alive, as "type count" pairs. */
    public Map<String, Integer> aliveByType() {
        Map<String, Integer> alive = new TreeMap<>();
        particles.values().forEach(type -> alive.merge(type, 1, Integer::sum));
        return alive;
    }
}
