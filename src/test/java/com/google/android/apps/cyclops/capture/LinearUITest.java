/*
 * Checks LinearUI's capture progress bar. show makes the bar opaque, and updateProgress scales the
 * progress box by the size of the progress but skips every second call. A value smaller than the
 * one shown is ignored, progress past 3% cancels the bouncing hint arrows, and negative progress
 * mirrors the bar. reset hides the bar and empties it.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The capture progress bar. */
@RunWith(RobolectricTestRunner.class)
public class LinearUITest {

  @Test
  public void progressOnlyGrowsIsDrawnEveryOtherFrameAndStopsTheHintArrows() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    View root = activity.getLayoutInflater().inflate(R.layout.capture_fragment, null);
    LinearUI linearUI = new LinearUI(root, false);
    View progressBox = root.findViewById(R.id.pb_progress_box);
    linearUI.show();
    assertEquals(1f, linearUI.progressBar.getAlpha(), 0f);

    linearUI.updateProgress(0.02f);
    assertEquals(0.02f, progressBox.getScaleX(), 1e-6f);
    // At 0.02, still under 3%, the hint arrows keep running.
    assertFalse(linearUI.bouncingArrowAnimation.cancelAnimation);
    // Every second call is skipped.
    linearUI.updateProgress(0.5f);
    assertEquals(0.02f, progressBox.getScaleX(), 1e-6f);
    // Past 3% of the sweep the hint arrows stop.
    linearUI.updateProgress(0.25f);
    assertEquals(0.25f, progressBox.getScaleX(), 1e-6f);
    assertTrue(linearUI.bouncingArrowAnimation.cancelAnimation);
    // A smaller value is ignored.
    linearUI.updateProgress(0.5f);
    // The 0.5 before it was a skipped call; 0.1 reaches the bar but is below the 0.25 shown, so
    // the box keeps its scale.
    linearUI.updateProgress(0.1f);
    assertEquals(0.25f, progressBox.getScaleX(), 1e-6f);
    // Turning left mirrors the bar.
    linearUI.updateProgress(0.5f);
    // The 0.5 before it is skipped again; -0.4 has a size of 0.4, above 0.25, so the box grows to
    // 0.4 and the bar's scaleX turns to -1.
    linearUI.updateProgress(-0.4f);
    assertEquals(-1f, linearUI.progressBar.getScaleX(), 0f);
    assertEquals(0.4f, progressBox.getScaleX(), 1e-6f);

    linearUI.reset();
    assertEquals(0f, linearUI.progressBar.getAlpha(), 0f);
    assertEquals(0f, progressBox.getScaleX(), 0f);
  }
}
