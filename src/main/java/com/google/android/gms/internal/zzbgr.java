/*
 * Creates threads from the platform's default factory and wraps each task in a zzbgs. Each thread
 * is named with the given name plus a counter, such as "worker[0]" and then "worker[1]".
 */
package com.google.android.gms.internal;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzbgr implements ThreadFactory {
    private String zzaXW;
    private AtomicInteger zzaXX = new AtomicInteger();
    private ThreadFactory zzaXY;

    public zzbgr(String name) {
        this.zzaXY = Executors.defaultThreadFactory();
        this.zzaXW = TargetAppLoader.TargetAppPredicate.requireNonNullMessage(name, "Name must not be null");
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread newThread = zzaXY.newThread(new zzbgs(r, 0));
        String str = zzaXW;
        // The extra 13 characters cover the two brackets plus up to eleven characters of an int,
        // and getAndIncrement keeps the numbers distinct across concurrent callers.
        newThread.setName(new StringBuilder(String.valueOf(str).length() + 13)
                .append(str).append("[").append(zzaXX.getAndIncrement()).append("]")
                .toString());
        return newThread;
    }

}
