/*
 * Reacts to CaptureModel state changes by switching a FragmentTransitionManager from capture to
 * the gallery. The two return states without animation show the gallery, hide and deactivate the
 * capture fragment, and unlock orientation at once. The animated return shows the gallery
 * alongside the capture view, builds a CaptureCompletionAnimation from the model's preview bitmap,
 * and hands completion to a GalleryTransitionRunnable.
 */
package com.google.android.apps.cyclops.capture;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.apps.cyclops.FragmentTransitionManager;
import com.google.android.apps.cyclops.GalleryTransitionRunnable;
import com.google.android.apps.cyclops.gallery.CaptureCompletionAnimation;
import com.google.android.apps.cyclops.gallery.GalleryListFragment;
import com.google.android.apps.cyclops.gallery.GalleryPagerAdapter;

/**
 * A CaptureModel listener that tracks state transitions and executes transitions on a
 * FragmentTransitionManager.
 *
 */
public final class FragmentTransitionListener implements CaptureModel.Listener {

  /**
   * Has to be assigned from outside; while it is null, every state change is ignored.
   */
  public FragmentTransitionManager fragmentTransitionManager;

  @Override
  public void onFragmentActiveChanged(CaptureModel captureModel, boolean active) {

  }

  @Override
  public void onStateChanged(CaptureModel captureModel, FragmentState oldState, FragmentState newState) {
    if (fragmentTransitionManager == null) {
      return;
    }
    if ((newState == FragmentState.RETURN_TO_GALLERY_WITHOUT_ANIMATION)
        || (newState == FragmentState.RETURN_TO_GALLERY_LANDSCAPE)) {
      // The transaction runs only when setCurrentFragment accepts the switch to the gallery.
      if (fragmentTransitionManager.setCurrentFragment(
          FragmentTransitionManager.GALLERY)) {
        fragmentTransitionManager
            .fragmentManager
            .beginTransaction()
            .show(fragmentTransitionManager.galleryFragment)
            .hide(fragmentTransitionManager.captureFragment)
            .commit();
        fragmentTransitionManager.captureFragment.setActive(false);
        fragmentTransitionManager.activity.setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
    } else if (newState == FragmentState.RETURN_TO_GALLERY_WITH_ANIMATION) {
      Bitmap preview = captureModel.preview;
      if (fragmentTransitionManager.setCurrentFragment(
          FragmentTransitionManager.GALLERY)) {
        // Only shows the gallery; the capture fragment is not hidden here, so the animation can
        // run across both views.
        fragmentTransitionManager
            .fragmentManager
            .beginTransaction()
            .show(fragmentTransitionManager.galleryFragment)
            .commit();
        CaptureCompletionAnimation animation = new CaptureCompletionAnimation(fragmentTransitionManager
            .galleryFragment.getView(),
            fragmentTransitionManager.captureFragment.getView(),
            preview);
        // Marks the manager as mid-transition; the GalleryTransitionRunnable set next is the
        // animation's completion hook.
        fragmentTransitionManager.animating = true;
        animation.doneCallback = new GalleryTransitionRunnable(fragmentTransitionManager);
        // Pause camera drawing and set up the preview for the completion animation.
        animation.cameraRenderer.drawingPaused = true;
        animation.glBlockingView.setVisibility(View.VISIBLE);
        // Moves the blocking view up by its own height, so it starts fully above its resting
        // place.
        animation.glBlockingView.setTranslationY(-animation.glBlockingView.getHeight());
        animation.previewView.setVisibility(View.VISIBLE);
        // The preview starts transparent, at the animation's starting X scale, with the thumbnail
        // as its background.
        animation.previewView.setAlpha(0.0f);
        animation.previewView.setBackground(new BitmapDrawable(animation.resources, animation.thumbnail));
        animation.previewView.setScaleX(animation.previewStartScaleX);
        // Jumps to the first page without smooth scrolling, so fragments[0] is the page the
        // animation targets.
        animation.viewPager.setCurrentItem(0, false);
        GalleryListFragment fragment =
            ((GalleryPagerAdapter) animation.viewPager.getAdapter()).fragments[0];
        // If the first page fragment is missing or detached, the gallery state is set and the
        // animation starts at once with null arguments.
        if (fragment != null && !fragment.isDetached()) {
          // Run the animation once the first gallery page is ready.
          fragment.setReadyListener(new CaptureCompletionAnimation.StartWhenReadyListener(animation));
        } else {
          animation.setGalleryInitialState(null);
          animation.runAnimatorSet(null);
        }
      }

    }
  }
}
