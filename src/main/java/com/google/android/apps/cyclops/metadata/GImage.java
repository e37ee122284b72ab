/*
 * Holds an image payload and its MIME type, filled by native code from a parsed XMP handle.
 * fromNativeXMP returns the populated instance itself, or null with a warning when the native call
 * reports failure.
 */
package com.google.android.apps.cyclops.metadata;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.apps.cyclops.common.Log;

public class GImage
{
    private static Log.Tag TAG;
    @UsedByNative
    public byte[] data;
    @UsedByNative
    public String mime;
    
    static {
        GImage.TAG = new Log.Tag("GImage");
        System.loadLibrary("cyclops");
    }
    
    public static GImage fromNativeXMP(final NativeXMP nativeXMP) {
        final GImage gImage = new GImage();
        if (!gImage.populateFromNativeXmp(nativeXMP.xmpRef)) {
            Log.w(GImage.TAG, "Failed to extract GImage fields from NativeXMP.");
            return null;
        }
        return gImage;
    }
    
    private native boolean populateFromNativeXmp(final long xmpRef);
}
