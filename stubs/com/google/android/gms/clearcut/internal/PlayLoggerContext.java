// Stand-in for Play services' PlayLoggerContext: the logger context that a LogEventParcelable
// carries as field 2. The project reads none of its fields, so this stand-in keeps none: it
// writes an empty object, and its reader skips every field up to the object's end.
package com.google.android.gms.clearcut.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class PlayLoggerContext extends zza {
    public static final Parcelable.Creator<PlayLoggerContext> CREATOR =
            new Parcelable.Creator<PlayLoggerContext>() {
                @Override
                public PlayLoggerContext createFromParcel(Parcel parcel) {
                    int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
                    while (parcel.dataPosition() < end) {
                        TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, parcel.readInt());
                    }
                    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
                    return new PlayLoggerContext();
                }

                @Override
                public PlayLoggerContext[] newArray(int size) {
                    return new PlayLoggerContext[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
