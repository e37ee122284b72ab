/*
 * Decides whether a file path can be shared by asking the StereoPanoramaIO registered in
 * InstanceMap.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;

/** Helpers for sharing photos. */
public final class ShareUtils {

  /** Returns true if the file can be shared as a link: a stereo panorama of this app. */
  public static boolean isFileShareable(Context context, String filePath) {
    // Looked up on every call, not cached.
    return InstanceMap.get(StereoPanoramaIO.class).isStereoPanorama(filePath);
  }
}
