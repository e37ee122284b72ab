/*
 * Registers three activities that accept ACTION_SEND of text/plain in the shadow PackageManager,
 * asks TargetAppLoader for the targets of such an intent and compares their class names in order.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The target list of the share dialog: filtered apps, the copy-link entry and the order. */
@RunWith(RobolectricTestRunner.class)
public class TargetAppLoaderTest {
  @Test
  public void listsCopyLinkFirstThenTheOtherAppsByNameWithoutFilteredOnes() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Added out of name order, so the expected result shows the loader sorts; the activity that is
    // neither amail nor zmail is expected to be filtered out.
    for (ComponentName app : Arrays.asList(
        new ComponentName("com.example.zmail", "com.example.zmail.Send"),
        new ComponentName("com.instagram.android", "com.instagram.android.Share"),
        new ComponentName("com.example.amail", "com.example.amail.Send"))) {
      shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
      IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataType("text/plain");
      shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    List<TargetApp> apps = new TargetAppLoader(context)
        .gatherAppList(new Intent(Intent.ACTION_SEND).setType("text/plain"));

    List<String> names = new ArrayList<>();
    for (TargetApp app : apps) {
      names.add(app.getClassName());
    }
    // CopyLinkActivity leads though it was never registered, then amail comes before zmail, and
    // the third activity is absent.
    assertEquals(Arrays.asList(CopyLinkActivity.class.getName(), "com.example.amail.Send",
        "com.example.zmail.Send"), names);
  }
}
