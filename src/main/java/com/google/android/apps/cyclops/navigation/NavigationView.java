package com.google.android.apps.cyclops.navigation;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

/**
 * The drawer's navigation list, hosted by the account switcher below the account header.
 */
public final class NavigationView extends LinearLayout {
  public final Activity activity;
  public final DrawerLayout drawer;

  public NavigationView(Activity activity, DrawerLayout drawer) {
    super(activity);
    this.activity = activity;
    this.drawer = drawer;
    setOrientation(VERTICAL);
  }
}
