/*
 * Tests MotionRateUI, which writes its warnings into warning_text. setState returns whether the
 * state changed: TOO_FAST fades the too-fast text in and OKAY fades it out. The too-fast text is
 * set up at most twice between resets, as tooFastWarningTimes counts, so after that a TOO_FAST
 * leaves whatever text is shown. settle gives the fades a second on the main looper.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.vr.cyclops.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The speed and direction warnings shown above the capture progress. */
@RunWith(RobolectricTestRunner.class)
public class MotionRateUITest {
  private Activity activity;
  private TextView warning;
  private MotionRateUI motionRateUI;

  @Before
  public void setUp() {
    activity = Robolectric.setupActivity(Activity.class);
    View root = activity.getLayoutInflater().inflate(R.layout.capture_fragment, null);
    warning = (TextView) root.findViewById(R.id.warning_text);
    motionRateUI = new MotionRateUI(root);
  }

  private void settle() {
    // The fades are posted to the paused main looper; one simulated second lets them reach their
    // end values.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void tooFastShowsTheWarningAndOkayHidesIt() {
    assertTrue(motionRateUI.setState(MotionRateUI.TOO_FAST));
    settle();
    assertEquals(activity.getString(R.string.warning_too_fast), warning.getText().toString());
    assertEquals(1f, warning.getAlpha(), 0f);
    // The same state again changes nothing.
    assertFalse(motionRateUI.setState(MotionRateUI.TOO_FAST));

    assertTrue(motionRateUI.setState(MotionRateUI.OKAY));
    settle();
    assertEquals(0f, warning.getAlpha(), 0f);
    // One too-fast warning has been counted.
    assertTrue(motionRateUI.tooFastWarningTimes > 0);
  }

  @Test
  public void theTooFastTextIsSetUpOnlyTwice() {
    motionRateUI.setState(MotionRateUI.TOO_FAST);
    motionRateUI.setState(MotionRateUI.OKAY);
    // TOO_FAST, OKAY and TOO_FAST use up both too-fast showings before the direction reminder
    // replaces the text.
    motionRateUI.setState(MotionRateUI.TOO_FAST);
    motionRateUI.setState(MotionRateUI.REMIND_DIRECTION);
    settle();
    assertEquals(activity.getString(R.string.onboarding_direction), warning.getText().toString());

    motionRateUI.setState(MotionRateUI.TOO_FAST);
    settle();
    assertEquals(2, motionRateUI.tooFastWarningTimes);
    // A third TOO_FAST neither raises the count past 2 nor replaces the direction text.
    assertEquals(activity.getString(R.string.onboarding_direction), warning.getText().toString());

    motionRateUI.reset();
    assertEquals(0, motionRateUI.tooFastWarningTimes);
  }
}
