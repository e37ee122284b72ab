package com.google.android.apps.cyclops.image;

import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.geo.lightfield.processing.ProgressCallback;

/**
 * The IO for StereoPanorama. Right eye and audio data are stored in the XMP metadata
 * of the image file.
 */
public interface StereoPanoramaIO {

  /**
   * Returns true if the file contains valid stereo panorama metadata matching the image size.
   */
  boolean isStereoPanorama(String filePath);

  /**
   * Writes the panorama to a file. Returns true on success.
   */
  boolean writeToFile(StereoPanorama panorama, String filePath, ProgressCallback progressCallback);

  /**
   * Reads a stereo pair from a file. Returns null if the file could not be read or is not a
   * stereo pair. If the right eye data is missing, the left eye data is used for both eyes.
   */
  StereoPanorama readFromFile(String filePath);

  /**
   * Reads a stereo pair from a file, as readFromFile does, with its root tiles built, so that it
   * is ready to display. Returns null if the file could not be read.
   */
  default StereoPanorama loadStereoPanoramaForDisplay(String filePath) {
    StereoPanorama panorama = readFromFile(filePath);
    if (panorama != null) {
      panorama.buildRootTiles();
    }
    return panorama;
  }

  /**
   * Reads stereo pano meta data from a file.
   */
  PanoMeta readMeta(String filePath);
}
