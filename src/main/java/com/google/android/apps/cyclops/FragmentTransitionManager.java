/*
 * Switches the main activity between its gallery and capture fragments. setCurrentFragment records
 * the mode and toggles full-screen and drawer locking; transitionToCapture also activates capture,
 * forces sensor orientation and plays an expanding-circle animation. When that animation ends, its
 * CaptureTransitionRunnable callback swaps the fragments' visibility. The runnables read and write
 * this object's public fields (currentFragment, animating, the fragment references and
 * fragmentManager), and GalleryTransitionRunnable uses them for the reverse switch. The
 * constructor needs the activity's fragments and drawer layout to already exist.
 */
package com.google.android.apps.cyclops;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.apps.cyclops.gallery.CaptureTransitionAnimation;
import com.google.vr.cyclops.R;

public final class FragmentTransitionManager {

    /** Values of currentFragment. */
    public static final int GALLERY = 1;
    /**
     * These are not array indexes: values() maps saved index 0 to GALLERY and 1 to CAPTURE.
     */
    public static final int CAPTURE = 2;

    public final AppCompatActivity activity;
    public final CaptureFragment captureFragment;
    public final GalleryFragment galleryFragment;
    public final FragmentManager fragmentManager;
    private CaptureTransitionAnimation galleryToCaptureAnimation;
    public int currentFragment = GALLERY;
    public final DrawerLayout drawerLayout;
    /**
     * Set true when the capture animation starts and cleared by either transition runnable when it
     * finishes.
     */
    public boolean animating = false;

    public FragmentTransitionManager(MainActivity activity, Bundle savedInstanceState,
                                     int defaultFragment) {
        this.activity = activity;
        currentFragment = defaultFragment;
        captureFragment = activity.captureFragment;
        galleryFragment = activity.galleryFragment;
        fragmentManager = activity.getSupportFragmentManager();
        galleryToCaptureAnimation = new CaptureTransitionAnimation(activity.getWindow().getDecorView()
                .getRootView());
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.gallery_drawer_layout);
        // A saved index is mapped through values(); for example, a saved 1 yields CAPTURE. An
        // index outside 0..1 throws ArrayIndexOutOfBoundsException.
        if (savedInstanceState != null && savedInstanceState.containsKey("CurrentFragment")) {
            currentFragment = values()[savedInstanceState
                    .getInt("CurrentFragment")];
        }
    }

    public final void transitionToCapture() {
        // Does nothing when capture is already current, so a repeated call starts no second
        // animation.
        if (setCurrentFragment(CAPTURE)) {
            // Capture follows the device as it rotates; gallery transitions restore the
            // unspecified orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Activating before the animation pauses background processing while the circle
            // expands.
            captureFragment.setActive(true);
            animating = true;
            galleryToCaptureAnimation.doneCallback = new CaptureTransitionRunnable(this);
            galleryToCaptureAnimation.reset();
            galleryToCaptureAnimation.expandingCircle.setVisibility(View.VISIBLE);
            galleryToCaptureAnimation.expandingCircle.setAlpha(1f);
            // The scale is the distance from the circle's centre to the view origin divided by the
            // radius. For example, width 100 gives radius 50; at x=490, y=1750 the centre is (540,
            // 1800), the distance is about 1879.3 and maxScale is about 37.6.
            float circleRadius = ((float) galleryToCaptureAnimation.expandingCircle.getWidth()) / 2f;
            float centerX = galleryToCaptureAnimation.expandingCircle.getX() + circleRadius;
            float centerY = galleryToCaptureAnimation.expandingCircle.getY() + circleRadius;
            float maxScale = ((float) Math.sqrt(centerX * centerX + centerY * centerY)) / circleRadius;
            galleryToCaptureAnimation.animatorSet = new AnimatorSet();
            galleryToCaptureAnimation.animatorSet.playTogether(
                    CaptureTransitionAnimation.createScaleAnimator(
                            galleryToCaptureAnimation.expandingCircle,
                            "scaleX",
                            maxScale,
                            galleryToCaptureAnimation.interpolator,
                            0,
                            333
                    ),
                    CaptureTransitionAnimation.createScaleAnimator(
                            galleryToCaptureAnimation.expandingCircle,
                            "scaleY",
                            maxScale,
                            galleryToCaptureAnimation.interpolator,
                            0,
                            333
                    ),
                    CaptureTransitionAnimation.createScaleAnimator(
                            galleryToCaptureAnimation.captureButton,
                            "scaleX",
                            0,
                            galleryToCaptureAnimation.interpolator,
                            83,
                            167
                    ),
                    CaptureTransitionAnimation.createScaleAnimator(
                            galleryToCaptureAnimation.captureButton,
                            "scaleY",
                            0,
                            galleryToCaptureAnimation.interpolator,
                            83,
                            167
                    )
            );
            // The animation object listens to its own set; it holds the doneCallback assigned
            // above.
            galleryToCaptureAnimation.animatorSet.addListener(galleryToCaptureAnimation);
            galleryToCaptureAnimation.animatorSet.start();
        }
    }

    private final void setDrawerLocked(boolean locked) {
        // Both edge drawers are locked closed during capture and unlocked again for the gallery.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
                DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
                DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    public final boolean setCurrentFragment(int fragment) {
        // Returning false on no change lets callers skip their transition work.
        if (fragment == currentFragment)
            return false;
        currentFragment = fragment;
        // Any in-progress animation state is reset on every real switch, in either direction.
        galleryToCaptureAnimation.reset();
        if (currentFragment == CAPTURE) {
            // Capture runs full screen with drawers locked; gallery restores the status bar and
            // drawers.
            hideStatusBar(activity);
            setDrawerLocked(true);
        } else {
            showStatusBar(activity);
            setDrawerLocked(false);
        }
        return true;
    }

    /** The currentFragment values, in the order of the index saved under "CurrentFragment". */
    private static int[] values() {
        return new int[] {GALLERY, CAPTURE};
    }

    /**
     * Static so it works on any activity; FLAG_FULLSCREEN hides the status bar.
     */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears the same flag that hideStatusBar adds.
     */
    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
