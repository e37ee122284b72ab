/*
 * Supplies the gallery tab pages to a ViewPager, one GalleryListFragment per position, with the
 * position passed as the index into GalleryParams.PAGES for both the fragment's parameters and the
 * page title. The page count is the length of the fragments array, two, matching the two entries
 * of PAGES. instantiateItem records each fragment so cancelSelection can reach every page already
 * created.
 */
package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Pager adapter that moves between the gallery tab pages.
 */
public final class GalleryPagerAdapter extends FragmentPagerAdapter {

  public final GalleryListFragment[] fragments;
  private Context context;

  public GalleryPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
    this.fragments = new GalleryListFragment[] {null, null};
  }

  @Override
  public int getCount() {
    return fragments.length;
  }

  @Override
  public Fragment getItem(int position) {
    // FragmentPagerAdapter only calls this when no fragment exists yet for the position; the
    // fragment reads the argument in onCreate.
    GalleryListFragment frag = new GalleryListFragment();
    Bundle args = new Bundle();
    args.putInt("GalleryParamsId", position);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return context.getText(GalleryParams.PAGES[position].titleId);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object fragment = super.instantiateItem(container, position);
    // The returned fragment may be one the FragmentManager already holds rather than a new one
    // from getItem, so it is recorded here.
    fragments[position] = (GalleryListFragment) fragment;
    return fragment;
  }

  /** Cancels selection mode in all instantiated pages. */
  public void cancelSelection() {
    for (GalleryListFragment frag : fragments) {
      // A slot stays null until its page is instantiated, and selectListener is null until the
      // fragment's activity is created.
      if (frag != null && frag.selectListener != null) {
        frag.selectListener.cancelSelection();
      }
    }
  }
}
