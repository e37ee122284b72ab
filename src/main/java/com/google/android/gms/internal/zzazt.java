/*
 * Process-wide singleton that tracks whether the app has gone to the background, using activity
 * lifecycle and memory-trim callbacks, and tells each registered zzazu listener about every
 * transition. zzaOu holds the background state. A trim at level 20 flips it from false to true and
 * notifies listeners with true. The next activity create or resume flips it back and notifies them
 * with false. Because compareAndSet is used, racing callbacks notify each transition only once.
 * zzaOv is set to true on any of these transitions.
 */
package com.google.android.gms.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class zzazt implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final zzazt zzaOt;
    public final AtomicBoolean zzaOu;
    public final AtomicBoolean zzaOv;
    public final ArrayList<zzazu> mListeners;
    public boolean zzafq;

    static {
        zzaOt = new zzazt();
    }

    private zzazt() {
        super();
        zzaOu = new AtomicBoolean();
        zzaOv = new AtomicBoolean();
        mListeners = new ArrayList<zzazu>();
        zzafq = false;
    }

    private final void zzab(boolean background) {
        // This is the same object as this, because the private constructor is called only from the
        // static initializer.
        synchronized(zzazt.zzaOt) {
            ArrayList<zzazu> listeners = this.mListeners;
            // The size is read once, so listeners added during the loop are not called in this
            // pass.
            int size = listeners.size();
            int index = 0;
            while(index < size) {
                zzazu listener = listeners.get(index);
                index++;
                listener.zzab(background);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the first create after a background transition wins here. For example, after a trim
        // sets zzaOu to true, this flips it to false and notifies false, and later creates see
        // false and do nothing.
        boolean changed = this.zzaOu.compareAndSet(true, false);
        this.zzaOv.set(true);
        if(changed) {
            this.zzab(false);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // This uses the same transition as onActivityCreated, so whichever of create or resume
        // comes first reports the return to the foreground.
        boolean changed = this.zzaOu.compareAndSet(true, false);
        this.zzaOv.set(true);
        if(changed) {
            this.zzab(false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int level) {
        // 20 is the level reported when the app's UI has been hidden
        if(level == 20 && this.zzaOu.compareAndSet(false, true)) {
            // Reached only on the false-to-true transition, so repeated level-20 trims notify once
            // until an activity comes back.
            this.zzaOv.set(true);
            this.zzab(true);
        }
    }
}
