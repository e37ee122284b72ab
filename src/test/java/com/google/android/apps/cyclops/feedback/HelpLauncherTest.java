/*
 * Checks HelpLauncher's two entry points from a bare AppCompatActivity, where the help check
 * cannot pass. In that case launchHelpIntent starts no activity at all, while launchHelp falls
 * back to an ACTION_VIEW intent for its help page.
 */
package com.google.android.apps.cyclops.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpLauncherTest {

  @Test
  public void helpStopsAtThePlayServicesCheck() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    HelpLauncher.launchHelpIntent(activity);

    // getNextStartedActivity returns null when nothing was started, so this shows that
    // launchHelpIntent gave up before any launch.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void helpWithoutPlayServicesOpensTheHelpCenter() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    HelpLauncher.launchHelp(activity);

    // Play services cannot show the help intent here, so the launcher opens its fallback URL.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.parse("https://support.google.com/cardboard/topic/6333732"), started.getData());
  }
}
