// Stand-in for Play services' certificate query: a package name, the binder of its certificate
// data and a flag, sent to the Google certificates service; field ids match AccountInfoCreator.
package com.google.android.gms.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class AccountInfo extends zza {
  public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();
  private final String packageName;
  private final IBinder certificateBinder;
  private final boolean flag;

  AccountInfo(String packageName, IBinder certificateBinder, boolean flag) {
    this.packageName = packageName;
    this.certificateBinder = certificateBinder;
    this.flag = flag;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
    TargetAppLoader.TargetAppPredicate.writeString(parcel, 1, this.packageName, false);
    TargetAppLoader.TargetAppPredicate.writeStrongBinder(parcel, 2, this.certificateBinder);
    TargetAppLoader.TargetAppPredicate.writeBoolean(parcel, 3, this.flag);
    TargetAppLoader.TargetAppPredicate.closeHeader(parcel, start);
  }
}
