package com.google.android.apps.cyclops.camera;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.common.Log.Tag;

import java.util.List;

/**
 * Helper for choosing a preview size that CamWow can handle.
 *
 * <p>The picking process is described at {@link #choose}.
 */
public final class PreviewSizeChooser {

  /**
   * Log tag for the chosen preview size.
   */
  private static Tag TAG = new Tag("PreviewSizeChooser");

  /** Options for choosing preview size. */
  public static final class Options {
    /**
     * Raises the preferred pixel budget from 1920x1080 to 3840x2160.
     */
    public boolean capture4k;
    /**
     * Focal length in pixels divided by image width; a size's panorama circumference is width *
     * this * 2 * PI.
     */
    public float focalLengthOverWidth;
  }

  /**
   * Plain width/height pair so both camera APIs' size types share one picking routine.
   */
  static final class PreviewSize {
    /** Constructor. */
    PreviewSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int width;
    public int height;
  }

  /**
   * Picks the largest preview size that is either within the pixel budget or whose panorama
   * circumference stays within the limit.
   *
   * @return index of the chosen size; 0 if no size qualifies.
   */
  private static int choose(PreviewSize[] sizes, Options options) {

    /** Sizes with more pixels than this are only accepted if their panorama is small enough. */
    final int maxPreferredPixels = options.capture4k ? 3840 * 2160 : 1920 * 1080;
    /** Upper bound on the panorama circumference in pixels (2 * PI * focal length in pixels). */
    final int tooLargePreviewSize = 8192;

    // Index and size of the current choice.
    int smallestSupportedSizeSoFar = 0;
    // Stays null until some size passes the filters; index 0 is then returned as the fallback.
    PreviewSize found = null;
    for (int i = 0; i < sizes.length; ++i) {
      final PreviewSize size = sizes[i];
      // Only sizes at least as wide as the current choice can replace it, so list order matters
      // for ties.
      if (found != null && (size.width < found.width)) {
        // narrower than the current choice, so reject
        continue;
      }
      // The pixel product is int arithmetic; real camera sizes are far below overflow. Example:
      // 1920 wide with focalLengthOverWidth 0.8 gives about 9651, above 8192, so it is rejected if
      // over budget.
      if (size.width * size.height > maxPreferredPixels
          && (size.width * options.focalLengthOverWidth * 2.0f * Math.PI > tooLargePreviewSize)) {
        // too many pixels and too large a panorama, so reject
        continue;
      }
      // A same-width size that is taller replaces the choice; an equal size keeps the earlier
      // index.
      if (found == null || size.width > found.width || size.height > found.height) {
        // Larger than the current choice in at least one dimension.
        found = size;
        smallestSupportedSizeSoFar = i;
      }
    }

    // Looked up again by index so the log also covers the fallback to index 0.
    final PreviewSize result = sizes[smallestSupportedSizeSoFar];
    Log.d(TAG, "Preview size: " + result.width + "x" + result.height);
    return smallestSupportedSizeSoFar;
  }

  /**
   * Picks a preview size that CamWow can handle.
   *
   * @return null if there are no sizes.
   */
  public static android.hardware.Camera.Size choose(
      List<android.hardware.Camera.Size> sizes, Options options) {
    // A null list is not handled here and throws.
    if (sizes.isEmpty()) {
      return null;
    }
    PreviewSize[] previewSizes = new PreviewSize[sizes.size()];
    for (int i = 0; i < sizes.size(); ++i) {
      previewSizes[i] = new PreviewSize(sizes.get(i).width, sizes.get(i).height);
    }
    // The returned object is the caller's own element, not a copy of it.
    return sizes.get(choose(previewSizes, options));
  }

  /**
   * Picks a preview size that CamWow can handle.
   *
   * @return null if there are no sizes.
   */
  public static android.util.Size choose(android.util.Size[] sizes, Options options) {
    // Unlike the List overload, a null array is treated as empty.
    if (sizes == null || sizes.length == 0) {
      return null;
    }
    PreviewSize[] previewSizes = new PreviewSize[sizes.length];
    for (int i = 0; i < sizes.length; ++i) {
      previewSizes[i] = new PreviewSize(sizes[i].getWidth(), sizes[i].getHeight());
    }
    return sizes[choose(previewSizes, options)];
  }
}
