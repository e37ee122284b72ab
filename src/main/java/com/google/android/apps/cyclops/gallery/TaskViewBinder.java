package com.google.android.apps.cyclops.gallery;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;

/**
 * Holds the shared objects used when binding processing tasks to
 * GalleryCells.
 */
public final class TaskViewBinder {
    public final GalleryProgress galleryProgress;
    public final TaskThumbnailStore thumbnailStore;
    
    public TaskViewBinder(GalleryProgress galleryProgress) {
        this.galleryProgress = galleryProgress;
        // The thumbnail store is taken from InstanceMap once at construction and then shared.
        this.thumbnailStore = InstanceMap.get(TaskThumbnailStore.class);
    }
}
