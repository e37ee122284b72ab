package com.google.android.apps.cyclops.gallery;

/**
 * Starts the completion animation only once the gallery list exists, so its rows can be measured
 * and animated.
 */
public final class CaptureCompletionAnimation$1 implements GalleryListFragment.ReadyListener {
    private CaptureCompletionAnimation animation;

    public CaptureCompletionAnimation$1(CaptureCompletionAnimation captureCompletionAnimation) {
        this.animation = captureCompletionAnimation;
    }

    @Override // com.google.android.apps.cyclops.gallery.GalleryListFragment.ReadyListener
    public final void onFragmentReady(GalleryListFragment galleryListFragment) {
        // The initial state must be set first; the animator set depends on the toolbar offset and
        // scroll it applies.
        this.animation.setGalleryInitialState(galleryListFragment.getListView());
        this.animation.runAnimatorSet(galleryListFragment.getListView());
    }
}
