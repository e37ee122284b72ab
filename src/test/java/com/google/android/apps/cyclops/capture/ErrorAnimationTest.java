/*
 * Drives ErrorAnimation on a capture_fragment layout inflated in a Robolectric activity. start
 * shows the message and the refresh button and, once a second of animation has run on the main
 * looper, leaves the shutter invisible. clear brings back the shutter and removes the refresh
 * button.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.vr.cyclops.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The capture error: message shown, shutter shrunk away and hidden, until cleared. */
@RunWith(RobolectricTestRunner.class)
public class ErrorAnimationTest {

  @Test
  public void theShutterIsHiddenOnceTheErrorHasShownAndBackAfterClear() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View rootView = LayoutInflater.from(activity).inflate(R.layout.capture_fragment, null);
    ErrorAnimation errorAnimation = new ErrorAnimation(rootView);
    // clear runs first, so start begins from the state clear leaves rather than from the layout's
    // defaults.
    errorAnimation.clear();

    errorAnimation.start("Camera error");
    // The main looper is paused under Robolectric; idling for one simulated second lets the posted
    // animation reach its end before the checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals("Camera error", errorAnimation.errorTextPart1.getText().toString());
    assertEquals(View.VISIBLE, errorAnimation.refreshButton.getVisibility());
    assertEquals(View.INVISIBLE, errorAnimation.shutterButton.getVisibility());

    errorAnimation.clear();
    // No idling here, so clear has to change the visibilities at once.
    assertEquals(View.VISIBLE, errorAnimation.shutterButton.getVisibility());
    assertEquals(View.GONE, errorAnimation.refreshButton.getVisibility());
  }
}
