package com.google.android.apps.cyclops.gallery;

import android.content.Context;

/**
 * Contains references to the shared resources used by GalleryCells when
 * binding sample items.
 */
public final class SampleViewBinder {
    /**
     * A single FileViewBinder is shared by all sample cells bound through this holder.
     */
    public final Context context;
    public final FileViewBinder fileBinder;
    
    public SampleViewBinder(Context context) {
        this(context, new FileViewBinder(context));
    }
    
    private SampleViewBinder(Context context, FileViewBinder fileBinder) {
        this.context = context;
        this.fileBinder = fileBinder;
    }
}
