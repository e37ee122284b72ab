/*
 * Draws a horizontal progress bar: a faint full-width track with a filled segment whose width
 * follows the drawable's level. Level changes (0 to 10000) set the end value of a clamped spring,
 * and each spring update stores the fraction in displayedLevel and redraws. Showing and hiding
 * animate growScale, the bar's thickness, through two animators. A hide first shrinks the bar; the
 * base visibility is cleared, the spring snapped and runOnceHidden run only when that shrink ends
 * uncancelled, while hideImmediately does all of this at once.
 */
package com.google.android.libraries.material.progress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.apps.common.proguard.UsedByReflection;
import com.google.android.libraries.material.animation.CancelTrackingAnimatorListener;
import com.google.android.libraries.material.animation.MaterialInterpolators;
import com.google.android.libraries.material.animation.Spring;
import com.google.android.libraries.material.animation.Spring.SpringListener;
import com.google.android.libraries.material.animation.SpringAnimator;

/**
 * Linear determinate progress indicator which is drawn directly into a
 * {@link android.graphics.Canvas}.
 */
public final class LinearDeterminateProgressDrawable extends Drawable implements AnimatedHideable {
  private final int heightPx;
  private int color;
  private float totalAlpha;
  private int trackAlpha;

  private Paint paint;

  private int growMode;

  private ObjectAnimator growAnimator;
  private ObjectAnimator shrinkAnimator;
  public boolean desiredVisible;

  public Runnable runOnceHidden;

  private float growScale;
  public double displayedLevel;

  private Spring levelSpring;
  private SpringAnimator levelSpringAnimator;

  private float finalGrowValue;
  private float finalShrinkValue;

  public LinearDeterminateProgressDrawable(int height, int color, float trackAlpha, int growMode) {
    heightPx = height;

    this.color = color;
    // Converts the 0..1 fraction to a 0..255 alpha, e.g. 0.3 gives Math.round(76.5) = 77.
    this.trackAlpha = Math.round(255 * trackAlpha);
    this.growMode = growMode;
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);

    totalAlpha = 1;
    desiredVisible = isVisible();
    growScale = 0;
    displayedLevel = ((double) getLevel()) / 10000;

    finalGrowValue = 1;
    // With grow mode 2 the hide animation targets full thickness, so the bar does not thin before
    // it disappears.
    finalShrinkValue = growMode == 2 ? 1 : 0.0f;

    levelSpring = new Spring(100, 18);
    // Value and end value are the same level fraction, so the spring starts at rest.
    Spring spring = levelSpring.setValue(((double) getLevel()) / 10000).setEndValue(displayedLevel);
    spring.clampOvershoot = true;
    spring.addListener(new Spring.SpringListener() {
      @Override
      public void onUpdate(double newLevel) {
        displayedLevel = (float) newLevel;
        invalidateSelf();
      }
    });
    levelSpringAnimator = new SpringAnimator(levelSpring);

    growAnimator = createScaleAnimator(this, "growScale");
    // Both animators drive the same property, so each start cancels the other to keep only one
    // running.
    shrinkAnimator = createScaleAnimator(this, "growScale");
    shrinkAnimator.addListener(
        new CancelTrackingAnimatorListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // A cancelled shrink means a show or immediate hide interrupted it, so the pending
            // callback is dropped.
            if (isCancelled(animation)) {
              runOnceHidden = null;
            } else {
              // Calls the base implementation so the overridden setVisible does not start another
              // animation.
              LinearDeterminateProgressDrawable.super.setVisible(desiredVisible, /* restart= */false);
              jumpToLevel();
              if (runOnceHidden != null) {
                runOnceHidden.run();
                runOnceHidden = null;
              }
            }
          }
        });
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    // The result is true only when the requested visibility changes; a restart alone still replays
    // the grow but returns false.
    boolean change = visible != desiredVisible;
    if (change || restart) {
      desiredVisible = visible;
      if (visible) {
        changeVisibility: {
          super.setVisible(/* visible= */true, restart);

          // On restart, reset to the fully shrunk state before growing again
          if (restart) {
            jumpToLevel();
            growAnimator.cancel();
            shrinkAnimator.cancel();
            growScale = finalShrinkValue;
          }
        }
        // The grow runs from the current thickness, e.g. from 0.4 if a shrink was halfway, up to
        // finalGrowValue.
        shrinkAnimator.cancel();
        growAnimator.setFloatValues(finalGrowValue);
        growAnimator.start();
        runOnceHidden = null;
      } else if (change) {
        growAnimator.cancel();
        shrinkAnimator.setFloatValues(finalShrinkValue);
        shrinkAnimator.start();
      }

      return change;
    } else {
      return false;
    }
  }

  @Override
  public int getIntrinsicWidth() {
    return -1;
  }

  @Override
  public int getIntrinsicHeight() {
    return heightPx;
  }

  @Override
  public void hideImmediately() {
    desiredVisible = false;
    // The base call returns true only if visibility actually changed, so an already hidden
    // drawable runs nothing but still loses its callback.
    if (super.setVisible(/* visible= */false, /* restart= */false)) {
      // Captured first because cancelling the shrink makes its listener null the field.
      Runnable onceHidden = runOnceHidden;
      growAnimator.cancel();
      shrinkAnimator.cancel();
      jumpToLevel();
      if (onceHidden != null) {
        onceHidden.run();
      }
    }
    runOnceHidden = null;
  }

  @Override
  public void draw(Canvas canvas) {
    if (!getBounds().isEmpty() && isVisible()) {
      canvas.save();

      final Rect bounds = getBounds();
      float effectiveCanvasHeight = bounds.height();
      // Center the bar vertically when the bounds are taller than the bar
      if (effectiveCanvasHeight > heightPx) {
        canvas.translate(0f, (effectiveCanvasHeight - heightPx) / 2);
      }

      // Maps the bounds to a space 10000 units wide and 4 tall; after the next translate the bar
      // spans x -5000..5000, y -2..2.
      canvas.scale(1f * bounds.width() / 10000, heightPx / 4f);
      canvas.translate(5000, 2);
      if (growScale < 1) {
        if (growMode == 0) {
          // Grow from the opposite edge
          canvas.scale(1, -1);
        }
        // Keeps the edge at y = -2 fixed while the thickness scales, e.g. growScale 0.5 covers y
        // -2..0; the flip in mode 0 fixes the opposite edge instead.
        canvas.translate(0, 4 * (growScale - 1) * 1 / 2);
        canvas.scale(1, growScale);
      }

      paint.setColor(color);
      // The track alpha is scaled by the overall alpha, e.g. 77 × 0.5 gives 38.
      paint.setAlpha((int) (trackAlpha * totalAlpha));
      canvas.drawRect(-5000, -2, 5000, 2, paint);

      paint.setAlpha((int) (255 * totalAlpha));
      // The fill runs from the left edge, e.g. level 2500 gives displayedLevel 0.25 and x
      // -5000..-2500.
      canvas.drawRect(
          -5000f,
          -2f,
          -5000f + (float) (10000 * displayedLevel),
          2,
          paint);
      canvas.restore();
    }
  }

  @Override
  protected boolean onLevelChange(int newLevel) {
    // Returning true requests a redraw; the spring then eases displayedLevel toward the new
    // fraction.
    levelSpring.setEndValue(newLevel / 10000d);
    levelSpringAnimator.start();
    return true;
  }

  @Override
  public void setAlpha(int alpha) {
    totalAlpha = alpha / 255f;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter f) {
    paint.setColorFilter(f);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Jumps the spring to the value represented by the current level and stops its animation.
   */
  public void jumpToLevel() {
    // Lets the next show start at the real level without animating from a stale one.
    levelSpring.setValue(getLevel() / 10000d);
    levelSpringAnimator.stop();
  }

  /**
   * The animators reach this setter by reflection through the "growScale" property name, so
   * renaming it breaks them.
   */
  @UsedByReflection
  public void setGrowScale(float gs) {
    growScale = gs;
    invalidateSelf();
  }

  @UsedByReflection
  public float getGrowScale() {
    return growScale;
  }

  /**
   * Animates the named float property from its current value to the one given by setFloatValues
   * before each start.
   */
  private static ObjectAnimator createScaleAnimator(Object target, String property) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, 1f);
    animator.setDuration(300);
    animator.setInterpolator(MaterialInterpolators.Interpolators.fastOutSlowIn);
    return animator;
  }
}
