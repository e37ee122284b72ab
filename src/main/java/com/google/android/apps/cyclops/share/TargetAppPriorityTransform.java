/*
 * Fills in priorities for targets that have none, changing the given list in place and returning
 * that same list.
 */
package com.google.android.apps.cyclops.share;

import java.util.List;

final class TargetAppPriorityTransform {

  private TargetAppDefaultOrder defaultPriorityMapping;

  public TargetAppPriorityTransform() {
    this.defaultPriorityMapping = new TargetAppDefaultOrder();
  }

  public List<TargetApp> transform(List<TargetApp> targetApps) {
    for (TargetApp targetApp : targetApps) {
      String packageName = targetApp.getPackageName();
      // Priorities of 1 or more are kept. Otherwise the priority is 100 minus the mapped value, or
      // 100 - 4 = 96 for unlisted packages; a mapped value of 2 gives 98.
      int priority = (targetApp.priority > 0)
          ? targetApp.priority
          : (100 - (defaultPriorityMapping.mapping.containsKey(packageName)
              ? defaultPriorityMapping.mapping.get(packageName).intValue() : 4));

      targetApp.priority = priority;
    }

    return targetApps;
  }
}
