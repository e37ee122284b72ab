package com.google.android.apps.cyclops.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.android.apps.cyclops.common.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Populates a list of target apps to handle send intent.
 */
public final class TargetAppLoader {
  private static Log.Tag TAG = new Log.Tag("TargetAppLoader");
  private Context context;
  private TargetAppLoader$TargetAppPredicate predicateBlacklistApp =
      new TargetAppLoader$TargetAppPredicate();

  public TargetAppLoader(Context context) {
    this.context = context;
  }

  /**
   * Lists the activities that can handle targetIntent, minus filtered apps, plus a copy-link entry
   * when it resolves. The result is sorted by decreasing priority, then by name.
   */
  public List<TargetApp> gatherAppList(Intent targetIntent) {
    PackageManager pm = context.getPackageManager();

    List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(targetIntent, 0);
    List<TargetApp> targetApps = new ArrayList<>();

    for (ResolveInfo resolveInfo : resolveInfoList) {
      targetApps.add(new TargetApp(resolveInfo));
    }

    // Filtering runs before the copy-link entry is added, so the predicate never sees or removes
    // it.
    filterUnwantedApps(targetApps);
    TargetApp copyLinkTargetApp = getCopyLinkTargetApp();

    if (null != copyLinkTargetApp) {
      // Add "copy link" at the front of the list with the highest priority before transformation.
      copyLinkTargetApp.priority = Integer.MAX_VALUE;
      targetApps.add(0, copyLinkTargetApp);
    }

    // The transform runs after the copy-link priority is set, so it may still change that priority
    // before sorting.
    new TargetAppPriorityTransform().transform(targetApps);

    Collections.sort(targetApps, new TargetApp.SortByDecreasingPriorityAndName());
    return targetApps;
  }

  /**
   * Builds a pseudo target app for CopyLinkActivity.
   * @return Pseudo copy link TargetApp, or null if the activity cannot be loaded.
   */
  private TargetApp getCopyLinkTargetApp() {
    ComponentName copyLinkComponentName = new ComponentName(context, CopyLinkActivity.class);
    ResolveInfo copyLinkActivity = new ResolveInfo();
    try {
      copyLinkActivity.activityInfo =
          context.getPackageManager().getActivityInfo(copyLinkComponentName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Error loading CopyLinkActivity" + e.getMessage());
      return null;
    }

    TargetApp targetApp = new TargetApp(copyLinkActivity);
    return targetApp;
  }

  private void filterUnwantedApps(List<TargetApp> targetApps) {
    List<TargetAppLoader$TargetAppPredicate> predicates = Arrays.asList(predicateBlacklistApp);
    List<TargetApp> toRemove = new ArrayList<>();
    for (TargetApp targetApp : targetApps) {
      for (TargetAppLoader$TargetAppPredicate targetAppPredicate : predicates) {
        if (targetAppPredicate.test(targetApp)) {
          toRemove.add(targetApp);
        }
      }
    }
    // Removal waits until iteration ends so the list is not modified while iterating. removeAll
    // drops every element equal to a matched one.
    targetApps.removeAll(toRemove);
  }
}
