package lab.askiphy.atom.api.client.gui.animator.loop;

/**
 * Defines how an animation proceeds when its last frame is reached.
 */
public enum LoopMode {
    /** Stops and hides the animation after the first sequence of frames. */
    ONCE,
    /** Resets to the first frame immediately after the last one. */
    LOOP,
    /** Reverses the frame order once the last frame is reached. */
    PING_PONG,
    /** Remains on the last frame indefinitely without further updates. */
    HOLD_LAST
}
