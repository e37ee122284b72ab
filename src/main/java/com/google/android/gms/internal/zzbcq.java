/*
 * Interface that supplies an Activity and starts another activity with a request code.
 */
package com.google.android.gms.internal;

import android.app.Activity;
import android.content.Intent;

public interface zzbcq {
    public Activity zzsj();

    void startActivityForResult(Intent intent, int requestCode);
}
