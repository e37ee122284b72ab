/*
 * Drives one warning text view through three states. setState acts only on a real change and then
 * animates the text, while reset returns to OKAY and clears the too-fast count. Entering TOO_FAST
 * or REMIND_DIRECTION sets the text, makes it transparent and shifts it down, then fades and
 * slides it up into place. Returning to OKAY fades it out while moving it further up.
 */
package com.google.android.apps.cyclops.capture;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

public final class MotionRateUI {
  /** Motion rate states, each with its warning text. */
  public static final int OKAY = 0;
  public static final int TOO_FAST = 1;
  public static final int REMIND_DIRECTION = 2;

  private TextView textView;

  private float textTranslationPixels;
  private TimeInterpolator textInterpolator;

  private int state;

  /**
   * Counts too-fast warnings shown since the last reset; configureUIForCurrentState stops showing
   * them once this reaches 2.
   */
  public int tooFastWarningTimes;

  public MotionRateUI(View captureActivityContentView) {
    Context context = captureActivityContentView.getContext();
    this.textView =
        (TextView)
            captureActivityContentView.findViewById(R.id.warning_text);

    this.textInterpolator = Interpolators.linearOutSlowIn(context);
    // Slide distance is 3.4375% of the screen height, e.g. 66 pixels on a 1920-pixel-tall display.
    this.textTranslationPixels =
        context.getResources().getDisplayMetrics().heightPixels * 0.034375f;
    reset();
  }

  public final boolean setState(int state) {
    if (this.state == state) {
      return false;
    }

    this.state = state;
    configureUIForCurrentState();
    return true;
  }

  public final void reset() {
    this.tooFastWarningTimes = 0;
    // A new object starts with state 0, which equals OKAY, so the reset in the constructor
    // animates nothing.
    if (this.state
        != OKAY) {
      this.state =
          OKAY;
      configureUIForCurrentState();
    }
  }

  private void configureUIForCurrentState() {
    if (this.state
        == TOO_FAST) {
      // After two too-fast warnings the method returns before animating, so the text is not shown
      // again although state stays TOO_FAST.
      if (tooFastWarningTimes >= 2) {
        return;
      }
      textView.setText(R.string.warning_too_fast);
      textView.setAlpha(0);
      textView.setTranslationY(textTranslationPixels);
      tooFastWarningTimes++;
    } else if (this.state
        == REMIND_DIRECTION) {
      textView.setText(R.string.onboarding_direction);
      textView.setAlpha(0);
      textView.setTranslationY(textTranslationPixels);
    }

    // For OKAY the text fades to transparent and rises by the slide distance; otherwise it fades
    // in and returns to translation 0, over 500 ms on a hardware layer.
    textView
        .animate()
        .alpha(this.state
            == OKAY
            ? 0.0f : 1.0f)
        .translationY(this.state
            == OKAY
            ? -textTranslationPixels : 0.0f)
        .setInterpolator(textInterpolator)
        .setDuration(500)
        .withLayer()
        .start();
  }
}
