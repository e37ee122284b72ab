/*
 * Holds a panorama's crop geometry: the pixel rectangle the image covers inside the full panorama,
 * plus an initial heading, with fields set by native code. The getters turn that rectangle into
 * fractions of the full size, and resize rescales it for new image dimensions. Every value starts
 * at zero, and a zero full size makes the float fractions Infinity or NaN.
 */
package com.google.android.apps.cyclops.metadata;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.apps.cyclops.common.Log;

@UsedByNative
public class PanoMeta
{
    public static final Log.Tag TAG;
    @UsedByNative
    public int croppedAreaImageHeightPixels;
    @UsedByNative
    public int croppedAreaImageWidthPixels;
    @UsedByNative
    public int croppedAreaLeftPixels;
    @UsedByNative
    public int croppedAreaTopPixels;
    @UsedByNative
    public int fullPanoHeightPixels;
    @UsedByNative
    public int fullPanoWidthPixels;
    @UsedByNative
    public int initialViewHeadingDegrees;
    
    static {
        TAG = new Log.Tag("PanoMeta");
    }
    
    public PanoMeta() {
        this.croppedAreaLeftPixels = 0;
        this.croppedAreaTopPixels = 0;
        this.croppedAreaImageWidthPixels = 0;
        this.croppedAreaImageHeightPixels = 0;
        this.fullPanoWidthPixels = 0;
        this.fullPanoHeightPixels = 0;
        this.initialViewHeadingDegrees = 0;
    }
    
    /**
     * For example, top 500 and height 1000 in a full height of 2000 gives (500 + 1000) / 2000 =
     * 0.75.
     */
    public final float getCropBottom() {
        return (this.croppedAreaTopPixels + this.croppedAreaImageHeightPixels) / (float)this.fullPanoHeightPixels;
    }
    
    public final float getCropLeft() {
        return this.croppedAreaLeftPixels / (float)this.fullPanoWidthPixels;
    }
    
    public final float getCropRight() {
        return (this.croppedAreaLeftPixels + this.croppedAreaImageWidthPixels) / (float)this.fullPanoWidthPixels;
    }
    
    public final float getCropTop() {
        return this.croppedAreaTopPixels / (float)this.fullPanoHeightPixels;
    }
    
    /**
     * Returns width scale, height scale, left offset and top offset, each as a fraction of the
     * full panorama. A 4000-wide crop at left 2000 in 8000 gives 0.5 and 0.25.
     */
    public final float[] getTransform() {
        return new float[] { this.croppedAreaImageWidthPixels / (float)this.fullPanoWidthPixels, this.croppedAreaImageHeightPixels / (float)this.fullPanoHeightPixels, this.croppedAreaLeftPixels / (float)this.fullPanoWidthPixels, this.croppedAreaTopPixels / (float)this.fullPanoHeightPixels };
    }
    
    /**
     * Only width is compared, so a crop spanning the full width counts even when its height is
     * partial.
     */
    public final boolean isThreeSixty() {
        return this.croppedAreaImageWidthPixels == this.fullPanoWidthPixels;
    }
    
    /**
     * Matching sizes return this same instance rather than a copy. Otherwise each value is scaled
     * by the new-to-old ratio, using int multiply then divide, which truncates. A zero cropped
     * size throws ArithmeticException, and products past the int range overflow. Resizing a
     * 4000x2000 crop at left 1000 in an 8000x4000 panorama to 2000x1000 gives a full size of
     * 4000x2000 and a left of 500.
     */
    public final PanoMeta resize(final int newWidth, final int newHeight) {
        if (newWidth == this.croppedAreaImageWidthPixels && newHeight == this.croppedAreaImageHeightPixels) {
            return this;
        }
        final PanoMeta panoMeta = new PanoMeta();
        panoMeta.fullPanoWidthPixels = this.fullPanoWidthPixels * newWidth / this.croppedAreaImageWidthPixels;
        panoMeta.fullPanoHeightPixels = this.fullPanoHeightPixels * newHeight / this.croppedAreaImageHeightPixels;
        panoMeta.croppedAreaLeftPixels = this.croppedAreaLeftPixels * newWidth / this.croppedAreaImageWidthPixels;
        panoMeta.croppedAreaTopPixels = this.croppedAreaTopPixels * newHeight / this.croppedAreaImageHeightPixels;
        panoMeta.croppedAreaImageWidthPixels = newWidth;
        panoMeta.croppedAreaImageHeightPixels = newHeight;
        panoMeta.initialViewHeadingDegrees = this.initialViewHeadingDegrees;
        return panoMeta;
    }
}
