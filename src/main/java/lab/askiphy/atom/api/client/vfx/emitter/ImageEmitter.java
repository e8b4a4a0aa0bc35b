/*
 * Draws a texture as a flat grid of particles, one per visible pixel, centered on the emitter.
 * getPixels() reads the image once through a ResourceManager obtained from Minecraft. It keeps
 * pixels with alpha of 10 or more as offsets from the image middle plus RGB in 0..1, and stores
 * the list in a static cache shared by all instances. draw() places each pixel on the plane chosen
 * by axis, spaced by scale, sets a colored particle for it and sends it through the inherited
 * spawn(), so count, velocity, jitter and noise settings still apply.
 */
package lab.askiphy.atom.api.client.vfx.emitter;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lab.askiphy.atom.api.client.vfx.AtomVFX;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ImageEmitter extends AtomShapeEmitter {

    private final ResourceLocation texture;
    private final float scale;
    /**
     * When true, each pixel's color replaces the particle before it spawns; ignoreColor() keeps
     * one particle for all pixels.
     */
    private boolean usePixelColor = true;

    // Pixel cache per texture, so an image is decoded only once
    private static final Map<ResourceLocation, List<PixelData>> CACHE = new HashMap<>();

    protected ImageEmitter(Level level, Vec3 center, ResourceLocation texture, float scale) {
        super(level, null, center); // the particle is set per pixel while drawing
        this.texture = texture;
        this.scale = scale;
    }

    public static ImageEmitter create(Level level, Vec3 center, ResourceLocation texture, float scale) {
        return new ImageEmitter(level, center, texture, scale);
    }

    public ImageEmitter ignoreColor() {
        this.usePixelColor = false;
        return this;
    }

    /**
     * Draws the image.
     * @param axis "y" - on the floor, "x" - side wall, anything else - front wall
     */
    public void draw(String axis) {
        List<PixelData> pixels = getPixels(texture);
        // A null list means the texture failed to load, now or on an earlier call, so nothing is
        // drawn.
        if (pixels == null) return;

        for (PixelData p : pixels) {
            double x = 0, y = 0, z = 0;

            switch (axis.toLowerCase()) {
                case "y":
                    // On the floor the image's rows run along +Z; scale is the spacing per pixel,
                    // so a 16-pixel-wide image at 0.1 spans 1.6 units.
                    x = p.x * scale;
                    z = p.y * scale;
                    break;
                case "x":
                    z = p.x * scale;
                    y = -p.y * scale; // image rows go top to bottom
                    break;
                case "z": default:
                    x = p.x * scale;
                    y = -p.y * scale;
                    break;
            }

            if (usePixelColor) {
                setParticle(AtomVFX.color(p.r, p.g, p.b, 1.0f));
            } else if(getParticle() == null) {
                setParticle(AtomVFX.color(1.0f, 1.0f, 1.0f, 1.0f));
            }

            // spawn() reads the particle field at call time, which is why it is set just before
            // each spawn.
            spawn(this.getCenter().m_82520_(x, y, z));
        }
    }

    private static List<PixelData> getPixels(ResourceLocation loc) {
        // containsKey rather than a null check, so a cached null stops a failed texture from being
        // reloaded on every draw.
        if (CACHE.containsKey(loc)) return CACHE.get(loc);

        List<PixelData> pixels = new ArrayList<>();
        try {
            ResourceManager manager = Minecraft.m_91087_().m_91098_();
            // A missing resource throws here and ends in the catch below, like any decoding error.
            Resource res = manager.m_213713_(loc).orElseThrow();

            // Closing the image frees its native memory and closing the stream its file, even if
            // reading pixels throws.
            try (InputStream in = res.m_215507_(); NativeImage image = NativeImage.m_85058_(in)) {
                int width = image.m_84982_();
                int height = image.m_85084_();

                // Center the image on the emitter
                int offsetX = width / 2;
                // Integer halves: width 16 gives x offsets -8..7, and width 5 gives -2..2.
                int offsetY = height / 2;

                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        int color = image.m_84985_(x, y); // ABGR format

                        int a = (color >> 24) & 0xFF;
                        int b = (color >> 16) & 0xFF;
                        int g = (color >> 8) & 0xFF;
                        // Red sits in the low byte in this layout; each channel is later divided
                        // by 255 to get 0..1.
                        int r = (color) & 0xFF;

                        if (a < 10) continue; // skip transparent pixels

                        pixels.add(new PixelData(x - offsetX, y - offsetY, r / 255f, g / 255f, b / 255f));
                    }
                }
            }
            // Only a fully read image is cached here; an exception inside the loop skips this line
            // and caches null instead.
            CACHE.put(loc, pixels);
            return pixels;

        } catch (Exception e) {
            System.err.println("\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 VFX \u043a\u0430\u0440\u0442\u0438\u043d\u043a\u0438: " + loc);
            CACHE.put(loc, null); // the failure is cached so loading is not retried
            return null;
        }
    }

    private record PixelData(int x, int y, float r, float g, float b) {}
}
