package com.google.android.apps.cyclops.rendering;

import com.google.android.apps.cyclops.metadata.PanoMeta;

/**
 * Data structure storing the state of the viewport which represents 3D rendering status, i.e.,
 * how the view on an image is rendered. Note, no concept of rotation exists at this time.
 */
public final class Viewport {
    public float screenWidth = 256;
    public float screenHeight = 256;
    public float imageWidth = 256;
    public float imageHeight = 256;
    public float zoom = 1f;

    // Translation in image coordinates.
    public float translateX = 0;
    public float translateY = 0;

    public final float[] matrix = new float[16];

    public Viewport() {
    }

    /**
     * Copies every field except matrix; both copy methods lock only this instance, so the shared
     * viewport must be the one these are called on.
     */
    public synchronized void copyFrom(Viewport other) {
        screenWidth = other.screenWidth;
        screenHeight = other.screenHeight;
        imageWidth = other.imageWidth;
        imageHeight = other.imageHeight;
        zoom = other.zoom;
        translateX = other.translateX;
        translateY = other.translateY;
    }

    public synchronized void copyTo(Viewport other) {
        other.screenWidth = screenWidth;
        other.screenHeight = screenHeight;
        other.imageWidth = imageWidth;
        other.imageHeight = imageHeight;
        other.zoom = zoom;
        other.translateX = translateX;
        other.translateY = translateY;
    }

    /** Returns the horizontal scale of the image on screen, including zoom. */
    public float getXScale() {
        float screenAspect = getScreenAspectRatio();
        // Unlike getXScale and getYScale this method is not synchronized, so fields can change
        // between reads on a shared instance.
        float imageAspect = imageWidth / imageHeight;
        float scaling = imageAspect;
        if (screenAspect < 1.) {
            // In portrait, fit the width of the image to the screen.
            scaling /= screenAspect;
        }
        return scaling * zoom;
    }

    public float getYScale() {
        float screenAspect = getScreenAspectRatio();
        // In landscape the Y scale is the screen aspect; in portrait it is 1 and getXScale divides
        // by the aspect instead. For a 512x256 screen and a square image, X scale 1 and Y scale 2.
        float scaling = screenAspect;
        if (screenAspect < 1.) {
            scaling = 1f;
        }
        return scaling * zoom;
    }

    private float getScreenAspectRatio() {
        return screenWidth / screenHeight;
    }

    /** Updates the translation so that the viewport fits the crop of a PanoMeta object. */
    public void clampTranslation(PanoMeta pano) {
        final float TOP_CLIP = 1f;
        final float BOTTOM_CLIP = -1f;
        final float LEFT_CLIP = -1f;
        final float RIGHT_CLIP = 1f;

        // Clip Y +1 is the top of the screen but, with the negative scale in getImageFromClipY,
        // maps to the smaller image Y, which the names call bottom.
        float imageFromBottomClip = getImageFromClipY(TOP_CLIP);
        float imageFromTopClip = getImageFromClipY(BOTTOM_CLIP);
        // Centering takes priority over edge clamping; only one edge is corrected per call.
        if (imageFromTopClip - imageFromBottomClip > pano.getCropBottom() - pano.getCropTop()) {
            // Viewport taller than crop, center vertically.
            translateY = (pano.getCropTop() + pano.getCropBottom()) / 2f;
        } else if (imageFromBottomClip < pano.getCropTop()) {
            // Crop is above viewport.
            float diff = imageFromBottomClip - pano.getCropTop();
            translateY -= diff;
        } else if (imageFromTopClip > pano.getCropBottom()) {
            // Crop is below viewport.
            float diff = imageFromTopClip - pano.getCropBottom();
            translateY -= diff;
        }

        // A 360 panorama wraps horizontally, so only the vertical translation is clamped.
        if (pano.isThreeSixty()) {
            return;
        }

        float imageFromLeftClip = getImageFromClipX(LEFT_CLIP);
        float imageFromRightClip = getImageFromClipX(RIGHT_CLIP);
        if (imageFromRightClip - imageFromLeftClip > pano.getCropRight() - pano.getCropLeft()) {
            // Viewport wider than crop, center horizontally.
            translateX = (pano.getCropLeft() + pano.getCropRight()) / 2f;
        } else if (imageFromLeftClip < pano.getCropLeft()) {
            // Crop is left of viewport.
            float diff = imageFromLeftClip - pano.getCropLeft();
            translateX -= diff;
        } else if (imageFromRightClip > pano.getCropRight()) {
            // Crop is right of viewport.
            float diff = imageFromRightClip - pano.getCropRight();
            translateX -= diff;
        }
    }

    /** Sets the translation in image coordinates. */
    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
    }

    /** Converts a clip-space X coordinate to image coordinates. */
    private float getImageFromClipX(float factor) {
        // Clip space spans 2 units, so a clip offset divides by twice the scale; at scale 1, clip
        // 1 is half an image unit from translateX.
        return factor / (2 * getXScale()) + translateX;
    }

    /** Converts a clip-space Y coordinate to image coordinates. */
    private float getImageFromClipY(float factor) {
        return factor / (-2 * getYScale()) + translateY;
    }

    /**
     * Restricts the zoom so that the crop spans the viewport in at least one direction and its
     * smaller cropped scale does not exceed 8.
     */
    public void clampZoom(PanoMeta pano) {
        // The larger cropped scale is raised to at least 1 first, so the crop fills the view in
        // at least one direction; the cap of 8 on the smaller scale then applies and can undo it.
        float largerScale = Math.max(getCroppedXScale(pano), getCroppedYScale(pano));
        if (largerScale < 1) {
            // Scales zoom proportionally because both cropped scales are linear in zoom; a value
            // of 0.5 doubles zoom.
            zoom = (1f / largerScale) * zoom;
        }
        float smallerScale = Math.min(getCroppedXScale(pano), getCroppedYScale(pano));
        if (smallerScale > 8) {
            zoom = (8f / smallerScale) * zoom;
        }
    }

    private final float getCroppedXScale(PanoMeta pano) {
        return getXScale() * (pano.getCropRight() - pano.getCropLeft());
    }

    private final float getCroppedYScale(PanoMeta pano) {
        return getYScale() * (pano.getCropBottom() - pano.getCropTop());
    }
}
