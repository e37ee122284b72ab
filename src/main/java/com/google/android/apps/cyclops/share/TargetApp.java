/*
 * Wraps a resolved share activity with a mutable priority and an enabled flag, and exposes its
 * package and class names for matching and ordering. A priority of 0 is the starting value, which
 * TargetAppPriorityTransform treats as unset.
 */
package com.google.android.apps.cyclops.share;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

final class TargetApp {
  public final ResolveInfo resolveInfo;
  public int priority = 0;
  public boolean enabled = true;

  public TargetApp(ResolveInfo resolveInfo) {
    this.resolveInfo = resolveInfo;
  }

  public String getPackageName() {
    return resolveInfo.activityInfo.packageName;
  }

  public String getClassName() {
    return resolveInfo.activityInfo.name;
  }

  public boolean isCopyLink() {
    return CopyLinkActivity.class.getName().equals(getClassName());
  }

  public boolean isKnownPackage(String packageName) {
    return getPackageName().equals(packageName);
  }

  /** Orders by decreasing priority, then by activity class name. */
  static final class SortByDecreasingPriorityAndName implements Comparator<TargetApp> {
    /**
     * For example, priorities 99 and 96 sort 99 first. At equal priority, class names sort
     * ascending, so ties still get a fixed order.
     */
    @Override
    public int compare(TargetApp lhs, TargetApp rhs) {
      int byPriority = new TargetAppPriorityComparator().compare(lhs, rhs);
      return byPriority != 0 ? byPriority : lhs.getClassName().compareTo(rhs.getClassName());
    }
  }
}
