/*
 * Tests MicControls against the capture_fragment layout and Settings. Clicking the capture_sound
 * button toggles the sound choice and stores it under the default shared preference captureSound.
 * The click also shows or hides the mic spritesheet and its animator and swaps the onboarding
 * text. A new MicControls reads the stored choice back, and while a capture runs a click can turn
 * the sound off but not on.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.cyclops.image.SpritesheetView;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.vr.cyclops.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Turning the capture sound on and off with the mic button of the capture screen. */
@RunWith(RobolectricTestRunner.class)
public class MicControlsTest {
  private Activity activity;
  private View root;
  private MicControls micControls;

  @Before
  public void setUp() {
    activity = Robolectric.setupActivity(Activity.class);
    root = activity.getLayoutInflater().inflate(R.layout.capture_fragment, null);
    // The MicControls built here sets up root's views, so the clicks in both tests go through it.
    micControls = new MicControls(root, new Settings(activity));
  }

  private boolean storedCaptureSound() {
    // true is the default when the key is missing, so a false result means a click really wrote
    // the value.
    return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("captureSound", true);
  }

  @Test
  public void clickTurnsTheSoundOffAndOnAndPersistsIt() {
    View button = root.findViewById(R.id.capture_sound);
    SpritesheetView mic = (SpritesheetView) root.findViewById(R.id.mic_spritesheet);
    TextView text = (TextView) root.findViewById(R.id.onboarding_audio_text);
    // Sound is on until the user turns it off.
    assertTrue(button.isSelected());
    assertEquals(View.VISIBLE, mic.getVisibility());

    button.performClick();
    assertFalse(button.isSelected());
    assertFalse(storedCaptureSound());
    // A fresh Settings over the same activity reads the same preferences, so this confirms the
    // choice was stored rather than only held in memory.
    assertFalse(new Settings(activity).captureSound());
    assertEquals(View.GONE, mic.getVisibility());
    assertEquals(activity.getString(R.string.onboarding_audio_off), text.getText().toString());
    // With the sound off, the spritesheet is left without an animator.
    assertNull(mic.animator);

    button.performClick();
    assertTrue(button.isSelected());
    assertTrue(storedCaptureSound());
    assertEquals(View.VISIBLE, mic.getVisibility());
    assertEquals(activity.getString(R.string.onboarding_audio_on), text.getText().toString());
    // The mic animates again while the sound is on.
    assertNotNull(mic.animator);

    // A new capture screen starts from the stored choice.
    button.performClick();
    View again = activity.getLayoutInflater().inflate(R.layout.capture_fragment, null);
    // Built only for what it does to the new layout's views; the instance itself is not kept.
    new MicControls(again, new Settings(activity));
    assertFalse(again.findViewById(R.id.capture_sound).isSelected());
  }

  @Test
  public void whileCapturingSoundCanBeTurnedOffButNotOn() {
    View button = root.findViewById(R.id.capture_sound);
    // Capturing is set before any click, so both clicks below happen during a capture.
    micControls.setCapturing(true);

    button.performClick();
    assertFalse(button.isSelected());

    button.performClick();
    // The second click, which would turn the sound on, changes neither the button nor the stored
    // value.
    assertFalse(button.isSelected());
    assertFalse(storedCaptureSound());
  }
}
