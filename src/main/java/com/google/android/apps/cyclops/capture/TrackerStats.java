/*
 * Holds two tracker metrics whose fields are marked for native use, so their names must stay
 * unchanged.
 */
package com.google.android.apps.cyclops.capture;

import com.google.android.apps.common.proguard.UsedByNative;

public final class TrackerStats {
    @UsedByNative
    public float featureMotionInPixels;
    @UsedByNative
    public int numActiveTracks;
}
