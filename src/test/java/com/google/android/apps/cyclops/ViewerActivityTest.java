/*
 * Writes a 2048 × 512 JPEG to the cache dir and opens it with an ACTION_VIEW intent that the
 * manifest must route to ViewerActivity. Panorama metadata reading is replaced through InstanceMap
 * by a reader that finds nothing, and AsyncTask work is made to run at once on the calling thread.
 * After one idle of the main looper, the flat viewer therefore holds the loaded photo. The test
 * then calls the renderer's GL callbacks itself to draw a single frame.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.android.apps.cyclops.rendering.FlatViewer;
import com.google.android.apps.cyclops.rendering.TileSource;
import com.google.geo.lightfield.processing.ProgressCallback;
import com.google.vr.cyclops.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

  /** A photo without panorama metadata, as the XMP reader finds none in a plain JPEG. */
  private static final class NoPanoramaMetadata implements StereoPanoramaIO {
    /**
     * Every method reports nothing: false, null or a failed write, so the viewer takes its path
     * for a photo without metadata.
     */
    @Override public boolean isStereoPanorama(String filePath) { return false; }
    @Override public boolean writeToFile(
        StereoPanorama panorama, String filePath, ProgressCallback progressCallback) {
      return false;
    }
    @Override public StereoPanorama readFromFile(String filePath) { return null; }
    @Override public PanoMeta readMeta(String filePath) { return null; }
  }

  @Test
  public void aJpegViewIntentOpensThePhotoFlatAndItsTilesDraw() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pano.jpg");
    // A fresh BufferedImage is all black; only its 2048 × 512 size matters to the checks.
    ImageIO.write(new BufferedImage(2048, 512, BufferedImage.TYPE_INT_RGB), "jpg", file);
    // The app registers these at start (here without the native bitmap work).
    InstanceMap.put(StereoPanoramaIO.class, new NoPanoramaMetadata());
    // The loading runs at once; its result is posted to the main thread.
    ShadowPausedAsyncTask.overrideExecutor(new Executor() {
      // Each task runs on the calling thread before execute returns.
      @Override public void execute(Runnable command) {
        command.run();
      }
    });

    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/jpeg");
    // Fails if the manifest's intent filter stops sending image/jpeg views to ViewerActivity.
    assertEquals(ViewerActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    ViewerActivity activity = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(activity.isFinishing());
    FlatViewer viewer = (FlatViewer) activity.findViewById(R.id.flat_viewer);
    // Without metadata the whole photo is the panorama, so it goes all the way round.
    assertEquals(2048, viewer.panoMeta.fullPanoWidthPixels);
    // With 1024-pixel tiles, the 2048 × 512 photo splits into 2 × 1 tiles, the two entries counted
    // next.
    assertTrue(viewer.renderer.threeSixty);
    // Tiles of at most 1024 pixels a side.
    assertEquals(2, viewer.renderer.displayList.size());

    // The GL thread sets the renderer up and draws; a visible tile gets its texture.
    TileSource.maxTextureSize = 2048;
    // The maxTextureSize set above lets a 1024-pixel tile fit a texture; the callbacks get null
    // for the GL objects and a 1000 × 500 surface.
    viewer.renderer.onSurfaceCreated(null, null);
    viewer.renderer.onSurfaceChanged(null, 1000, 500);
    viewer.renderer.onDrawFrame(null);
    // Either tile may be the one in view, so the check asks only that at least one got its
    // texture.
    assertTrue(viewer.renderer.displayList.get(0).isReady()
        || viewer.renderer.displayList.get(1).isReady());
  }
}
