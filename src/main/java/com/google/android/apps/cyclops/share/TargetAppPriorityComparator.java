/*
 * Sorts by descending priority by comparing rhs to lhs; Integer.compareTo avoids subtraction
 * overflow.
 */
package com.google.android.apps.cyclops.share;

import java.util.Comparator;

final class TargetAppPriorityComparator implements Comparator<TargetApp> {

  @Override
  public int compare(TargetApp lhs, TargetApp rhs) {
    return Integer.valueOf(rhs.priority).compareTo(lhs.priority);
  }
}
