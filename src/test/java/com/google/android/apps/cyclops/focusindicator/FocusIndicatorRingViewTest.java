/*
 * Runs the focus indicator's animations on a FocusIndicatorRingView built without a layout. The
 * first test starts the active scan animator the way a tap does and checks the stroke width and
 * the splash at the start. It then advances the paused main looper so the chained animations play
 * out. The second test drives a RingDiameterListener from a plain 0-to-1 animator on a fresh view
 * and expects it to throw.
 */
package com.google.android.apps.cyclops.focusindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;

import com.google.vr.cyclops.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The focus ring animation that a tap on the capture preview starts. */
@RunWith(RobolectricTestRunner.class)
public class FocusIndicatorRingViewTest {

  @Test
  public void scanThickensTheRingThenConvergesIntoTheSplashAndFadesOut() {
    Context context = RuntimeEnvironment.getApplication();
    FocusIndicatorRingView ringView = new FocusIndicatorRingView(context, null);
    // As CaptureResourceManager does on a tap.
    ringView.splashDrawer.setOpacity(0.0F);
    ringView.ringDrawer.setOpacity(0.0F);
    FocusIndicatorAnimatorListener animatorListener = new FocusIndicatorAnimatorListener(ringView);
    FocusIndicatorAnimatorListener.provideActiveFocusScanAnimator(
        context, animatorListener, ringView.ringDrawer).start();

    // The thicker active stroke is on from the start of the scan.
    float thickness =
        context.getResources().getDimension(R.dimen.active_focus_outer_ring_thickness);
    assertEquals(thickness, ringView.ringDrawer.drawable.getPaint().getStrokeWidth(), 0f);
    // The splash is left to the converge animation.
    assertEquals(0f, ringView.splashDrawer.diameter, 0f);

    // Advances the main looper's clock by two seconds, running every animation frame due in that
    // span; the assertions below expect scan, converge and fade to have all finished by then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(ringView.splashDrawer.diameter > 0f);
    assertTrue(ringView.splashDrawer.diameter <= ringView.ringDrawer.diameter);
    assertEquals(0, ringView.ringDrawer.drawable.getAlpha());
    assertEquals(0, ringView.splashDrawer.drawable.getAlpha());
  }

  @Test(expected = IllegalArgumentException.class)
  public void aRingDiameterOfZeroIsRejected() {
    FocusIndicatorRingView ringView =
        new FocusIndicatorRingView(RuntimeEnvironment.getApplication(), null);
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.addUpdateListener(
        new RingDiameterListener(new FocusIndicatorAnimatorListener(ringView)));
    // With no start delay, start() delivers the first update at once, so the exception is thrown
    // inside this call.
    animator.start();
  }
}
