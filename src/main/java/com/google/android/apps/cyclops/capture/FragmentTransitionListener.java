package com.google.android.apps.cyclops.capture;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ModernAsyncTask;
import android.view.View;

import com.google.android.apps.cyclops.FragmentTransitionManager;
import com.google.android.apps.cyclops.FragmentTransitionManager$2;
import com.google.android.apps.cyclops.gallery.CaptureCompletionAnimation;
import com.google.android.apps.cyclops.gallery.CaptureCompletionAnimation$1;
import com.google.android.apps.cyclops.gallery.GalleryListFragment;
import com.google.android.apps.cyclops.gallery.GalleryPagerAdapter;

/**
 * A CaptureModel listener that tracks state transitions and executes transitions on a
 * FragmentTransitionManager.
 *
 */
public final class FragmentTransitionListener implements CaptureModel.Listener {

  public FragmentTransitionManager fragmentTransitionManager;

  @Override
  public void onFragmentActiveChanged(CaptureModel captureModel, boolean active) {

  }

  @Override
  public void onStateChanged(CaptureModel captureModel, FragmentState oldState, FragmentState newState) {
    // Transitions are ignored until a manager is attached.
    if (fragmentTransitionManager == null) {
      return;
    }
    if ((newState == FragmentState.RETURN_TO_GALLERY_WITHOUT_ANIMATION)
        || (newState == FragmentState.RETURN_TO_GALLERY_LANDSCAPE)) {
      // Both non-animated returns show the gallery and hide capture immediately, then release the
      // orientation lock.
      if (fragmentTransitionManager.setCurrentFragment$51666RRD5TJMURR7DHIIUOBECHP6UQB45TGN0S3J5THNIORCDTO76BQ6E9GMERB5DPQ58SJ1DPPMIT39DTN4QOBEC5JMASH48DSM6R3FE1PKCSJ1CTMMARJK7CKLK___0(
          ModernAsyncTask.Status.GALLERY$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUHJIC5JMQPBEEHA74OBEEDKN8QBFDP6M2RJ1CTIN4923F5HMORRGED374OB7DLIMST1R0)) {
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
      // Capture is not hidden here; the completion animation covers it, and the done callback
      // finishes the transition.
      if (fragmentTransitionManager.setCurrentFragment$51666RRD5TJMURR7DHIIUOBECHP6UQB45TGN0S3J5THNIORCDTO76BQ6E9GMERB5DPQ58SJ1DPPMIT39DTN4QOBEC5JMASH48DSM6R3FE1PKCSJ1CTMMARJK7CKLK___0(
          ModernAsyncTask.Status.GALLERY$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUHJIC5JMQPBEEHA74OBEEDKN8QBFDP6M2RJ1CTIN4923F5HMORRGED374OB7DLIMST1R0)) {
        fragmentTransitionManager
            .fragmentManager
            .beginTransaction()
            .show(fragmentTransitionManager.galleryFragment)
            .commit();
        CaptureCompletionAnimation animation = new CaptureCompletionAnimation(fragmentTransitionManager
            .galleryFragment.getView(),
            fragmentTransitionManager.captureFragment.getView(),
            preview);
        // Marks the manager as busy until the done callback runs.
        fragmentTransitionManager.animating = true;
        animation.doneCallback = new FragmentTransitionManager$2(fragmentTransitionManager);
        // Pause camera drawing and set up the preview for the completion animation.
        animation.cameraRenderer.drawingPaused = true;
        animation.glBlockingView.setVisibility(View.VISIBLE);
        // The blocking view starts one full height above its resting place.
        animation.glBlockingView.setTranslationY(-animation.glBlockingView.getHeight());
        animation.previewView.setVisibility(View.VISIBLE);
        animation.previewView.setAlpha(0.0f);
        animation.previewView.setBackground(new BitmapDrawable(animation.resources, animation.thumbnail));
        animation.previewView.setScaleX(animation.previewStartScaleX);
        animation.viewPager.setCurrentItem(0, false);
        GalleryListFragment fragment =
            ((GalleryPagerAdapter) animation.viewPager.getAdapter()).fragments[0];
        // A missing or detached first page means no ready event will come, so the animation runs
        // at once.
        if (fragment != null && !fragment.isDetached()) {
          // Run the animation once the first gallery page is ready.
          fragment.setReadyListener(new CaptureCompletionAnimation$1(animation));
        } else {
          animation.setGalleryInitialState(null);
          animation.runAnimatorSet(null);
        }
      }

    }
  }
}
