/*
 * Loads a monoscopic panorama from a file on demand. getMeta returns metadata read through
 * StereoPanoramaIO. When none is found it builds metadata from the image size, treating the whole
 * image as the full panorama with no crop offset. The metadata and the file bytes are each cached
 * after the first successful read; a failed read leaves the field null, so the next call tries
 * again.
 */
package com.google.android.apps.cyclops.image;

import android.graphics.BitmapFactory;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.metadata.PanoMeta;

import java.io.File;

/**
 * Represents a monoscopic panorama image.
 */
public final class MonoPanorama {
    private static Log.Tag TAG = new Log.Tag("MonoPanorama");
    private byte[] imageData;
    private String filename;
    private PanoMeta panoMeta;
    private StereoPanoramaIO stereoPanoIO;

    public MonoPanorama(String filename) {
        stereoPanoIO = InstanceMap.get(StereoPanoramaIO.class);
        imageData = null;
        panoMeta = null;
        this.filename = filename;
    }

    public final PanoMeta getMeta() {
        if (panoMeta != null) {
            return panoMeta;
        }

        panoMeta = stereoPanoIO.readMeta(filename);
        if (panoMeta == null) {
            Log.e(TAG, "Could not find Pano meta data.");
        }

        if (panoMeta == null) {
            byte[] image = getByteArray();
            if (image != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image header is decoded, giving width and height without allocating
                // pixels. An undecodable image leaves them non-positive, so no metadata is built.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(image, 0, image.length, options);
                int width = options.outWidth;
                int height = options.outHeight;
                if (width > 0 && height > 0) {
                    // For example, a 4000x2000 image gives a 4000x2000 full panorama with a
                    // 4000x2000 crop at (0, 0) and a heading of 0.
                    panoMeta = new PanoMeta();
                    panoMeta.croppedAreaLeftPixels = 0;
                    panoMeta.croppedAreaTopPixels = 0;
                    panoMeta.croppedAreaImageWidthPixels = width;
                    panoMeta.croppedAreaImageHeightPixels = height;
                    panoMeta.fullPanoWidthPixels = width;
                    panoMeta.fullPanoHeightPixels = height;
                    panoMeta.initialViewHeadingDegrees = 0;
                }
            }
        }
        return panoMeta;
    }

    public final byte[] getByteArray() {
        if (imageData == null) {
            imageData = IOUtil.readFileToByteArray(new File(filename));
            if (imageData == null) {
                Log.Tag tag = TAG;
                String prefix = "Could not read ";
                String path = String.valueOf(filename);
                Log.e(tag, path.length() != 0 ? prefix.concat(path) : new String(prefix));
                return null;
            }
        }
        return imageData;
    }
}
