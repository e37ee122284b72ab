/*
 * Completes the switch from capture back to gallery. If the gallery fragment isn't resumed, it
 * only deactivates capture and clears the animating flag. Otherwise it hides the capture fragment,
 * deactivates it, restores the unspecified orientation, clears the flag and shows the photo
 * library tip once. Whether the tip was seen is tracked by a boolean in default shared
 * preferences.
 */
package com.google.android.apps.cyclops;

import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

import com.google.android.apps.cyclops.settings.Settings;
import com.google.vr.cyclops.R;

public final class GalleryTransitionRunnable implements Runnable {
    private FragmentTransitionManager transitionManager;

    @Override
    public final void run() {
        if (!transitionManager.galleryFragment.isResumed()) {
            // Capture is deactivated in both branches, so background processing always resumes.
            transitionManager.captureFragment.setActive(false);
            transitionManager.animating = false;
        } else {
            FragmentManager fragmentManager = transitionManager.fragmentManager;
            fragmentManager.beginTransaction().hide(transitionManager.captureFragment).commit();
            transitionManager.captureFragment.setActive(false);
            // The unspecified orientation gives rotation control back to the system after capture
            // forced sensor mode.
            transitionManager.activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            transitionManager.animating = false;
            // Settings is used only for its context to reach the default shared preferences.
            Settings settings = new Settings(transitionManager.activity);
            // Show the photo library tip only once.
            if (!PreferenceManager.getDefaultSharedPreferences(settings.context).getBoolean
                    ("seenPhotoLibraryTip", false)) {
                transitionManager.galleryFragment.snackbarFactory
                        .makeAndShow(R.string.photo_library_notice, 0, 0, null);
                // The flag is written after the snackbar is shown; apply() saves it
                // asynchronously, and later runs skip the tip.
                PreferenceManager.getDefaultSharedPreferences(settings.context).edit().putBoolean
                        ("seenPhotoLibraryTip", true).apply();
            }
        }
    }

    public GalleryTransitionRunnable(FragmentTransitionManager transitionManager) {
        this.transitionManager = transitionManager;
    }
}
