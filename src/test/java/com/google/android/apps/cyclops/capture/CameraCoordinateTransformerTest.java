/*
 * Checks the matrix CameraCoordinateTransformer builds to take preview pixels into the camera's
 * unit square, where the sensor orientation turns the axes. map runs a single point through
 * previewToCameraMatrix.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taps on the preview mapped into the camera's unit square for triggerFocus. */
@RunWith(RobolectricTestRunner.class)
public class CameraCoordinateTransformerTest {

  private static float[] map(CameraCoordinateTransformer transformer, float x, float y) {
    float[] transformed = new float[2];
    // mapPoints writes into its first array and reads from its second, so the source point is left
    // as it is.
    transformer.previewToCameraMatrix.mapPoints(transformed, new float[] {x, y});
    return transformed;
  }

  @Test
  public void portraitPreviewOfASensorTurnedBy90() {
    CameraCoordinateTransformer transformer =
        new CameraCoordinateTransformer(new RectF(0, 0, 1080, 1920), 90);
    assertArrayEquals(new float[] {0.5f, 0.5f}, map(transformer, 540, 960), 1e-4f);
    // The preview's top right corner is the camera's top left, its top left the bottom left.
    assertArrayEquals(new float[] {0f, 0f}, map(transformer, 1080, 0), 1e-4f);
    assertArrayEquals(new float[] {0f, 1f}, map(transformer, 0, 0), 1e-4f);
    // Worked: (270, 480) is a quarter across and a quarter down the 1080x1920 preview; turned by
    // 90, camera x = 480 / 1920 = 0.25 and camera y = 1 - 270 / 1080 = 0.75.
    assertArrayEquals(new float[] {0.25f, 0.75f}, map(transformer, 270, 480), 1e-4f);
  }

  @Test
  public void unturnedSensorOnlyScalesAndShiftsTheViewport() {
    CameraCoordinateTransformer transformer =
        new CameraCoordinateTransformer(new RectF(100, 0, 500, 200), 0);
    assertArrayEquals(new float[] {0f, 0f}, map(transformer, 100, 0), 1e-4f);
    // Worked: with no turn, x = (400 - 100) / 400 = 0.75 and y = 100 / 200 = 0.5.
    assertArrayEquals(new float[] {0.75f, 0.5f}, map(transformer, 400, 100), 1e-4f);
  }
}
