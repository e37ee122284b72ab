/*
 * Fades a newly loaded thumbnail in: the animator drives the overlay image's alpha from 0 to 255
 * over 150 ms; when it ends, the bitmap moves to the main image and the overlay is cleared and
 * hidden.
 */
package com.google.android.apps.cyclops.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * An AnimatorListenerAdapter which fades in images when images load.
 */
final class GalleryCellFadeAnimation extends AnimatorListenerAdapter
    implements ValueAnimator.AnimatorUpdateListener {
  public final ValueAnimator animator = ValueAnimator.ofInt(0, 255);
  private ImageView image;
  public final ImageView fadeImage;
  /**
   * Set by the caller before the animation starts; onAnimationEnd copies it into the main image.
   */
  public Bitmap bitmap;

  GalleryCellFadeAnimation(ImageView image, ImageView fadeImage) {
    this.image = image;
    this.fadeImage = fadeImage;
    // Note: GalleryCellFadeAnimation will afterEnd() itself.
    animator.setDuration(150 /* ms */);
    animator.addUpdateListener(this);
    animator.addListener(this);
  }

  /** Cleanup operation after animation. */
  void afterEnd() {
    fadeImage.setImageBitmap(null);
    fadeImage.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator updated) {
    fadeImage.setImageAlpha((Integer) updated.getAnimatedValue());
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // ValueAnimator also calls onAnimationEnd after cancel(), so a cancelled fade still places the
    // bitmap before cleanup.
    image.setImageBitmap(bitmap);
    afterEnd();
  }
}
