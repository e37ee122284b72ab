package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen starts from behind the Play services check (the account drawer gets no client)
 * on the gallery, and its capture button refuses on a device without a gyroscope.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startsOnTheGalleryAndRefusesCaptureWithoutAGyroscope() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(null, activity.switcher.client);
    assertTrue(activity.galleryFragment.isVisible());
    assertTrue(activity.captureFragment.isHidden());
    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.gallery_toolbar);
    assertNotNull(toolbar.getMenu().findItem(R.id.action_cardboard));

    activity.findViewById(R.id.gallery_capture_button).performClick();
    assertEquals(activity.getString(R.string.error_requirements_not_met),
        ShadowToast.getTextOfLatestToast());
    assertFalse(activity.captureFragment.isVisible());
  }

  @Test
  public void aPageIntentOpensThatTabEvenWhenItIsEmpty() {
    Intent page = MainActivity.createViewPageIntent(RuntimeEnvironment.getApplication(), 0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, page).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(0, activity.galleryFragment.viewPager.getCurrentItem());
  }
}
