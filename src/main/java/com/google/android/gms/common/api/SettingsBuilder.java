/*
 * Fills defaults for unset values and builds GoogleApi.Settings with a null account.
 */
package com.google.android.gms.common.api;

import android.os.Looper;

import com.google.android.gms.internal.Marker;

/** Builder for Settings to access Google APIs. **/
public final class SettingsBuilder {
  public Marker statusMapper;
  private Looper looper;

  public final GoogleApi.Settings build() {
    if (this.statusMapper == null) {
      this.statusMapper = new Marker();
    }
    if (this.looper == null) {
      // Prefers the calling thread's looper, falling back to the main looper when that thread has
      // none.
      this.looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    }
    return new GoogleApi.Settings(this.statusMapper, null, this.looper);
  }
}
