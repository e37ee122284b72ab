package com.google.android.apps.cyclops.capture;

import android.graphics.Bitmap;

/**
 * Result handed to the stop callbacks: the status code, a preview bitmap and whether tracking
 * stayed synchronized.
 */
public final class StoppingStatus {
    public Bitmap preview;
    public int status;
    public boolean trackingSynchronized;
}
