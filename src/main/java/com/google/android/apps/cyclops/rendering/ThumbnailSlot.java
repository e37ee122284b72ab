/*
 * Tracks the loading of one thumbnail's left-eye and right-eye images, along with the progress of
 * its page transition. The constructor marks both eyes LOADED when the path is null. It marks the
 * right eye FAILED when the dataset named by the path is being processed or is queued.
 * getLeftEyeState polls a ThumbnailSlotLoader's done flag. Once that is set, it either records
 * failure or builds a ThumbnailView showing the loaded tile to both eyes, grayed out if the right
 * eye failed. The static helpers turn a bitmap into a single flat tile and make a placeholder
 * bitmap, and ThumbnailSlotLoader uses both.
 */
package com.google.android.apps.cyclops.rendering;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.geo.lightfield.processing.ProcessingStatus;

import java.util.Iterator;

public final class ThumbnailSlot {
  /**
   * A rate of 1/500 per millisecond, handed to transitionProgress in the constructor.
   */
  private static final double PROGRESS_SPEED_MS = 1.0 / 500.0;

  /** Load states of {@link #leftEyeState} and {@link #rightEyeState}. */
  public static final int UNLOADED = 0;
  public static final int LOADING = 1;
  public static final int LOADED = 2;
  public static final int FAILED = 3;

  /** Directions of {@link #transitionDirection}: to the next page or to the previous one. */
  public static final int FORWARD = 0;
  public static final int BACKWARD = 1;

  public final String path;

  public int transitionDirection;
  public final AnimatedValue transitionProgress = new AnimatedValue(0.0);
  public ThumbnailSlot transitionTarget = null;

  public int leftEyeState = UNLOADED;
  public int rightEyeState = UNLOADED;
  public ThumbnailSlotLoader leftEyeLoader = null;
  public ThumbnailSlotLoader rightEyeLoader = null;

  public ThumbnailView thumbnail = null;
  public StereoPanorama pano = null;

  public ThumbnailSlot(String path) {
    this.path = path;
    // A null path has nothing to load, so both eyes start out LOADED.
    if (path == null) {
      leftEyeState = LOADED;
      rightEyeState = LOADED;
    }
    transitionProgress.setSpeedMs(PROGRESS_SPEED_MS);
    // While the dataset is processed or queued, the right eye is marked FAILED from the start.
    // isUnavailable then returns true, and the left thumbnail is grayed out once it loads.
    if (isProcessing()) {
      rightEyeState = FAILED;
    }
  }

  public final int getLeftEyeState() {
    // Polls without blocking: the loader sets done only after writing tile, so tile holds the
    // loader's result once done reads true.
    if (leftEyeState == LOADING
        && leftEyeLoader != null
        && leftEyeLoader.done.get()) {
      // A null tile leaves the state FAILED and keeps the loader reference.
      if (leftEyeLoader.tile == null) {
        leftEyeState = FAILED;
      } else {
        // The single left tile fills both slots of the pair, so both eyes see the same flat image.
        thumbnail = new ThumbnailView(new TilePair(leftEyeLoader.tile, leftEyeLoader.tile));
        leftEyeState = LOADED;
        leftEyeLoader = null;
        // The right eye already failed, so the gray-out is set at once instead of being animated.
        if (rightEyeState == FAILED) {
          thumbnail.grayOut.setCurrentValue(1.0);
        }
      }
    }
    return leftEyeState;
  }

  /** Whether the dataset at this path is currently being processed or is queued for processing. */
  private final boolean isProcessing() {
    // Starts true and becomes false unless the name matches the current job or a queued entry; a
    // match breaks the loop with it still true.
    boolean processing = true;
    if (path == null) {
      processing = false;
    } else {
      InstanceMap.get(DatasetFactory.class);
      String name = DatasetFactory.parseNameFromPath(path);
      ProcessingStatus processingStatus = ProcessingService.status;
      // Names are CharSequences, so they are compared through toString. If the current job differs
      // and the queue holds the name, the scan finds it and returns true.
      if (processingStatus.name == null || !processingStatus.name.toString().equals(name)) {
        Iterator<CharSequence> it = ProcessingService.status.queued.iterator();
        while (true) {
          if (!it.hasNext()) {
            processing = false;
            break;
          } else if (it.next().toString().equals(name)) {
            break;
          }
        }
      }
    }
    return processing;
  }

  /**
   * Either eye failing makes the whole slot unavailable.
   */
  public final boolean isUnavailable() {
    return leftEyeState == FAILED
        || rightEyeState == FAILED;
  }

  static TileRenderable makeTile(Bitmap bitmap) {
    // Wraps the whole bitmap as a FLAT source and takes its first tile.
    TileSource tileSource = new TileSource(bitmap, ProjectionType.FLAT);
    TileRenderable tileRenderable = tileSource.getTiles().get(0);
    tileRenderable.antialiasingEnabled = true;
    return tileRenderable;
  }

  static Bitmap createBlankBitmap() {
    // A tiny 4x1 solid-color bitmap, used as a placeholder when image bytes are missing or cannot
    // be decoded.
    Bitmap createBitmap = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
    createBitmap.eraseColor(-8355712);
    return createBitmap;
  }
}
