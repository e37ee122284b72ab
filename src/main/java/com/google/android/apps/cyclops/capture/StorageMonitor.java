/*
 * Samples the external storage state once, at construction, into two flags: mounted means
 * available and writable, read-only mounted means available only, and any other state means
 * neither. checkStorage is private and called only from the constructor, so the flags never
 * refresh afterward.
 */
package com.google.android.apps.cyclops.capture;

import android.os.Environment;

public final class StorageMonitor {
    public boolean externalStorageAvailable = false;
    public boolean externalStorageWriteable = false;

    public StorageMonitor() {
        checkStorage();
    }

    private final synchronized void checkStorage() {
        String externalStorageState = Environment.getExternalStorageState();
        if ("mounted".equals(externalStorageState)) {
            this.externalStorageAvailable = true;
            this.externalStorageWriteable = true;
        } else if ("mounted_ro".equals(externalStorageState)) {
            this.externalStorageAvailable = true;
            this.externalStorageWriteable = false;
        } else {
            this.externalStorageAvailable = false;
            this.externalStorageWriteable = false;
        }
    }
}
