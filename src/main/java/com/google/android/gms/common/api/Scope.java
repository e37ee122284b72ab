/*
 * Wraps a scope URI string with a version code; equality, hashing and text form depend on the URI
 * alone, and it is written to a parcel with the version as field 1 and the URI as field 2.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Simple representation of Scope needed by Google Services. **/
public final class Scope extends AbstractSafeParcelable implements ReflectedParcelable {
  /**
   * ScopeCreator reads the same field ids back.
   */
  public static final Parcelable.Creator<Scope> CREATOR = new ScopeCreator();
  private int mVersionCode;
  public final String uri;

  Scope(int mVersionCode, String uri2) {
    // Checked with the message shown before any field is set.
    TargetAppLoader.TargetAppPredicate.checkNonEmptyMessage(uri2, "scopeUri must not be null or empty");
    this.mVersionCode = mVersionCode;
    this.uri = uri2;
  }

  public Scope(String str) {
    this(1, str);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // mVersionCode is ignored, so scopes with different versions but the same URI are equal, which
    // matches hashCode.
    return !(obj instanceof Scope) ? false : this.uri.equals(((Scope) obj).uri);
  }

  @Override
  public final int hashCode() {
    return this.uri.hashCode();
  }

  @Override
  public final String toString() {
    return this.uri;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
    TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
    TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.uri, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
  }
}
