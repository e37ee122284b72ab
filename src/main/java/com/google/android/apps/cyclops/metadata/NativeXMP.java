/*
 * Owns a native XMP handle stored as a long, which GAudio, GImage and GPano pass to their native
 * readers. The constructor hands the path and flag to native initialization. The handle is freed
 * by release() or at finalization.
 */
package com.google.android.apps.cyclops.metadata;

import com.google.android.apps.common.proguard.UsedByNative;

public class NativeXMP
{
    @UsedByNative
    public long xmpRef;
    
    static {
        System.loadLibrary("cyclops");
    }
    
    public NativeXMP(final String path, final boolean flag) {
        // The handle starts at zero before native initialization runs.
        this.xmpRef = 0L;
        this.nativeInitialize(path, flag);
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.nativeRelease();
    }
    
    private native boolean nativeInitialize(final String path, final boolean flag);
    
    private native void nativeRelease();
    
    public final void release() {
        this.nativeRelease();
    }
}
