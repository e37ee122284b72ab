/*
 * Checks the free-space rule the capture screen applies when CaptureModel announces inflation.
 * Each test fakes the external storage state, and the free blocks when it is mounted, then wires a
 * UIControls to a new CaptureModel as its state listener and inflates the layout. The tests then
 * read the shutter's enabled state and alpha and the storage message. 100 MB free enables the
 * shutter and 99 MB does not, and unmounted storage gives its own message.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The storage check that the capture UI runs when its views are inflated. */
@RunWith(RobolectricTestRunner.class)
public class UIControlsTest {
  /**
   * 1048576 bytes is one MiB, so this many shadow blocks make up one megabyte; the integer
   * division drops any remainder.
   */
  private static final int BLOCKS_PER_MB = 1048576 / ShadowStatFs.BLOCK_SIZE;

  /** Inflates the capture screen and lets the model announce it, as CaptureFragment does. */
  private static View inflateCaptureScreen() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    View root = activity.getLayoutInflater().inflate(R.layout.capture_fragment, null);
    CaptureModel model = new CaptureModel(activity);
    UIControls uiControls = new UIControls();
    uiControls.rootView = root;
    // The listener is added before onInflate, so it hears the inflation announcement.
    model.addStateListener(uiControls);
    model.onInflate(root);
    return root;
  }

  private static void availableMb(int megabytes) {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The arguments are the block count, then free blocks, then available blocks: a 1000 MB volume
    // with the given megabytes free. The state is set to mounted first.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
        1000 * BLOCKS_PER_MB, megabytes * BLOCKS_PER_MB, megabytes * BLOCKS_PER_MB);
  }

  @Test
  public void with100MbFreeTheShutterIsEnabled() {
    availableMb(100);
    View root = inflateCaptureScreen();

    View shutter = root.findViewById(R.id.shutter_button);
    assertTrue(shutter.isEnabled());
    assertEquals(1.0f, shutter.getAlpha(), 0f);
    assertEquals(View.GONE, root.findViewById(R.id.storage_msg).getVisibility());
  }

  @Test
  public void below100MbTheShutterIsDisabledAndTheMessageSaysWhy() {
    // 99 MB sits one below the 100 MB that enables the shutter, so the two tests bracket the
    // threshold.
    availableMb(99);
    View root = inflateCaptureScreen();

    View shutter = root.findViewById(R.id.shutter_button);
    assertFalse(shutter.isEnabled());
    assertEquals(0.5f, shutter.getAlpha(), 0f);
    TextView message = (TextView) root.findViewById(R.id.storage_msg);
    assertEquals(View.VISIBLE, message.getVisibility());
    assertEquals(root.getContext().getString(R.string.error_not_enough_space),
        message.getText().toString());
  }

  @Test
  public void unmountedStorageDisablesTheShutter() {
    // No stats are registered; the unmounted state alone must disable the shutter.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    View root = inflateCaptureScreen();

    assertFalse(root.findViewById(R.id.shutter_button).isEnabled());
    assertEquals(root.getContext().getString(R.string.error_sdcard_not_available),
        ((TextView) root.findViewById(R.id.storage_msg)).getText().toString());
  }
}
