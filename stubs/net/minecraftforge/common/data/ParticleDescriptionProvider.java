// Stand-in for Forge's ParticleDescriptionProvider (Forge is not served here): writes each particle type's
// textures to assets/<ns>/particles/<name>.json.
package net.minecraftforge.common.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ParticleDescriptionProvider implements DataProvider {
    private final PackOutput output;
    private final Map<ResourceLocation, List<ResourceLocation>> descriptions = new LinkedHashMap<>();

    protected ParticleDescriptionProvider(PackOutput output, ExistingFileHelper fileHelper) {
        // The ExistingFileHelper is dropped, so textures named in spriteSet are never checked,
        // unlike Forge, which refuses a texture its helper cannot find.
        this.output = output;
    }

    protected abstract void addDescriptions();

    /** One description per particle type: a second one for the same type is refused. */
    protected void spriteSet(ParticleType<?> type, Iterable<ResourceLocation> textures) {
        ResourceLocation particle = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        List<ResourceLocation> description = new ArrayList<>();
        textures.forEach(description::add);
        if (descriptions.putIfAbsent(particle, description) != null) {
            throw new IllegalArgumentException("The particle type '" + particle + "' already has a description associated with it");
        }
    }

    @Override
    public void run() throws IOException {
        addDescriptions();
        for (Map.Entry<ResourceLocation, List<ResourceLocation>> e : descriptions.entrySet()) {
            JsonArray textures = new JsonArray();
            e.getValue().forEach(t -> textures.add(t.toString()));
            JsonObject json = new JsonObject();
            json.add("textures", textures);
            Path file = output.getOutputFolder().resolve("assets/" + e.getKey().getNamespace() + "/particles/" + e.getKey().getPath() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        }
    }
}
