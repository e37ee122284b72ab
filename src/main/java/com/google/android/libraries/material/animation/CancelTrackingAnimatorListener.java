package com.google.android.libraries.material.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.util.SimpleArrayMap;

/**
 * An {@link AnimatorListenerAdapter} that tracks whether an animation was cancelled via the
 * {@link #onAnimationCancel(Animator)} callback. This is helpful because some animators will call
 * {@code onAnimationEnd} when an animation is cancelled, which can add code complexity to end
 * listeners that must differentiate between the two callbacks (onAnimationEnd when the animation
 * completed and onAnimationCancel). Especially when a single listener is used for multiple
 * animations.
 * <p>
 * When using this listener, call {@link #isCancelled(Animator)} from the {@code onAnimationEnd}
 * callback to know if the animation was cancelled or not. For example: <pre>{@code
 * AnimatorListener listener = new CancelTrackingAnimatorListener() {
 *   public void onAnimationEnd(Animator animation) {
 *     if (isCancelled(animation)) {
 *       // Do something for a cancelled animation.
 *     } else {
 *       // Do something for a completed animation.
 *     }
 *   }
 * }
 * }</pre>
 */
public class CancelTrackingAnimatorListener extends AnimatorListenerAdapter {
  /**
   * Entries are never removed here, so every animator seen stays referenced by this listener.
   */
  private SimpleArrayMap<Animator, Boolean> animatorCancelledMap = new SimpleArrayMap<>();

  public CancelTrackingAnimatorListener() {
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // Starting resets the flag, so an animator reused after a cancel reports false until it is
    // cancelled again.
    animatorCancelledMap.put(animation, false);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    animatorCancelledMap.put(animation, true);
  }

  /**
   * Returns whether the animation has been cancelled.
   *
   * @param animation The animation to check cancellation.
   * @return Whether the animation has been cancelled.
   */
  public final boolean isCancelled(Animator animation) {
    // An animator this listener never saw has no entry and reports false. The containsKey check
    // avoids unboxing a null Boolean.
    return animatorCancelledMap.containsKey(animation)
        && animatorCancelledMap.get(animation);
  }
}
