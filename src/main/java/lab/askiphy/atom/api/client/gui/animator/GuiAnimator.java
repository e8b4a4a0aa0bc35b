package lab.askiphy.atom.api.client.gui.animator;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lab.askiphy.atom.api.client.gui.animator.loop.LoopMode;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector4f;

/**
 * Core engine for GUI-based frame-by-frame animations.
 * Handles timing, frame progression, transformations, and state management.
 */
public class GuiAnimator {

    // --- Configuration & Data ---
    
    /** List of textures containing individual frames. */
    private final List<ResourceLocation> frames = new ArrayList<>();
    /** Optional UV coordinates for sprite sheet support. Vector4f contains (u, v, width, height).
     *  <p>
     *  Filled by fromSpriteSheet; when empty, each frame is drawn as a whole texture.
     **/
    private final List<Vector4f> uvs = new ArrayList<>();
    /** Ticks to wait before switching to the next frame. */
    private int durationPerFrame = 5;
    /** Size of the sprite sheet the uvs point into. */
    private int sheetWidth = 256, sheetHeight = 256;
    /** Strategy for behavior upon reaching the end of the frame list. */
    private LoopMode loopMode = LoopMode.LOOP;
    
    // --- Transformation Settings ---
    
    /** Rotation angle in degrees applied to the animation render. */
    private float rotation = 0;
    /** Scale multiplier applied to the animation size. */
    private float scale = 1.0f;
    /** Colour tint in ARGB format. Used for opacity and overlays. */
    private int color = 0xFFFFFFFF; // ARGB
    /** Whether the animation should be rendered. */
    private boolean visible = true;
    
    // --- Runtime State ---
    
    private int ticksAccumulator = 0;
    private int currentFrameIndex = 0;
    private boolean isPlaying = true;
    /** Direction of frame progression for Ping-Pong mode. */
    private boolean isReversing = false;
    private boolean isFinished = false;
    
    // --- Callbacks ---

    /** Triggered when a ONCE or HOLD_LAST sequence completes. */
    private Consumer<GuiAnimator> onFinish;
    /** Triggered when a LOOP or PING_PONG sequence reaches its start/end point. */
    private Consumer<GuiAnimator> onLoop;

    /** Private constructor; instances come from the factory methods. */
    private GuiAnimator() {}

    /**
     * Static entry point for instantiating a new animator.
     */
    public static GuiAnimator create() {
        return new GuiAnimator();
    }

    /**
     * Factory method to load individual textures into an animator.
     * @param textures A list of resource locations.
     */
    public static GuiAnimator fromTextures(List<ResourceLocation> textures) {
        GuiAnimator anim = new GuiAnimator();
        anim.frames.addAll(textures);
        return anim;
    }

    /**
     * Factory method to load frames from a sprite sheet automatically.
     * <p>
     * Automatically computes uv.
     *
     * @param texture     The texture to fetch
     * @param frameWidth  frame width
     * @param frameHeight frame height
     * @param totalWidth  sprite sheet total width
     * @param totalHeight sprite sheet total height
     * @param count       amount of sprites
     */
    public static GuiAnimator fromSpriteSheet(ResourceLocation texture, int frameWidth, int frameHeight, int totalWidth, int totalHeight, int count) {
        GuiAnimator anim = new GuiAnimator();
        // Frames are laid out row by row, left to right. With a 256-wide sheet and 32-wide frames,
        // cols is 8, so frame 10 sits at col 2, row 1, which is u=64, v=32 when frames are 32
        // tall.
        int cols = totalWidth / frameWidth;
        anim.sheetSize(totalWidth, totalHeight);

        // The texture is added once per frame so that frames and uvs stay the same length and
        // share an index.
        for (int i = 0; i < count; i++) {
            anim.frames.add(texture);
            int col = i % cols;
            int row = i / cols;
            float u = col * frameWidth;
            float v = row * frameHeight;
            anim.uvs.add(new Vector4f(u, v, frameWidth, frameHeight));
        }
        return anim;
    }

    // --- Fluent Builder API ---

    public GuiAnimator addFrame(ResourceLocation texture) {
        this.frames.add(texture);
        return this;
    }

    /**
     * Sets the speed of the animation in ticks per frame.
     * @param ticksPerFrame Number of ticks (20 ticks = 1 second) per frame.
     */
    public GuiAnimator speed(int ticksPerFrame) {
        // Clamped to at least one tick so that zero or negative values still advance one frame per
        // tick.
        this.durationPerFrame = Math.max(1, ticksPerFrame);
        return this;
    }

    public GuiAnimator loop(LoopMode mode) {
        this.loopMode = mode;
        return this;
    }

    public GuiAnimator rotation(float angleDegrees) {
        this.rotation = angleDegrees;
        return this;
    }

    public GuiAnimator scale(float scale) {
        this.scale = scale;
        return this;
    }

    public GuiAnimator color(int argb) {
        this.color = argb;
        return this;
    }

    public GuiAnimator onFinish(Consumer<GuiAnimator> callback) {
        this.onFinish = callback;
        return this;
    }

    public GuiAnimator onLoop(Consumer<GuiAnimator> callback) {
        this.onLoop = callback;
        return this;
    }

    // --- Core Animator Logic ---

    /**
     * Progresses the animation state by one tick.
     * Should be called within a game tick loop.
     */
    public void tick() {
        // Finished animations stop advancing here; for HOLD_LAST this keeps the index on the last
        // frame.
        if (!isPlaying || isFinished || frames.isEmpty()) return;

        ticksAccumulator++;
        // The counter resets to zero rather than subtracting, so each frame lasts exactly
        // durationPerFrame ticks.
        if (ticksAccumulator >= durationPerFrame) {
            ticksAccumulator = 0;
            advanceFrame();
        }
    }

    /** Logic to transition from one frame index to the next or previous. */
    private void advanceFrame() {
        int nextIndex = currentFrameIndex + (isReversing ? -1 : 1);

        // An index past either end never gets stored; the loop mode decides the next index
        // instead.
        if (nextIndex >= frames.size() || nextIndex < 0) {
            handleLoopEnd();
        } else {
            currentFrameIndex = nextIndex;
        }
    }

    /** Handles end-of-sequence logic based on the configured LoopMode. */
    private void handleLoopEnd() {
        switch (loopMode) {
            case ONCE:
                // ONCE leaves the index on the last frame, so calling play() shows that frame
                // again and then stops at the next tick.
                isFinished = true;
                isPlaying = false;
                if (onFinish != null) onFinish.accept(this);
                // Hidden after the callback runs, unless the callback called play() to keep it
                // shown.
                if (!isPlaying) visible = false;
                break;
            case HOLD_LAST:
                isFinished = true;
                if (onFinish != null) onFinish.accept(this);
                break;
            case LOOP:
                // Reset to start
                currentFrameIndex = 0;
                if (onLoop != null) onLoop.accept(this);
                break;
            case PING_PONG:
                // The direction flips and one step is taken from the end frame, so the end frame
                // is not shown twice. With frames 0..3 the order is 0,1,2,3,2,1,0,1. A single
                // frame stays where it is.
                isReversing = !isReversing;
                if (frames.size() > 1) currentFrameIndex += isReversing ? -1 : 1;
                if (onLoop != null) onLoop.accept(this);
                break;
        }
    }

    // --- Playback Controls ---

    public void play() { this.isPlaying = true; this.isFinished = false; this.visible = true; }
    public void pause() { this.isPlaying = false; }
    /**
     * Unlike ONCE, stop() leaves visible unchanged.
     */
    public void stop() {
        this.isPlaying = false;
        this.currentFrameIndex = 0;
        this.ticksAccumulator = 0;
        this.isReversing = false;
        this.isFinished = false;
    }

    // --- Render ---

    /**
     * Renders the current frame of the animation.
     * @param g The GuiGraphics instance.
     * @param x Screen-space X coordinate.
     * @param y Screen-space Y coordinate.
     * @param width The desired rendered width.
     * @param height The desired rendered height.
     */
    public void render(GuiGraphics g, int x, int y, int width, int height) {
        if (!visible || frames.isEmpty()) return;

        ResourceLocation currentTex = frames.get(currentFrameIndex);

        // Unpacks ARGB into 0..1 channels. For example, 0x80FF0000 gives alpha of about 0.5 with
        // pure red.
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        float red   = ((color >> 16) & 0xFF) / 255.0f;
        float green = ((color >> 8)  & 0xFF) / 255.0f;
        float blue  = ( color        & 0xFF) / 255.0f;

        // Pushed here and popped at the end, so the scale and rotation apply only to this draw.
        g.m_280168_().m_85836_();

        // Handle Scaling and Rotation at the center of the target area
        float centerX = x + width / 2f;
        float centerY = y + height / 2f;

        // Translating to the centre, transforming, and translating back makes scale and rotation
        // pivot on the middle of the target rectangle instead of its top-left corner.
        g.m_280168_().m_252880_(centerX, centerY, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(rotation));
        g.m_280168_().m_252880_(-centerX, -centerY, 0);
        RenderSystem.enableBlend();
        g.m_280246_(red, green, blue, alpha);

        // Draw the Texture
        if (uvs.isEmpty()) {
            // Simple render
            g.m_280163_(currentTex, x, y, 0.0F, 0.0F, width, height, width, height);
        } else {
            // Sprite sheet render
            Vector4f uv = uvs.get(currentFrameIndex);
            // This maps the specific frame area from a potentially large sheet to the button area.
            g.m_280411_(currentTex, x, y, width, height, (int)uv.x, (int)uv.y, (int)uv.z, (int)uv.w, sheetWidth, sheetHeight);
        }

        // The colour is reset to white so the tint does not carry over to later GUI draws.
        g.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        g.m_280168_().m_85849_();
    }
    /**
     * Sets the size of the sprite sheet that frames are cut from (256x256 until set).
     */
    public GuiAnimator sheetSize(int w, int h) {
        this.sheetWidth = w;
        this.sheetHeight = h;
        return this;
    }
}
