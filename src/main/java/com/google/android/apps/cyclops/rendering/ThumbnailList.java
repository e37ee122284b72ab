/*
 * Manages a page of four thumbnail slots over the list of panorama paths and sets their animated
 * position and look on each update. Each slot can link to a replacement through transitionTarget,
 * and updatePosition and updateAppearance walk that whole chain so outgoing and incoming
 * thumbnails both animate. setPage starts a page change by linking new slots onto the current
 * ones. Right-eye tiles load on loadExecutor, and tile GL resources are released on glExecutor.
 */
package com.google.android.apps.cyclops.rendering;

import com.google.android.gms.internal.TileIntersector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ThumbnailList {
  /**
   * Behaviours of {@link #selectedBehavior}: the selected thumbnail is raised; it stays raised
   * and shown while its panorama loads; it fades out as the panorama fades in.
   */
  public static final int NORMAL = 0;
  public static final int HOLD = 1;
  public static final int FADE_OUT = 2;

  public final List<String> availablePanos = new ArrayList<String>();
  public final ArrayList<ThumbnailSlot> slots = new ArrayList<ThumbnailSlot>();
  public final TileIntersector tileIntersector = new TileIntersector<TileRenderable>();
  public final float[] tempVec0 = new float[4], tempVec1 = new float[4], tempVec2 = new float[4],
      tempVec3 = new float[4];

  public int selectedBehavior = NORMAL;
  public ThumbnailSlot selectedSlot = null;
  public int pageIndex = 0;
  public int nextPageIndex = 0;
  public float thumbnailHeadingDeg = 0f;
  public boolean visible = false;

  public final Executor loadExecutor;
  private Executor glExecutor;

  public ThumbnailList(Executor loadExecutor, Executor glExecutor) {
    this.loadExecutor = loadExecutor;
    this.glExecutor = glExecutor;
  }

  public final void updatePosition(ThumbnailSlot slot, int pos) {
    do {
      if (slot.thumbnail != null) {
        slot.thumbnail.headingDeg = thumbnailHeadingDeg;
        // Rows are spaced 0.23125 apart, so pos 0 gives -0.446875 and pos 3 gives 0.246875.
        slot.thumbnail.yOffset = -0.446875f + (0.231250f * pos);
        slot.thumbnail.updateTransforms();
      }
      slot = slot.transitionTarget;
    } while (slot != null);
  }

  public final void updateAppearance(ThumbnailSlot slot) {
    do {
      boolean selected = (slot == selectedSlot);
      ThumbnailView view = slot.thumbnail;
      if (view != null) {
        if (selected) {
          // The selected thumbnail loads its right-eye tile so it can be shown in stereo.
          if (slot.rightEyeState
              == ThumbnailSlot.UNLOADED) {
            slot.rightEyeState = ThumbnailSlot.LOADING;
            slot.rightEyeLoader = new ThumbnailSlotLoader(slot.path, false);
            loadExecutor.execute(slot.rightEyeLoader);
          }
          // This is treated as UNLOADED until the left eye has loaded, so the stereo blend never
          // starts before the mono tile is ready.
          int rightEyeState;
          if (slot.getLeftEyeState()
              != ThumbnailSlot.LOADED) {
            rightEyeState = ThumbnailSlot.UNLOADED;
          } else {
            // The loader is polled through its done flag; a finished loader with a null tile
            // counts as a failure and is not retried.
            if (slot.rightEyeState
                    == ThumbnailSlot.LOADING
                && slot.rightEyeLoader != null && slot.rightEyeLoader.done.get()) {
              if (slot.rightEyeLoader.tile == null) {
                slot.rightEyeState = ThumbnailSlot.FAILED;
              } else {
                TileRenderable left = slot.thumbnail.tile.left;
                slot.thumbnail.tile = new TilePair(left, slot.rightEyeLoader.tile);
                slot.pano = slot.rightEyeLoader.pano;
                slot.rightEyeLoader = null;
                slot.rightEyeState = ThumbnailSlot.LOADED;
              }
            }
            rightEyeState = slot.rightEyeState;
          }
          // monoMix moves toward stereo only once the right eye is loaded; otherwise its earlier
          // target is kept.
          if (rightEyeState
              == ThumbnailSlot.LOADED) {
            view.monoMix.setTargetValue(0.0);
          }
        } else {
          view.monoMix.setTargetValue(1.0);
        }
      }
      final ThumbnailView tileSet = slot.thumbnail;
      if (tileSet != null) {
        // Views are compared rather than slots, and a null selection matches no view.
        boolean tileSelected = tileSet == (selectedSlot == null ? null : selectedSlot.thumbnail);
        if (tileSelected
            && selectedBehavior
                == HOLD) {
          tileSet.elevation.setTargetValue(1.0);
          tileSet.alpha.setTargetValue(1.0);
        } else if (tileSelected
            && selectedBehavior
                == FADE_OUT) {
          tileSet.elevation.setTargetValue(1.0);
          tileSet.alpha.setTargetValue(0.0);
        } else {
          tileSet.elevation.setTargetValue(tileSelected ? 1.0 : 0.0);
          tileSet.alpha.setTargetValue(visible ? 1.0 : 0.0);
        }
        // Unavailable slots fade toward gray: at grayOut 1 the tile range narrows to 0.35 to 0.65
        // and saturation drops to 0; at 0 the range is 0 to 1 with full saturation.
        tileSet.grayOut.setTargetValue(slot.isUnavailable() ? 1.0 : 0.0);
        // Each value is updated after its target is set, so the tile gets this frame's current
        // value.
        tileSet.alpha.update();
        tileSet.tile.setAlpha((float) tileSet.alpha.getCurrentValue());
        tileSet.monoMix.update();
        tileSet.tile.monoMix = (float) tileSet.monoMix.getCurrentValue();
        tileSet.elevation.update();
        tileSet.grayOut.update();
        float grayOutf = (float) tileSet.grayOut.getCurrentValue();
        tileSet.tile.setRange(
            0.35f * grayOutf, // dark limit
            1.0f - grayOutf + 0.65f * grayOutf); // bright limit
        tileSet.tile.setSaturation(1f - grayOutf);
        tileSet.updateTransforms();
      }
      slot = slot.transitionTarget;
    } while (slot != null);
  }

  public final void unprepare(ThumbnailSlot slot) {
    final ThumbnailView ts = slot.thumbnail;
    if (ts != null) {
      // The pair is read now, so the task releases these tiles even if ts.tile is replaced before
      // it runs.
      final TilePair tile = ts.tile;
      glExecutor.execute(
          new Runnable() {
            @Override
            public void run() {
              tile.left.unprepare();
              tile.right.unprepare();
            }
          });
    }
  }

  public final int getNumPages() {
    // Ceiling division by four slots per page: 9 panoramas give (9 + 3) / 4 = 3 pages, and an
    // empty list gives 0.
    return (availablePanos.size() + 4 - 1) / 4;
  }

  public final void setPage(int page) {
    // A new page request is ignored while a transition is still pending.
    if (nextPageIndex != pageIndex) {
      return;
    }
    // Clamped to the valid pages; with no panoramas min gives -1 and max raises it to 0.
    nextPageIndex = Math.max(0, Math.min(getNumPages() - 1, page));
    if (nextPageIndex == pageIndex) {
      return;
    }
    for (int i = 0; i < 4; ++i) {
      int panoIndex = (nextPageIndex * 4) + i;
      // Positions past the end of the list get a slot with a null path.
      String path = panoIndex < availablePanos.size() ? availablePanos.get(panoIndex) : null;
      final ThumbnailSlot newSlot = new ThumbnailSlot(path);
      // slots must already hold at least four entries.
      ThumbnailSlot oldSlot = slots.get(i);
      oldSlot.transitionTarget = newSlot;
    }
  }
}
