package com.google.android.apps.cyclops.gallery;

/** Ready listener instances are notified when the fragment becomes ready after a resume. */
public interface GalleryListFragment$ReadyListener {
  /** Called once the fragment has resumed and is in a ready state. */
  void onFragmentReady(GalleryListFragment galleryListFragment);
}
