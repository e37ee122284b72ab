package com.google.android.apps.cyclops.capture;

import android.graphics.Bitmap;

/**
 * Result handed to the stop callbacks: the status code, a preview bitmap and whether tracking
 * stayed synchronized.
 */
public final class StoppingStatus {
    /** Capture completion status codes, handed from the UI to the shutter listener. */
    public static final int UNDEFINED = 0;
    public static final int SUCCESS = 1;
    public static final int INTERRUPTED = 2;
    public static final int RESET = 3;
    public static final int RECORDING_FAILURE = 4;
    public static final int TILT_OR_ROLL = 5;
    public static final int BACKTRACKING = 6;
    public static final int TOO_FAST = 7;

    public Bitmap preview;
    public int status;
    public boolean trackingSynchronized;
}
