/*
 * Loads a downloaded file's owner avatar and owner name off the UI thread and shows them in a
 * gallery cell's attribution area. A LoadAttributionTask finds the file's DownloadStore entry in
 * the background. It gets the avatar bitmap from the in-memory avatarCache, then from a file in
 * cacheDir, then by downloading it. Back on the UI thread it fills the cell's views only if the
 * cell still shows the same file. The loader owns the cache and directory that every task reads
 * and fills.
 */
package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.vr.cyclops.R;

import java.io.File;

public final class AttributionLoader {
    private static final Log.Tag TAG = new Log.Tag("AttributionLoader");
    /**
     * Keyed by avatar URL; entries put by this class carry 0 as the Long half of the pair.
     */
    public final BitmapCache avatarCache;
    public final File cacheDir;

    public AttributionLoader(Context context) {
        this(context, new BitmapCache(context));
    }

    private AttributionLoader(Context context, BitmapCache bitmapCache) {
        this.avatarCache = bitmapCache;
        this.cacheDir = IOUtil.getThumbnailCacheDir(context);
    }

    /**
     * Each task serves one cell and one file path; the constructor captures both so onPostExecute
     * can later check that the cell was not reused for another file.
     */
    static final class LoadAttributionTask extends AsyncTask<Void, Void, Pair<Bitmap, String>> {
        private AttributionLoader loader;
        private String filePath;
        private GalleryCell cell;

        @Override // android.os.AsyncTask
        protected final Pair<Bitmap, String> doInBackground(Void[] params) {
            Pair<Bitmap, String> result = null;
            // A null entry means no download record for this path, so the task returns null and
            // onPostExecute hides the attribution area.
            DownloadStore.Entry entryWithFilePath = InstanceMap.get(DownloadStore.class).getEntryWithFilePath(this.filePath);
            if (entryWithFilePath != null) {
                AttributionLoader attributionLoader = this.loader;
                String ownerPicture = entryWithFilePath.ownerPicture;
                if (TextUtils.isEmpty(ownerPicture)) {
                    // Fall back to the generic avatar image.
                    ownerPicture = "https://lh3.googleusercontent.com/uFp_tsTJboUY7kue5XAsGA=s120-c";
                }
                Bitmap bitmap;
                // The memory cache is tried first so a repeated avatar skips both disk and
                // network.
                Pair<Bitmap, Long> pair = (Pair) attributionLoader.avatarCache.get(ownerPicture);
                if (pair != null) {
                    bitmap = (Bitmap) pair.first;
                } else {
                    // The avatar is stored on disk under the hash of its URL.
                    File file = new File(attributionLoader.cacheDir, Integer.toString(ownerPicture.hashCode()));
                    // BitmapFactory.decodeFile returns null when the file is absent or cannot be
                    // decoded, which sends control to the download branch.
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        attributionLoader.avatarCache.put(ownerPicture, new Pair<>(bitmap, 0L));
                    } else if (!IOUtil.downloadFile(ownerPicture, file)) {
                        bitmap = null;
                    } else {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    }
                }
                result = new Pair<>(bitmap, entryWithFilePath.ownerName);
            }
            return result;
        }

        @Override // android.os.AsyncTask
        protected final void onPostExecute(Pair<Bitmap, String> pair) {
            Pair<Bitmap, String> result = pair;
            // The cell may have been recycled for another file meanwhile.
            if (this.filePath.equals(this.cell.filePath)) {
                // A null result means the entry lookup failed, so the attribution area is removed
                // from layout entirely.
                if (result == null) {
                    this.cell.attribution.setVisibility(View.GONE);
                    return;
                }
                View avatarView = this.cell.attribution.findViewById(R.id.gallery_cell_avatar);
                TextView nameView = (TextView) this.cell.attribution.findViewById(R.id.gallery_cell_avatar_name);
                TextView nameNoAvatarView = (TextView) this.cell.attribution.findViewById(R.id.gallery_cell_avatar_name_no_avatar);
                // Two mutually exclusive layouts: name beside a round avatar, or a separate name
                // view when no bitmap could be obtained.
                if (result.first != null) {
                    nameView.setText((CharSequence) result.second);
                    nameView.setVisibility(View.VISIBLE);
                    avatarView.setBackground(new AvatarDrawable((Bitmap) result.first));
                    avatarView.setVisibility(View.VISIBLE);
                    nameNoAvatarView.setVisibility(View.GONE);
                } else {
                    nameNoAvatarView.setText((CharSequence) result.second);
                    nameNoAvatarView.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);
                    nameView.setVisibility(View.GONE);
                }
                this.cell.attribution.setVisibility(View.VISIBLE);
            }
        }

        public LoadAttributionTask(AttributionLoader attributionLoader, String filePath, GalleryCell galleryCell) {
            this.loader = attributionLoader;
            this.filePath = filePath;
            this.cell = galleryCell;
        }
    }
}
