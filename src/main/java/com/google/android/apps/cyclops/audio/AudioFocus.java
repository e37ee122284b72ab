/*
 * Wraps one request and one abandon of audio focus around the capture screen. The object registers
 * itself as the focus listener, so the same instance identifies the request when it is given back.
 */
package com.google.android.apps.cyclops.audio;

import android.media.AudioManager;
import android.view.accessibility.AccessibilityManager;

/**
 * Holds the audio focus while the capture screen is open, so that other apps' sound stops while
 * the microphone records. With a screen reader on (touch exploration), other sound is only ducked,
 * so spoken feedback stays audible.
 */
public final class AudioFocus implements AudioManager.OnAudioFocusChangeListener {
  private final AudioManager audioManager;
  private final AccessibilityManager accessibilityManager;

  public AudioFocus(AudioManager audioManager, AccessibilityManager accessibilityManager) {
    this.audioManager = audioManager;
    this.accessibilityManager = accessibilityManager;
  }

  /** Requests the transient audio focus on the music stream. */
  public void acquire() {
    int focusGain = accessibilityManager.isTouchExplorationEnabled()
        ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    // The result of the request is not checked, so recording goes ahead whether or not focus is
    // granted.
    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusGain);
  }

  /** Gives the audio focus back. */
  public void release() {
    // Must be passed the same listener as requestAudioFocus for the platform to match the earlier
    // request.
    audioManager.abandonAudioFocus(this);
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    // Nothing to do: the capture keeps recording whoever holds the focus.
  }
}
