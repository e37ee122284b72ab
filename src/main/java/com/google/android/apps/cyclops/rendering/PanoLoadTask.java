/*
 * Runs a panorama load described by a PanoInfo: reads the given file into the viewer's scene, then
 * hands the scene the list of paths from a gallery page and the selected index. A failed file read
 * skips straight to the callback with false. The optional callback is told whether anything was
 * loaded.
 */
package com.google.android.apps.cyclops.rendering;

import com.google.android.apps.cyclops.gallery.GalleryParams;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.gms.internal.PanoInfo;

import java.util.ArrayList;

public final class PanoLoadTask implements Runnable {
  private CardboardViewer viewer;
  private PanoInfo options;

  public PanoLoadTask(CardboardViewer viewer, PanoInfo options) {
    this.viewer = viewer;
    this.options = options;
  }

  @Override
  public final void run() {
    boolean loaded = false;
    CardboardViewer viewer = this.viewer;
    String path = options.path;
    int page = options.page;
    int index = options.index;
    float headingDegrees = options.headingDegrees;
    loadPanos: {
      if (path != null) {
        StereoPanorama readFromFile = viewer.stereoPanoIO.readFromFile(path);
        if (readFromFile == null) {
          break loadPanos;
        }
        float f;
        // NaN means no heading was requested, so the heading stored in the panorama's metadata is
        // used; either way it is negated before reaching the scene.
        if (Float.isNaN(headingDegrees)) {
          f = readFromFile.panoMeta.initialViewHeadingDegrees;
        } else {
          f = headingDegrees;
        }
        viewer.scene.setInitialPano(readFromFile, -f);
      }
      ArrayList<String> queryPanoPaths;
      findPage: {
        // Pages are searched in order and the first one holding the path wins; if none does, the
        // list stays empty.
        if (page == -1) {
          // No page given: use the first gallery page that contains the path.
          for (int i = 0; i < GalleryParams.PAGES.length; i++) {
            queryPanoPaths = viewer.queryPanoPaths(i);
            if (queryPanoPaths.indexOf(path) != -1) {
              break findPage;
            }
          }
          queryPanoPaths = new ArrayList<String>();
        } else {
          queryPanoPaths = viewer.queryPanoPaths(page);
        }
      }
      // An index of -1 means the selection is the path's position in the list, which is itself -1
      // when the path is absent.
      int selected = index != -1 ? index : queryPanoPaths.indexOf(path);
      viewer.scene.setAvailablePanos(queryPanoPaths, selected);
      // Success means a file was read or the page listed at least one panorama.
      if (path != null || !queryPanoPaths.isEmpty()) {
        loaded = true;
      }
    }
    // The callback runs on the thread executing this task, whether or not loading succeeded.
    if (options.callback != null) {
      options.callback.onResult(loaded);
    }
  }
}
