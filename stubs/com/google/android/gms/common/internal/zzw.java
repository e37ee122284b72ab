// Stand-in for Play services' DialogRedirect: a dialog button that starts the resolution intent
// for a result, then closes the dialog.
package com.google.android.gms.common.internal;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.internal.zzbcq;

public final class zzw implements DialogInterface.OnClickListener {
  private final Intent mIntent;
  private final zzbcq zzaUE;
  private final int mRequestCode;

  public zzw(Intent intent, zzbcq host, int requestCode) {
    this.mIntent = intent;
    this.zzaUE = host;
    this.mRequestCode = requestCode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (this.mIntent != null) {
      // Unlike the library, this stub catches no ActivityNotFoundException, which then skips
      // dismiss.
      this.zzaUE.startActivityForResult(this.mIntent, this.mRequestCode);
    }
    dialog.dismiss();
  }
}
