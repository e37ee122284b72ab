/*
 * StartActivity is launched with the capture action and a GalleryPage extra of 1, and each test
 * reads the intent it started from its shadow without running that activity. Welcome or main
 * screen, the action and the extra must come through unchanged. The stored warmWelcomeSeen flag
 * chooses between the two.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher goes through the welcome until it was seen, then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
  private static final String CAPTURE = "com.google.intent.action.VR_PHOTO_CAPTURE";

  /**
   * Each call builds a fresh StartActivity; if it started nothing the returned intent is null and
   * the assertions fail on it.
   */
  private Intent launch() {
    Intent launch = new Intent(CAPTURE).putExtra("GalleryPage", 1);
    StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void firstLaunchOpensTheWelcomeWithTheActionAndExtras() {
    Intent next = launch();
    assertEquals(WarmWelcomeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(CAPTURE, next.getAction());
    assertEquals(1, next.getIntExtra("GalleryPage", 0));
  }

  @Test
  public void laterLaunchOpensTheMainScreen() {
    // commit() writes synchronously, so the flag is stored before launch() runs.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("warmWelcomeSeen", true).commit();
    Intent next = launch();
    assertEquals("com.google.android.apps.cyclops.MainActivity", next.getComponent().getClassName());
    assertEquals(CAPTURE, next.getAction());
    assertEquals(1, next.getIntExtra("GalleryPage", 0));
  }
}
