package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.support.v7.widget.ActionMenuView;

import com.google.android.apps.cyclops.common.Log$Tag;

import java.io.File;

/**
 * Pairs an in-memory avatar cache with a directory on disk; a lookup tries memory first, then
 * disk, then the network.
 */
public final class AttributionLoader {
    private static final Log$Tag TAG = new Log$Tag("AttributionLoader");
    public final BitmapCache avatarCache;
    public final File cacheDir;

    public AttributionLoader(Context context) {
        this(context, new BitmapCache(context));
    }

    private AttributionLoader(Context context, BitmapCache bitmapCache) {
        this.avatarCache = bitmapCache;
        // Avatars share the thumbnail cache directory, so file names there are keyed by URL hash.
        this.cacheDir = ActionMenuView.ActionMenuPresenterCallback.getThumbnailCacheDir(context);
    }
}
