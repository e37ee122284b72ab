/*
 * Opens one panorama photo from the intent's URI, loads and tiles it in a background AsyncTask,
 * and hands the result to a FlatViewer on the main thread. onCreate starts the onboarding hint and
 * the load; onPostExecute then either calls showPanorama or shows an error and closes the activity
 * when the load gave null. The viewer's own pause and resume follow the activity's, and the delete
 * menu item passes the same URI to DeleteAction.
 */
package com.google.android.apps.cyclops;

import android.animation.AnimatorSet;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.gallery.DeleteAction;
import com.google.android.apps.cyclops.image.MonoPanorama;
import com.google.android.apps.cyclops.io.UriUtil;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.android.apps.cyclops.rendering.FlatViewer;
import com.google.android.apps.cyclops.rendering.MatrixUtil;
import com.google.android.apps.cyclops.rendering.ProjectionType;
import com.google.android.apps.cyclops.rendering.TileRenderable;
import com.google.android.apps.cyclops.rendering.TileSource;
import com.google.android.apps.cyclops.viewer.FadeOutRunnable;
import com.google.android.apps.cyclops.viewer.HideOnTouchListener;
import com.google.android.apps.cyclops.viewer.OnboardingOverlay;
import com.google.vr.cyclops.R;

import java.util.ArrayList;

/**
 * Shows one panorama flat, opened by an image/jpeg VIEW intent (the gallery sends one): drag to
 * pan, pinch to zoom, fling; a 360 panorama wraps around. The menu deletes the photo.
 */
public class ViewerActivity extends AppCompatActivity {
  private static final Log.Tag TAG = new Log.Tag("ViewerActivity");
  /** The onboarding hint fades out after this long, or hides at the first touch. */
  private static final int ONBOARDING_DURATION_MS = 5000;

  private FlatViewer flatViewer;
  private OnboardingOverlay onboarding;
  private Uri uri;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.viewer_activity);
    flatViewer = (FlatViewer) findViewById(R.id.flat_viewer);
    onboarding = new OnboardingOverlay(findViewById(R.id.viewer_root));
    // Any touch on the viewer hides the hint early; the delayed FadeOutRunnable covers the case
    // where nothing is touched.
    flatViewer.setOnTouchListener(new HideOnTouchListener(onboarding));
    showOnboarding();

    // Kept in a field because both the load error message and the delete action use it later.
    uri = getIntent().getData();
    // Loading runs off the main thread; nothing is handed to the viewer until onPostExecute runs.
    new LoadPanoramaTask().execute(uri);
  }

  @Override
  protected void onResume() {
    super.onResume();
    flatViewer.onResume();
  }

  @Override
  protected void onPause() {
    // The viewer is paused before the activity's own pause, the reverse of the order in onResume.
    flatViewer.onPause();
    super.onPause();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.viewer_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_delete) {
      // The viewer closes once the deletion is confirmed; the file is removed in the background.
      new DeleteAction(this, uri, new Runnable() {
        @Override
        public void run() {
          finish();
        }
      }).start();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /** Fades the hint text and arrow in, the arrow sliding up, then fades them out. */
  private void showOnboarding() {
    onboarding.text.setAlpha(0.0f);
    onboarding.arrow.setAlpha(0.0f);
    // The arrow starts shifted by verticalTranslationPixels and at zero alpha, so the animators
    // below bring it in from there.
    onboarding.arrow.setTranslationY(onboarding.verticalTranslationPixels);
    AnimatorSet animators = new AnimatorSet();
    animators.playTogether(
        OnboardingOverlay.createFadeInAnimator(onboarding.text, 0, 500),
        OnboardingOverlay.createFadeInAnimator(onboarding.arrow, 0, 500),
        onboarding.createTranslationAnimator(onboarding.arrow, 0, 1167));
    animators.start();
    // Posting through the viewer puts the fade-out on the main thread's queue.
    flatViewer.postDelayed(new FadeOutRunnable(onboarding), ONBOARDING_DURATION_MS);
  }

  /** Hands the loaded panorama to the viewer; the renderer prepares the tiles as they show. */
  private void showPanorama(PanoMeta panoMeta, ArrayList<TileRenderable> tiles) {
    flatViewer.panoMeta = panoMeta;
    flatViewer.viewportController.panoMeta = panoMeta;
    // Drives whether the renderer wraps the image around horizontally.
    flatViewer.renderer.threeSixty = panoMeta.isThreeSixty();
    flatViewer.renderer.setDisplayList(tiles);
    flatViewer.maybeInitializeViewport();
    // A render is requested explicitly, so the new tiles show without waiting for input.
    flatViewer.scheduler.requestRender();
  }

  /** A result of {@link LoadPanoramaTask}. */
  private static final class LoadedPanorama {
    final PanoMeta panoMeta;
    final ArrayList<TileRenderable> tiles;

    LoadedPanorama(PanoMeta panoMeta, ArrayList<TileRenderable> tiles) {
      this.panoMeta = panoMeta;
      this.tiles = tiles;
    }
  }

  /**
   * Reads the photo and its panorama metadata, and splits it into tiles of at most 1024 pixels a
   * side, placed in the full panorama by the crop. Gives null if the photo can't be read.
   */
  private final class LoadPanoramaTask extends AsyncTask<Uri, Void, LoadedPanorama> {
    @Override
    protected LoadedPanorama doInBackground(Uri... uris) {
      // A URI without a file path gives null, which onPostExecute turns into an error toast and
      // finish.
      String path = UriUtil.getUriPath(getContentResolver(), uris[0]);
      if (path == null) {
        return null;
      }
      MonoPanorama panorama = new MonoPanorama(path);
      PanoMeta panoMeta = panorama.getMeta();
      byte[] image = panorama.getByteArray();
      if (panoMeta == null || image == null) {
        return null;
      }
      // Tile counts round up, so the last column and row cover the remainder; for example, a 5000
      // by 2500 crop gives 5 columns (5000/1024 ≈ 4.88) and 3 rows (2500/1024 ≈ 2.44).
      int tileColumns = (int) Math.ceil(panoMeta.croppedAreaImageWidthPixels / 1024.0d);
      int tileRows = (int) Math.ceil(panoMeta.croppedAreaImageHeightPixels / 1024.0d);
      ArrayList<TileRenderable> tiles =
          new TileSource(image, ProjectionType.FLAT, tileColumns, tileRows)
              .setModelMatrix(MatrixUtil.getMatrixFromTransform(panoMeta.getTransform()))
              .getTiles();
      // An empty tile list is treated the same as an unreadable photo.
      if (tiles.isEmpty()) {
        return null;
      }
      return new LoadedPanorama(panoMeta, tiles);
    }

    @Override
    protected void onPostExecute(LoadedPanorama loaded) {
      if (loaded == null) {
        // Runs on the main thread, so showing the toast and finishing are allowed here.
        Log.e(TAG, "Could not open " + uri);
        Toast.makeText(ViewerActivity.this, R.string.error_invalid_photo, Toast.LENGTH_LONG).show();
        finish();
        return;
      }
      showPanorama(loaded.panoMeta, loaded.tiles);
    }
  }
}
