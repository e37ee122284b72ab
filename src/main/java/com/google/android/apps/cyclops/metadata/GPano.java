/*
 * Reads panorama crop metadata for a parsed XMP handle; the native extractor builds the PanoMeta
 * and it is returned unchanged.
 */
package com.google.android.apps.cyclops.metadata;

import com.google.android.apps.cyclops.common.Log;

public class GPano
{
    private static Log.Tag TAG;
    
    static {
        GPano.TAG = new Log.Tag("GPano");
        System.loadLibrary("cyclops");
    }
    
    public static PanoMeta fromNativeXMP(final NativeXMP nativeXMP) {
        return extractPanoMeta(nativeXMP.xmpRef);
    }
    
    private static native PanoMeta extractPanoMeta(final long xmpRef);
}
