package lab.askiphy.atom.api.data;

import java.util.List;

import lab.askiphy.atom.api.registry.AtomRegistry;
import lab.askiphy.atom.api.registry.builder.AtomParticleBuilder;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.common.data.ParticleDescriptionProvider;

/**
 * Генератор metadata для спрайтовых партиклов.
 */
public class AtomParticleDataProvider extends ParticleDescriptionProvider {

    private final AtomRegistry registry;

    /**
     * @param output     данные PackOutput
     * @param helper     существующие файлы
     * @param modId      ID мода
     * @param registry   AtomRegistry с зарегистрированными партиклами
     */
    public AtomParticleDataProvider(PackOutput output, ExistingFileHelper helper, String modId, AtomRegistry registry) {
        super(output, helper);
        this.registry = registry;
    }

    @Override
    protected void addDescriptions() {
        // Each entry produces one sprite description for its particle type, listing its textures
        // in the order they were added.
        List<AtomParticleBuilder.ParticleGenData> dataList = registry.getParticleGenData();

        for (AtomParticleBuilder.ParticleGenData data : dataList) {
            // Сначала первая текстура, затем остальные
            spriteSet(data.type().get(), data.textures());
        }
    }
}
