// Stand-in for Play services' ErrorReport: the feedback report that GoogleHelp carries: the name of
// the launcher, which the client code sets, and what ErrorReportBuilder copies from the feedback
// options.
package com.google.android.gms.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ErrorReport extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ErrorReport> CREATOR = new Parcelable.Creator<ErrorReport>() {
    @Override
    public ErrorReport createFromParcel(Parcel parcel) {
      ErrorReport report = new ErrorReport();
      int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        if ((0xffff & header) == 1) {
          report.launcher = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
        } else {
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
        }
      }
      TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
      return report;
    }

    @Override
    public ErrorReport[] newArray(int size) {
      return new ErrorReport[size];
    }
  };

  public String launcher;
  // What ErrorReportBuilder copies from the feedback options; kept in memory only, not written to
  // the parcel.
  public android.app.ApplicationErrorReport applicationErrorReport;
  public android.graphics.Bitmap screenshot;
  public android.os.Bundle psdBundle;
  public java.util.List<FileTeleporter> fileTeleporters;

  public ErrorReport() {
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
    TargetAppLoader.TargetAppPredicate.writeString(out, 1, this.launcher, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(out, header);
  }
}
