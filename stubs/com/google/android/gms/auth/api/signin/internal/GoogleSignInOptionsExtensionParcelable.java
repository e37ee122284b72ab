// Stand-in for Play services' GoogleSignInOptionsExtensionParcelable: an extension of the sign-in
// options, which GoogleSignInOptions keys by its type and writes as a parcelable list.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Parcels just the type, as field 1, and skips other fields on read, while the Play services class
 * writes a version code as 1, the type as 2 and a Bundle as 3.
 */
public class GoogleSignInOptionsExtensionParcelable extends AbstractSafeParcelable {
  public static final Parcelable.Creator<GoogleSignInOptionsExtensionParcelable> CREATOR =
      new Parcelable.Creator<GoogleSignInOptionsExtensionParcelable>() {
        @Override
        public GoogleSignInOptionsExtensionParcelable createFromParcel(Parcel parcel) {
          int type = 0;
          int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((0xffff & header) == 1) {
              type = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
            } else {
              TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
            }
          }
          TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
          return new GoogleSignInOptionsExtensionParcelable(type);
        }

        @Override
        public GoogleSignInOptionsExtensionParcelable[] newArray(int size) {
          return new GoogleSignInOptionsExtensionParcelable[size];
        }
      };

  /** The kind of extension; GoogleSignInOptions holds at most one of each type. */
  public final int type;

  public GoogleSignInOptionsExtensionParcelable(int type) {
    this.type = type;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
    TargetAppLoader.TargetAppPredicate.writeInt(out, 1, this.type);
    TargetAppLoader.TargetAppPredicate.closeHeader(out, header);
  }
}
