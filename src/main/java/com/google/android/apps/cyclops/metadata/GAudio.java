/*
 * Holds an audio payload and its MIME type, which native code fills from a parsed XMP handle.
 * fromNativeXMP populates an empty instance through the handle and wraps the result in an
 * AudioTrack. If population fails, it logs a warning and returns null.
 */
package com.google.android.apps.cyclops.metadata;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.apps.cyclops.audio.AudioTrack;
import com.google.android.apps.cyclops.common.Log;

public class GAudio
{
    private static Log.Tag TAG;
    @UsedByNative
    public byte[] data;
    @UsedByNative
    public String mime;
    
    static {
        GAudio.TAG = new Log.Tag("GAudio");
        // The native populate method needs the cyclops library to be loaded before it is first
        // called.
        System.loadLibrary("cyclops");
    }
    
    public static AudioTrack fromNativeXMP(final NativeXMP nativeXMP) {
        final GAudio gAudio = new GAudio();
        if (!gAudio.populateFromNativeXmp(nativeXMP.xmpRef)) {
            Log.w(GAudio.TAG, "Failed to extract GAudio fields from NativeXMP.");
            return null;
        }
        return new AudioTrack(gAudio.mime, gAudio.data);
    }
    
    private native boolean populateFromNativeXmp(final long xmpRef);
}
