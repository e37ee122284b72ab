/*
 * Each test starts WarmWelcomeActivity with the capture action and drives it through its buttons
 * or Back. assertWentToTheMainScreen holds the common end: the warmWelcomeSeen flag stored,
 * MainActivity started with the action passed on, and the welcome finishing. The page dots are
 * checked through their alpha, 1.0 for the current page and 0.3 for the others.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three welcome pages: Next goes on, Skip and Done mark the welcome seen and go on. */
@RunWith(RobolectricTestRunner.class)
public class WarmWelcomeActivityTest {
  private static final String CAPTURE = "com.google.intent.action.VR_PHOTO_CAPTURE";

  private WarmWelcomeActivity start() {
    return Robolectric.buildActivity(WarmWelcomeActivity.class, new Intent(CAPTURE)).setup().get();
  }

  /**
   * If nothing was started, the next intent is null and the component check fails on it.
   */
  private static void assertWentToTheMainScreen(WarmWelcomeActivity activity) {
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("warmWelcomeSeen", false));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.google.android.apps.cyclops.MainActivity", next.getComponent().getClassName());
    assertEquals(CAPTURE, next.getAction());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void nextWalksThePagesAndDoneGoesOn() {
    WarmWelcomeActivity activity = start();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.warm_welcome_pager);
    Button next = (Button) activity.findViewById(R.id.warm_welcome_next_button);
    Button skip = (Button) activity.findViewById(R.id.warm_welcome_skip_button);
    assertEquals(0, pager.getCurrentItem());
    // Alpha is compared with a delta of 0, so the value must match exactly.
    assertEquals(1.0f, activity.findViewById(R.id.warm_welcome_dot_01).getAlpha(), 0);

    next.performClick();
    assertEquals(1, pager.getCurrentItem());
    assertEquals(1.0f, activity.findViewById(R.id.warm_welcome_dot_02).getAlpha(), 0);
    assertEquals(0.3f, activity.findViewById(R.id.warm_welcome_dot_01).getAlpha(), 0);
    // Moving between pages does not store the flag; only leaving the welcome through Skip or Done
    // does.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("warmWelcomeSeen", false));

    next.performClick();
    assertEquals(2, pager.getCurrentItem());
    // On the last page Skip is gone and Next reads Done, so the third click leaves the welcome
    // instead of turning the page.
    assertEquals(View.GONE, skip.getVisibility());
    assertEquals(activity.getString(R.string.action_done), next.getText().toString());

    next.performClick();
    assertWentToTheMainScreen(activity);
  }

  @Test
  public void skipGoesOn() {
    WarmWelcomeActivity activity = start();
    ((Button) activity.findViewById(R.id.warm_welcome_skip_button)).performClick();
    assertWentToTheMainScreen(activity);
  }

  @Test
  public void backLeavesTheWelcomeUnseen() {
    WarmWelcomeActivity activity = start();
    // Back neither finishes the activity nor stores the flag, so the welcome shows again on the
    // next launch.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("warmWelcomeSeen", false));
  }
}
