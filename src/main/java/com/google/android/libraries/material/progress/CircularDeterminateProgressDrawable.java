package com.google.android.libraries.material.progress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.google.android.apps.common.proguard.UsedByReflection;
import com.google.android.libraries.material.animation.CancelTrackingAnimatorListener;
import com.google.android.libraries.material.animation.Spring;
import com.google.android.libraries.material.animation.Spring.SpringListener;
import com.google.android.libraries.material.animation.SpringAnimator;

/**
 * Draws a circular progress bar that fills up to a {@link Drawable#getLevel()} level between 0 and
 * 10,000 (inclusive).
 */
public final class CircularDeterminateProgressDrawable
    extends Drawable implements AnimatedHideable {
  private static LinearInterpolator FADE_INTERPOLATOR = new LinearInterpolator();

  /** Final, unwrapped drawing bounds. */
  private RectF rectFForDraw = new RectF();

  private Rect rect = new Rect();

  /** Paint object to draw with. */
  private Paint paint;

  private int maxAlpha = 255;

  /** The width of the stroke. */
  private int maxStrokeWidth;

  /** How much to inset the circle by. */
  private int insetPx;

  /** Max preferred size as a radius. */
  private float maxRadius;

  /** The color of the stroke. */
  private int color;

  /**
   * When drawing, we show levels in 'real time' based on the current Drawable level, and this value
   * is a spring-smoothed value for the level, between 0 and 1.
   */
  public float displayedLevel;

  public Runnable runOnceHidden;
  private ValueAnimator fadeInAnimator;
  private ValueAnimator fadeOutAnimator;

  /**
   * The fraction of the max alpha and stroke [0-1] to use for this draw - 0 (most transparent) or 1
   * (opaque, with max stroke width).
   */
  private float currentAlphaFraction;

  private Spring levelSpring;
  private SpringAnimator levelSpringAnimator;

  public boolean desiredVisible;

  /**
   * @param initialLevel unused.
   * @param maxStrokeWidth width of stroke to use.
   * @param insetPx how much to inset the drawing area by on all sides.
   * @param color strokes use this color.
   */
  public CircularDeterminateProgressDrawable(
      float initialLevel, int maxStrokeWidth, int insetPx, int color) {
    this.maxStrokeWidth = maxStrokeWidth;
    this.maxRadius = -1;
    this.insetPx = insetPx;
    this.color = color;
    ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this, "alphaFraction", 0f, 1f);
    alphaAnimation.setDuration(750);
    alphaAnimation.setInterpolator(FADE_INTERPOLATOR);
    this.fadeInAnimator = alphaAnimation;

    alphaAnimation = ObjectAnimator.ofFloat(this, "alphaFraction", 1f, 0f);
    alphaAnimation.addListener(
        new CancelTrackingAnimatorListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // A cancelled fade-out means the drawable was shown again or reset, so the pending
            // hide callback is dropped and visibility is left alone.
            if (isCancelled(animation)) {
              runOnceHidden = null;
              return;
            }
            // Only now is the base visibility turned off, after the fade has finished.
            // desiredVisible is re-read because it may have changed while fading.
            CircularDeterminateProgressDrawable.super.setVisible(desiredVisible, false);

            if (runOnceHidden != null) {
              runOnceHidden.run();
              runOnceHidden = null;
            }

            resetAnimation();
          }
        });
    alphaAnimation.setDuration(750);
    alphaAnimation.setInterpolator(FADE_INTERPOLATOR);
    this.fadeOutAnimator = alphaAnimation;

    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.SQUARE);
    paint.setAntiAlias(true);

    this.desiredVisible = false;
    // Integer division, so this is 0 for every level below 10000 and 1 only at the maximum.
    this.displayedLevel = getLevel() / 10000;
    levelSpring = new Spring(100 /* stiffness */, 18 /* damping */);
    Spring spring =
        levelSpring
            .setValue((double) getLevel() / 10000)
            .setEndValue(displayedLevel);
    spring.clampOvershoot = true;
    spring.addListener(
        new SpringListener() {
          @Override
          public void onUpdate(double value) {
            displayedLevel = (float) value;
            invalidateSelf();
          }
        });
    levelSpringAnimator = new SpringAnimator(levelSpring);
    setVisible(false, false);
  }

  final void resetAnimation() {
    jumpToLevel();
    if (fadeInAnimator.isStarted()) {
      fadeInAnimator.cancel();
    }
    if (fadeOutAnimator.isStarted()) {
      fadeOutAnimator.cancel();
    }
  }

  @Override
  public int getIntrinsicWidth() {
    return maxRadius != -1 ? (int) (2 * maxRadius) : super.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return maxRadius != -1 ? (int) (2 * maxRadius) : super.getIntrinsicHeight();
  }

  @Override
  public boolean setVisible(boolean desiredVisible, boolean restart) {
    boolean changed = desiredVisible != this.desiredVisible;
    if (changed || restart) {
      this.desiredVisible = desiredVisible;
      if (desiredVisible) {
        super.setVisible(true, restart);
        if (fadeOutAnimator.isRunning()) {
          // Start the fade-in as far along as the cancelled fade-out had reached, so reversing
          // mid-fade keeps the current alpha instead of jumping. With 750 ms fades, 300 ms into
          // the fade-out means 450 ms into the fade-in.
          fadeInAnimator.setCurrentPlayTime(750 - fadeOutAnimator.getCurrentPlayTime());
          fadeOutAnimator.cancel();
        }
        if (restart) {
          resetAnimation();
        }
        fadeInAnimator.start();
        runOnceHidden = null;
      } else {
        if (changed) {
          if (fadeInAnimator.isRunning()) {
            // Mirror of the fade-in reversal: begin the fade-out at the alpha the cancelled
            // fade-in had reached.
            fadeOutAnimator.setCurrentPlayTime(750 - fadeInAnimator.getCurrentPlayTime());
            fadeInAnimator.cancel();
          }
          fadeOutAnimator.start();
        } else {
          // Hiding again with restart while already hidden only snaps the level and stops the
          // fades.
          resetAnimation();
        }
      }
    }
    return changed;
  }

  @Override
  public void hideImmediately() {
    desiredVisible = false;
    // The callback and level snap run only if the base visibility actually changed. runOnceHidden
    // is cleared in every case.
    if (super.setVisible(false, false)) {
      if (runOnceHidden != null) {
        runOnceHidden.run();
      }
      jumpToLevel();
    }
    runOnceHidden = null;
  }

  @Override
  public void draw(Canvas canvas) {
    if (getBounds().isEmpty() || !isVisible()) {
      return;
    }

    Rect boundsToUse;
    // -1 marks "no max radius". Otherwise a square of the intrinsic size is centered in the
    // bounds.
    if (maxRadius == -1) {
      boundsToUse = getBounds();
    } else {
      Rect bounds = getBounds();
      int centerX = bounds.centerX();
      int centerY = bounds.centerY();

      rect.left = centerX - getIntrinsicWidth() / 2;
      rect.right = centerX + getIntrinsicWidth() / 2;
      rect.top = centerY - getIntrinsicHeight() / 2;
      rect.bottom = centerY + getIntrinsicHeight() / 2;
      boundsToUse = rect;
    }

    // Calculate current paint parameters.
    float currentStrokeWidth = currentAlphaFraction * maxStrokeWidth;
    int currentAlpha = (int) (maxAlpha * currentAlphaFraction);
    // Keeps the stroke's outer edge at a fixed distance of insetPx plus maxStrokeWidth from the
    // bounds as the stroke grows during a fade, since a stroke extends half its width either side
    // of the oval.
    float inset = insetPx + maxStrokeWidth - currentStrokeWidth / 2f;

    // Create the drawing bounds.
    paint.setStrokeWidth(currentStrokeWidth);
    rectFForDraw.set(boundsToUse);
    rectFForDraw.inset(inset, inset);

    // Final drawing parameters.
    float baseSweep = (float) (Math.PI * (rectFForDraw.width() / 2.0f - currentStrokeWidth));
    // Since PI radians = 180 degrees, convert to degrees and divide by stroke width, then convert
    // to sweep angle.
    baseSweep /= (180.0f * currentStrokeWidth);

    float levelSweep = displayedLevel * 360f;

    paint.setColor(color);
    // The full circle is drawn as a faint track at 20% of the current alpha, under the level arc.
    paint.setAlpha((int) (currentAlpha * 0.2f));
    canvas.drawOval(rectFForDraw, paint);
    paint.setAlpha(currentAlpha);

    // The arc is never shorter than baseSweep, so low levels still show a visible segment.
    float sweep = Math.max(levelSweep, baseSweep);

    // Don't draw anything if the arc is too small.
    if (sweep >= 5f) {
      // -90 degrees starts the arc at the top of the circle, and it sweeps clockwise.
      canvas.drawArc(rectFForDraw, -90f, sweep, /* useCenter= */ false, paint);
    }
  }

  @Override
  protected boolean onLevelChange(int level) {
    // Levels 0 to 10000 map to spring targets 0 to 1. displayedLevel follows through the spring
    // listener.
    levelSpring.setEndValue((double) level / 10000);
    levelSpringAnimator.start();
    return true;
  }

  @Override
  public void setAlpha(int alpha) {
    // maxAlpha scales the fade fraction in draw. It does not go to the paint directly.
    if (alpha != maxAlpha) {
      this.maxAlpha = alpha;
      invalidateSelf();
    }
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  private void jumpToLevel() {
    // Puts the spring at the current level and stops animating it, so the next show does not
    // animate from a stale level.
    levelSpring.setValue((double) getLevel() / 10000);
    levelSpringAnimator.stop();
  }

  @UsedByReflection
  public void setAlphaFraction(float fraction) {
    this.currentAlphaFraction = fraction;
    invalidateSelf();
  }

  @UsedByReflection
  public float getAlphaFraction() {
    return currentAlphaFraction;
  }
}
