package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import com.google.android.apps.cyclops.image.BitmapIO;

import java.io.File;

/**
 * A {@link AsyncTask} that manages the loading of a {@link GalleryCell}'s
 * thumbnail. The flow of the task is:
 * <ol>
 * <li>onPreExecute - Check if the thumbnail is in the cache.
 * <ul>
 * <li>If it is, cancel the task and put the cached bitmap in the view.</li>
 * <li>If not, keep going.</li>
 * </ul>
 * </li>
 * <li>doInBackground
 * <ul>
 * <li>Check if the cached, downsampled thumbnail exists. If it does, read it in.</li> 
 * <li>Otherwise read in the capture downsampled to the thumbnail size, crop
 * it and save it.</li>
 * <li>Place the bitmap in the cache and return it.</li>
 * </ul>
 * </li>
 * <li>onPostExecute - Fade the bitmap into the view.</li>
 * </ol>
 */
public final class LoadThumbnailTask extends AsyncTask {
    /**
     * Cells are reused, so each step compares filePath against cell.filePath to make sure the cell
     * still shows the same file.
     */
    private GalleryCell cell;
    private Point thumbnailSize;
    private BitmapCache bitmapCache;
    private File cacheDir;
    /** The file whose thumbnail we hope to show. */
    private String filePath;
    /** The timestamp of the raw file */
    private long timestamp;

    public LoadThumbnailTask(BitmapCache bitmapCache, File cacheDir, GalleryCell cell, long timestamp) {
        this.bitmapCache = bitmapCache;
        this.cacheDir = cacheDir;
        this.filePath = cell.filePath;
        this.cell = cell;
        this.timestamp = timestamp;
        
        // Base the thumbnail on the smaller screen dimension, a third as tall as wide.
        Point jpegBounds = getScreenSizePixels(cell.view.getContext());
        // The thumbnail width is the shorter screen side; a 1080x1920 screen gives 1080x360.
        jpegBounds.x = Math.min(jpegBounds.x, jpegBounds.y);
        jpegBounds.y = jpegBounds.x / 3;
        this.thumbnailSize = jpegBounds;
    }

    /** Returns the width and height of the screen in pixels. */
    static Point getScreenSizePixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Doesn't recycle the input bitmap! **/
    public static Bitmap createThumbnail(Bitmap in, Point size) {
        Bitmap out;
        if (in == null) {
            out = null;
        } else {
            int width = size.x;
            int height = size.y;
            // Shrinks the target to fit a small input while keeping the target's aspect ratio; a
            // 540px-wide input with a 1080x360 target gives 540x180.
            if (in.getWidth() < width) {
                width = in.getWidth();
                height = Math.max(1, size.y * in.getWidth() / size.x); // match aspect ratio, but at least 1px
            }
            if (in.getHeight() < height) {
                width = Math.max(1, width * in.getHeight() / height); // match aspect ratio, but at least 1px
                height = in.getHeight();
            }
            out = ThumbnailUtils.extractThumbnail(
                    in,
                    width,
                    height);
        }
        return out;
    } 

    @Override
    protected final void onPreExecute() {
        // Because AsyncTasks can wait in the execution queue for a while, we
        // first check if a good thumbnail exists in cache.
        
        // The Cell may have changed in the time that the execution decided to
        // still run, so make sure the caller still expects a result.
        if (filePath != null && filePath.equals(cell.filePath)) {
            @SuppressWarnings("unchecked") // for the cast of get() result
            Pair<Bitmap, Long> bitmapWithDate = (Pair<Bitmap, Long>) bitmapCache.get(filePath);
            // A cached bitmap is used only if it is at least as new as the raw file; both times
            // are in seconds.
            if (bitmapWithDate != null && bitmapWithDate.second >= timestamp) {
                // Cell hasn't changed. Cell's indexed bitmap is here and valid.
                cancel(true);
                // Jump directly to cache version.
                cell.image.setImageBitmap(bitmapWithDate.first);
                cell.image.setImageAlpha(255);
            }
        } else { // Cell has changed
            cancel(true);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Pair<Bitmap, Long> bitmapWithDate = null;
        // Check if the Cell has changed.
        if (! filePath.equals(cell.filePath)) {
            // Only marks the task cancelled; the return value is null, so nothing is cached.
            cancel(true);
        } else {
            bitmapWithDate = loadThumbnailFromFile();
            if (bitmapWithDate != null) {
                bitmapCache.put(filePath, bitmapWithDate);
            }
        }
        return bitmapWithDate;
    }

    // Read the thumbnail from a file, or by creating it from jpeg
    private synchronized Pair<Bitmap, Long> loadThumbnailFromFile() {
        Pair<Bitmap, Long> result = null;
        String fileName = new File(filePath).getName();
        File cacheFile = new File(cacheDir, fileName);
        // lastModified is in milliseconds and is 0 for a missing file; dividing by 1000 matches
        // the seconds timestamp.
        long fileDate = cacheFile.lastModified() / 1000;
         // Attempt to use the cached file if it's up-to-date
        if (cacheFile.exists() && fileDate >= timestamp) {
            final Bitmap thumbnail = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (thumbnail != null) {
                result = Pair.create(thumbnail, fileDate);
            }
        } else {
            // Downsample the JPEG
            Bitmap fullSize = BitmapIO.fromFile(filePath, thumbnailSize.x);
            // Then chunk out this JPEG's centered-crop to get the GalleryThumbnail.
            Bitmap thumbnail = createThumbnail(
                    fullSize,
                    thumbnailSize);
            // Recycle the downsampled bitmap once a separate thumbnail was made.
            if (thumbnail != fullSize) {
                // Skipped when both are the same object, or when thumbnail is null because
                // fullSize is null, so it never recycles a bitmap that is still returned.
                fullSize.recycle();
            }
            // Then save.
            if (thumbnail != null) {
                // JPEG quality 85; the date is read back from the written file so it can be
                // compared against later timestamps.
                BitmapIO.saveBitmap(thumbnail, 85, cacheFile.getAbsolutePath());
                fileDate = cacheFile.lastModified() / 1000;
                result = Pair.create(thumbnail, fileDate);
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        @SuppressWarnings("unchecked") // for the cast to result's type
        Pair<Bitmap, Long> bitmapWithDate = (Pair<Bitmap, Long>) result;
        // The cell may have been rebound while the task ran; in that case the result is dropped,
        // although it stays cached.
        if (filePath.equals(cell.filePath)) { // Double-check Cell.
            if (bitmapWithDate == null) {
                cell.image.setImageBitmap(null);
            } else {
                // Fade the new thumbnail in.
                GalleryCellFadeAnimation fadeIn = cell.fadeIn;
                fadeIn.bitmap = bitmapWithDate.first;
                fadeIn.fadeImage.setImageBitmap(bitmapWithDate.first);
                fadeIn.fadeImage.setVisibility(View.VISIBLE);
                // The overlay starts fully transparent and the animator fades it in.
                fadeIn.fadeImage.setImageAlpha(0);
                fadeIn.animator.start();
            }
        }
    }
}
