package com.google.android.apps.cyclops.image;

import com.google.common.base.Stopwatch;

/**
 * Specifies how to animate an animated spritesheet.
 *
 * Animations have two parts: an intro animation that plays once, and a looping animation that
 * repeats indefinitely.
 */
public final class SpritesheetAnimator {
    public final Stopwatch stopwatch;
    public final int numIntroSprites;
    public final int numLoopingSprites;
    public final int durationMs;

    /**
     * The durationMs argument is not used; every frame lasts 42 ms. The stopwatch starts here, so
     * the animation starts at construction, not when the animator is attached.
     */
    public SpritesheetAnimator(int numIntroSprites, int numLoopingSprites, int durationMs) {
        this(Stopwatch.createStarted(), numIntroSprites, numLoopingSprites, 42);
    }

    private SpritesheetAnimator(Stopwatch stopwatch, int numIntroSprites, int numLoopingSprites,
            int durationMs) {
        this.stopwatch = stopwatch;
        this.numIntroSprites = numIntroSprites;
        this.numLoopingSprites = numLoopingSprites;
        this.durationMs = durationMs;
    }
}
