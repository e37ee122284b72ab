/*
 * Collects a ConnectionResult per API key and turns them into one message naming each API with its
 * result.
 */
package com.google.android.gms.common.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.zzazq;

import java.util.ArrayList;
import java.util.List;

/** Thrown when one or more queried APIs are unavailable; holds the connection result of each API. **/
public final class AvailabilityException extends Exception {
  /**
   * Maps each API key to the ConnectionResult it got; getMessage reads every entry.
   */
  public final ArrayMap<zzazq<?>, ConnectionResult> clientErrors;

  public AvailabilityException(ArrayMap<zzazq<?>, ConnectionResult> arrayMap) {
    this.clientErrors = arrayMap;
  }

  @Override
  public final String getMessage() {
    List arrayList = new ArrayList();
    // Stays true unless some result succeeds, so an empty map gives the "None" prefix followed by
    // nothing.
    boolean noneAvailable = true;
    for (zzazq<?> apiKey : this.clientErrors.keySet()) {
      ConnectionResult connectionResult = this.clientErrors.get(apiKey);
      if (connectionResult.isSuccess()) {
        noneAvailable = false;
      }
      String str = String.valueOf(apiKey.zzaKv.mName);
      String resultText = String.valueOf(connectionResult);
      // Each entry becomes "name: result"; the capacity adds 2 for the colon and space.
      arrayList.add(new StringBuilder(((String.valueOf(str).length() + 2) + String.valueOf(resultText).length())).append(str).append(": ").append(resultText).toString());
    }
    StringBuilder stringBuilder = new StringBuilder();
    if (noneAvailable) {
      stringBuilder.append("None of the queried APIs are available. ");
    } else {
      stringBuilder.append("Some of the queried APIs are unavailable. ");
    }
    // E.g. two APIs with one success give "Some of the queried APIs are unavailable. " and then
    // both entries joined by "; ".
    return stringBuilder.append(TextUtils.join("; ", arrayList)).toString();
  }
}
