/*
 * Builds a NavigationView inside a DrawerLayout on a plain activity, clicks two of its entries,
 * and reads back what each asked Robolectric to start.
 */
package com.google.android.apps.cyclops.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

import com.google.android.apps.cyclops.SettingsActivity;
import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's entries: Settings opens the settings screen; Help stays behind the check. */
@RunWith(RobolectricTestRunner.class)
public class NavigationViewTest {
  @Test
  public void entriesOpenTheirScreens() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NavigationView navigationView = new NavigationView(activity, new DrawerLayout(activity));

    // getNextStartedActivity removes the intent it returns, so the null after the help click means
    // that click started nothing of its own.
    navigationView.findViewById(R.id.navigation_settings).performClick();
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // Play services is missing on this host: help is refused and nothing starts.
    navigationView.findViewById(R.id.navigation_help).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
