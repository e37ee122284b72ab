package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.vr.cyclops.R;

/**
 * Holds the shared objects used when binding media store items to
 * GalleryCells.
 */
public final class MediaStoreViewBinder {
    public final FileViewBinder fileBinder;
    public final GalleryProgress galleryProgress;
    
    public MediaStoreViewBinder(Context context, GalleryProgress galleryProgress) {
        this(galleryProgress, new FileViewBinder(context));
    }
    
    private MediaStoreViewBinder(GalleryProgress galleryProgress, FileViewBinder fileBinder) {
        this.galleryProgress = galleryProgress;
        this.fileBinder = fileBinder;
    }

    /**
     * Task to find out whether a specific media file has upload entries and
     * show the "shared" indicator on its cell if it has.
     * Expects the {@link GalleryCell} instance to exist at the time the task is executed.
     */
    static final class SharedIndicatorTask extends AsyncTask {
        /**
         * The cell is shared with rebinding code, so onPostExecute checks its filePath before
         * touching its views.
         */
        private String filePath;
        private GalleryCell cell;

        public SharedIndicatorTask(String filePath, GalleryCell cell) {
            this.filePath = filePath;
            this.cell = cell;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            UploadStore uploadStore = InstanceMap.get(UploadStore.class);
            // Runs off the main thread because it queries the upload store.
            return uploadStore.getEntriesWithFilePath(filePath).isEmpty() ? false : true;
        }

        @Override
        protected final void onPostExecute(Object result) {
            boolean isShared = (Boolean) result;
            if (filePath.equals(cell.filePath)) { // Skip if the cell was rebound.
                if (!isShared) {
                    cell.attribution.setVisibility(View.GONE);
                } else {
                    // convert avatar into "share" icon
                    View userAvatar = cell.attribution.findViewById(
                            R.id.gallery_cell_avatar);
                    // The avatar view is reused as a share icon by replacing its background.
                    userAvatar.setBackgroundResource(R.drawable.quantum_ic_people_white_24);
                    userAvatar.setVisibility(View.VISIBLE);
                    cell.attribution.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
