package com.google.android.apps.cyclops.capture;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.content.ModernAsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

/**
 * Shows or hides the warning text for the current motion-rate state, animating between states.
 */
public final class MotionRateUI {
  private TextView textView;

  private float textTranslationPixels;
  private TimeInterpolator textInterpolator;

  private int state;

  public int tooFastWarningTimes;

  public MotionRateUI(View captureActivityContentView) {
    Context context = captureActivityContentView.getContext();
    this.textView =
        (TextView)
            captureActivityContentView.findViewById(R.id.warning_text);

    this.textInterpolator = Interpolators.linearOutSlowIn(context);
    this.textTranslationPixels =
        context.getResources().getDisplayMetrics().heightPixels * 0.034375f;
    reset();
  }

  /**
   * Returns true only when the state actually changes; setting the same state again does not
   * restart the animation.
   */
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
    // The UI is reconfigured only when leaving a non-OKAY state, so repeated resets do not re-run
    // the fade-out.
    if (this.state
        != ModernAsyncTask.Status.OKAY$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUOR1E1Q7ASJ55T6MUT39DTN54OBKCLAKI92JEHGN8P9R0) {
      this.state =
          ModernAsyncTask.Status.OKAY$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUOR1E1Q7ASJ55T6MUT39DTN54OBKCLAKI92JEHGN8P9R0;
      configureUIForCurrentState();
    }
  }

  private void configureUIForCurrentState() {
    if (this.state
        == ModernAsyncTask.Status.TOO_FAST$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUOR1E1Q7ASJ55T6MUT39DTN54OBKCLAKI92JEHGN8P9R0) {
      // After two too-fast warnings the text is not reset and no animation runs, so later too-fast
      // states leave the view as it is.
      if (tooFastWarningTimes >= 2) {
        return;
      }
      textView.setText(R.string.warning_too_fast);
      // Text starts transparent and shifted down so the animation below fades it in while it
      // slides up to rest.
      textView.setAlpha(0);
      textView.setTranslationY(textTranslationPixels);
      tooFastWarningTimes++;
    } else if (this.state
        == ModernAsyncTask.Status.REMIND_DIRECTION$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUOR1E1Q7ASJ55T6MUT39DTN54OBKCLAKI92JEHGN8P9R0) {
      textView.setText(R.string.onboarding_direction);
      textView.setAlpha(0);
      textView.setTranslationY(textTranslationPixels);
    }

    // OKAY fades out and slides up by the same distance; every other state fades in at rest
    // position.
    textView
        .animate()
        .alpha(this.state
            == ModernAsyncTask.Status.OKAY$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUOR1E1Q7ASJ55T6MUT39DTN54OBKCLAKI92JEHGN8P9R0
            ? 0.0f : 1.0f)
        .translationY(this.state
            == ModernAsyncTask.Status.OKAY$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUOR1E1Q7ASJ55T6MUT39DTN54OBKCLAKI92JEHGN8P9R0
            ? -textTranslationPixels : 0.0f)
        .setInterpolator(textInterpolator)
        .setDuration(500)
        .withLayer()
        .start();
  }
}
