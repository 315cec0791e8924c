package com.oblevia.iscoreboard.animation;

import java.util.Collections;
import java.util.List;

/**
 * Represents a single named animation — an ordered list of frames that cycle
 * at a fixed tick speed.
 *
 * <p>Lifecycle:
 * <ol>
 *   <li>Constructed by {@link AnimationEngine} when files are loaded.</li>
 *   <li>{@link #tick()} is called by {@link AnimationEngine} on every server tick.</li>
 *   <li>{@link #getCurrentFrame()} is called when resolving animation tokens.</li>
 * </ol>
 *
 * <p>Speed is measured in ticks per frame advance:
 * {@code speed: 4} → advance one frame every 4 ticks (0.2 s at 20 TPS).
 */
public final class Animation {

    private final String id;
    private final int speed;

    private final List<String> frames;

    /** Index of the frame currently shown. */
    private int frameIndex = 0;

    /** Ticks elapsed since the last frame advance. */
    private int ticksSinceAdvance = 0;

    public Animation(final String id, final int speed, final List<String> frames) {
        if (frames == null || frames.isEmpty()) {
            throw new IllegalArgumentException("Animation '" + id + "' must have at least one frame.");
        }
        this.id      = id;
        this.speed   = Math.max(1, speed);
        this.frames  = Collections.unmodifiableList(frames);
    }

    // -------------------------------------------------------------------------
    // Runtime
    // -------------------------------------------------------------------------

    /**
     * Advance the animation by one tick.
     *
     * <p>Called once per server tick through {@link AnimationEngine#tick()}.
     */
    public void tick() {
        ticksSinceAdvance++;
        if (ticksSinceAdvance >= speed) {
            ticksSinceAdvance = 0;
            frameIndex = (frameIndex + 1) % frames.size();
        }
    }

    /**
     * Returns the frame that should currently be displayed.
     *
     * @return the current frame string; never null
     */
    public String getCurrentFrame() {
        return frames.get(frameIndex);
    }

    /** Reset to frame 0 and zero the tick counter. */
    public void reset() {
        frameIndex        = 0;
        ticksSinceAdvance = 0;
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    /** @return the animation ID (matches the YAML key) */
    public String getId()     { return id; }

    /** @return configured speed in ticks per frame */
    public int    getSpeed()  { return speed; }

    /** @return total number of frames in this animation */
    public int    getFrameCount() { return frames.size(); }

    /** @return an unmodifiable view of all frame strings */
    public List<String> getFrames() { return frames; }

    @Override
    public String toString() {
        return "Animation{id='" + id + "', speed=" + speed + ", frames=" + frames.size()
                + ", currentFrame=" + frameIndex + "}";
    }
}
