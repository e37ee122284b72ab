package com.google.android.apps.cyclops.share;

import java.util.HashMap;
import java.util.Map;

/**
 * Default rank of share targets by package name, 1 first; TargetAppPriorityTransform ranks an
 * unlisted package 4. No table is given yet, so every app ranks 4.
 */
final class TargetAppDefaultOrder {
  public final Map<String, Integer> mapping = new HashMap<>();
}
