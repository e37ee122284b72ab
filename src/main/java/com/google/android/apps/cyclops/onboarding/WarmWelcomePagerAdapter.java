package com.google.android.apps.cyclops.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Adapter for ViewPager inside the warm welcome.
 */
public final class WarmWelcomePagerAdapter extends FragmentPagerAdapter {
  private WarmWelcomePageFragment[] fragments;

  @Override
  public final Fragment getItem(int position) {
    return this.fragments[position];
  }

  /**
   * Builds all three pages up front. Left to right the order is 0, 1, 2. Right to left it is 2, 1,
   * 0, so swiping in reading order still shows page 0 first.
   */
  public WarmWelcomePagerAdapter(FragmentManager fm, boolean useRightToLeftLayout) {
    super(fm);
    // In a right-to-left layout the warm welcome fragments are added in reverse order.
    int min = useRightToLeftLayout ? 0 : 2;
    this.fragments = new WarmWelcomePageFragment[] {WarmWelcomePageFragment.newInstance(useRightToLeftLayout ? 2 : 0),
        WarmWelcomePageFragment.newInstance(1), WarmWelcomePageFragment.newInstance(min)};
  }

  @Override
  public final int getCount() {
    // Always 3, matching the length of the layout and image arrays.
    return this.fragments.length;
  }
}
