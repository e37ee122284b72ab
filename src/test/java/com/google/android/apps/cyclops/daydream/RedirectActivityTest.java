/*
 * Drives RedirectActivity through Robolectric as the VR entry point launches it, then checks where
 * the activity sends the user. The first test makes the VR service package visible to the package
 * manager and asks DaydreamUtil to leave VR. It expects the exit intent to be started for a
 * result, and a RESULT_OK for that intent to start MainActivity. The second test expects back to
 * start the home screen and finish the activity.
 */
package com.google.android.apps.cyclops.daydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.apps.cyclops.common.DaydreamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Daydream entry: the native VR app starts with the "args" extra; leaving VR with a result
 * opens the main screen; back goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {
  /**
   * setup() runs the activity through create, start and resume, so each test begins with a resumed
   * activity that already received the extra.
   */
  private RedirectActivity start() {
    Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("args", "redirect");
    return Robolectric.buildActivity(RedirectActivity.class, intent).setup().get();
  }

  @Test
  public void exitFromVrWithAResultOpensTheMainScreen() {
    RedirectActivity activity = start();
    // VR Core is installed, so DaydreamUtil gets its API.
    PackageInfo vrCore = new PackageInfo();
    vrCore.packageName = "com.google.vr.vrcore";
    shadowOf(activity.getPackageManager()).installPackage(vrCore);

    Intent exit = new Intent("exit");
    DaydreamUtil.exitFromVr(activity, 0, exit);
    // Runs anything exitFromVr posted to the main looper before the started activities are
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(exit, shadowOf(activity).getNextStartedActivityForResult().intent);

    shadowOf(activity).receiveResult(exit, Activity.RESULT_OK, null);
    assertEquals("com.google.android.apps.cyclops.MainActivity",
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void backGoesHome() {
    RedirectActivity activity = start();
    activity.onBackPressed();
    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_MAIN, home.getAction());
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    assertTrue(activity.isFinishing());
  }
}
