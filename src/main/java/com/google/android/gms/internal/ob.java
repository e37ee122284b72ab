/*
 * Process-wide regex rewriter: zzcit is the single instance, zza installs patterns and their
 * replacements, and zzgi applies them; both are synchronized on that instance, so a rewrite waits
 * for an install on another thread to finish.
 */
package com.google.android.gms.internal;

import android.text.TextUtils;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.regex.Pattern;

public final class ob {
  public static final ob zzcit = new ob();

  private ob() {}

  private Pattern[] zzciu = new Pattern[0];
  private String[] zzciv = new String[0];

  public final synchronized void zza(String[] patterns, String[] replacements) {
    // Index i of patterns pairs with index i of replacements, so the two lengths must match.
    TargetAppLoader.TargetAppPredicate.checkArgumentNoMessage(patterns.length == replacements.length);
    this.zzciu = new Pattern[patterns.length];
    this.zzciv = replacements;
    for (int i = 0; i < patterns.length; i++) {
      this.zzciu[i] = Pattern.compile(patterns[i]);
    }
  }

  public final synchronized String zzgi(String value) {
    String current;
    // Null or empty input returns null without running any pattern.
    if (TextUtils.isEmpty(value)) {
      current = null;
    } else {
      current = value;
      // Each pattern works on the previous output: patterns a then b with replacements b then c
      // turn ab into bb and then cc.
      for (int i = 0; i < this.zzciu.length; i++) {
        current = this.zzciu[i].matcher(current).replaceAll(this.zzciv[i]);
      }
    }
    return current;
  }
}
