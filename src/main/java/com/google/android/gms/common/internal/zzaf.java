/*
 * Process-wide service binding manager: zzaI lazily creates one zzah on the application context
 * under a static lock, and the two convenience methods wrap an action and package, or a component
 * name, in a zzag before delegating to the abstract zzb.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

public abstract class zzaf {
    private static zzaf zzaUR;
    private static Object zzaUQ = new Object();

    public static zzaf zzaI(Context context) {
        synchronized (zzaUQ) {
            if (zzaUR == null) {
                // Only the first caller's context is used; later calls return the same instance
                // whatever context they pass.
                zzaUR = new zzah(context.getApplicationContext());
            }
        }
        return zzaUR;
    }

    public final void zza(String action, String packageName, ServiceConnection connection, String tag) {
        zzb(new zzag(action, packageName), connection, tag);
    }

    public abstract boolean zza(zzag serviceIdentity, ServiceConnection serviceConnection, String tag);

    public final void zzb(ComponentName componentName, ServiceConnection connection, String tag) {
        zzb(new zzag(componentName), connection, tag);
    }

    protected abstract void zzb(zzag serviceIdentity, ServiceConnection serviceConnection, String tag);
}
