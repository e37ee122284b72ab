/*
 * Runs when the gallery-to-capture animation ends. If the capture fragment is resumed, it commits
 * a transaction that shows capture and hides the gallery. In both cases it clears the manager's
 * animating flag.
 */
package com.google.android.apps.cyclops;

/**
 * Shows the capture fragment once the gallery-to-capture animation has finished.
 */
final class CaptureTransitionRunnable implements Runnable {
    private FragmentTransitionManager transitionManager;

    @Override
    public final void run() {
        // If the fragment is not resumed, the swap is skipped and only the animating flag is
        // cleared.
        if (!transitionManager.captureFragment.isResumed()) {
            transitionManager.animating = false;
        } else {
            transitionManager.fragmentManager.beginTransaction().show(transitionManager.captureFragment)
                    .hide(transitionManager.galleryFragment).commit();
            transitionManager.animating = false;
        }
    }

    CaptureTransitionRunnable(FragmentTransitionManager transitionManager) {
        this.transitionManager = transitionManager;
    }
}
