// Stand-in for Minecraft 1.20.1's ResourceManager (the game is not served here): finds resources by location.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    /** Reads assets/<namespace>/<path> from the class path (plain name, used by the host). */
    static ResourceManager classpath() {
        return location -> {
            String[] id = location.toString().split(":", 2);
            URL url = ResourceManager.class.getClassLoader().getResource("assets/" + id[0] + "/" + id[1]);
            return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
        };
    }
}
