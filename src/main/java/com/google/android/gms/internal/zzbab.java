/*
 * Base pending result that holds one Result of type R and hands it out exactly once, either to a
 * blocking await or to a callback posted on a looper-bound zzbad handler. It also supports cancel,
 * timeout and interrupt. Mutable state is guarded by the zzaOG lock. The zzue latch opens once,
 * and isReady stays true from then on. setResult passes a new result to zzb, which delivers it and
 * unregisters listeners. get consumes the value, nulls it and notifies any zzbed listener, so
 * later await or setResultCallback calls fail the consumed check.
 */
package com.google.android.gms.internal;

import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class zzbab<R extends Result> extends PendingResult<R> {
    /**
     * Per-thread flag read by zzrf; through zzbac it starts as false on every thread.
     */
    public static final ThreadLocal<Boolean> zzaOF;
    private Status mStatus;
    /**
     * True once cancel has run; setResult then releases and drops any incoming result.
     */
    private boolean zzI;
    R zzaME;
    private ResultCallback<? super R> zzaOJ;
    /**
     * Set by get when the value is handed out; it is volatile so await can check it without the
     * lock.
     */
    private volatile boolean zzaOM;
    /**
     * Set after zzA fills in a failure status, so a real result that arrives later is released
     * instead of making setResult throw.
     */
    private boolean zzaON;
    /**
     * Remote call that cancel tries to cancel; it is cleared when a result arrives.
     */
    private zzap zzaOO;
    private volatile zzbdx<R> zzaOQ;
    public final Object zzaOG;
    /**
     * Latch with a count of 1; counting it down marks the result ready and wakes await.
     */
    private CountDownLatch zzue;
    public final ArrayList<PendingResult.Registration> zzaOI;
    /**
     * Listener taken by get with getAndSet, so it is notified at most once.
     */
    private AtomicReference<zzbed> zzaOK;
    /**
     * Sticky flag: once zzrf sees the thread-local set to true, it stays true.
     */
    private boolean zzaOR;
    private zzbad<R> zzaOH;
    /**
     * A weak reference, so this pending result does not keep the client reachable; zzre treats a
     * cleared reference like having no client.
     */
    private WeakReference<GoogleApiClient> zzaDb;
    private zzbae zzaOP;

    static {
        zzaOF = new zzbac();
    }

    @Deprecated zzbab() {
        super();
        zzaOG = new Object();
        zzue = new CountDownLatch(1);
        zzaOI = new ArrayList();
        zzaOK = new AtomicReference();
        zzaOR = false;
        zzaOH = new zzbad(Looper.getMainLooper());
        zzaDb = new WeakReference(null);
    }

    @Deprecated protected zzbab(Looper looper) {
        super();
        zzaOG = new Object();
        zzue = new CountDownLatch(1);
        zzaOI = new ArrayList();
        zzaOK = new AtomicReference();
        zzaOR = false;
        zzaOH = new zzbad(looper);
        this.zzaDb = new WeakReference(null);
    }

    protected zzbab(GoogleApiClient client) {
        super();
        zzaOG = new Object();
        zzue = new CountDownLatch(1);
        zzaOI = new ArrayList();
        zzaOK = new AtomicReference();
        zzaOR = false;
        // A null client falls back to the main looper, the same choice the no-argument constructor
        // makes.
        Looper looper = client != null ? client.getLooper() : Looper.getMainLooper();
        zzaOH = new zzbad(looper);
        this.zzaDb = new WeakReference(client);
    }

    /**
     * Consumes the result under the lock and fails through checkState if it is already consumed or
     * not yet ready. Clearing zzaME and zzaOJ makes sure each result is delivered once. The
     * listener is notified after the lock is released.
     */
    private final R get() {
        boolean flag = true;
        R value;
        synchronized(zzaOG) {
            boolean notConsumed = this.zzaOM ? false : true;
            TargetAppLoader.TargetAppPredicate.checkState(notConsumed, "Result has already been consumed.");
            TargetAppLoader.TargetAppPredicate.checkState(this.isReady(), "Result is not ready.");
            value = this.zzaME;
            this.zzaME = null;
            this.zzaOJ = null;
            this.zzaOM = flag;
        }

        // getAndSet(null) lets only one caller notify the listener.
        zzbed listener = zzaOK.getAndSet(null);
        if(listener != null) {
            listener.zzc(this);
        }

        return value;
    }

    private boolean isCanceled() {
        synchronized(zzaOG) {
            return this.zzI;
        }
    }

    /**
     * Called with zzaOG held, from setResult and from cancel. The latch opens before a delivery
     * path is chosen, so the readiness check in get passes when the callback branch calls it.
     */
    private final void zzb(R result) {
        this.zzaME = result;
        this.zzaOO = null;
        this.zzue.countDown();
        // The status is cached before get, further down, can consume the value and null zzaME.
        this.mStatus = this.zzaME.getStatus();
        // A cancelled result drops its callback; cancel has already released the earlier value.
        if(this.zzI) {
            this.zzaOJ = null;
        }
        else if(this.zzaOJ == null) {
            if((this.zzaME instanceof Releasable)) {
                // releases the result from its finalizer once this pending result becomes unreachable
                this.zzaOP = new zzbae(this);
            }
        }
        else {
            // Removes any queued what-2 message, which zzbad would turn into a timeout, since a
            // result now exists.
            this.zzaOH.removeMessages(2);
            // get consumes the value here, so a result that has a callback cannot also be awaited.
            this.zzaOH.zza(this.zzaOJ, this.get());
        }

        ArrayList<PendingResult.Registration> callbacks = this.zzaOI;
        int size = callbacks.size();
        int index = 0;
        while(index < size) {
            PendingResult.Registration callback = callbacks.get(index);
            index++;
            callback.unregister();
        }

        // Listeners run once; later registrations are called immediately by addRegistration.
        this.zzaOI.clear();
    }

    /**
     * Releases a Releasable result and logs any RuntimeException instead of throwing it; null and
     * non-Releasable results are ignored, since instanceof fails for them.
     */
    public static void zzc(Result result) {
        if((result instanceof Releasable)) {
            try {
                ((Releasable)result)
                        .release();
            }
            catch(RuntimeException e) {
                String description = String.valueOf(result);
                StringBuilder builder = new StringBuilder(description.length() + 18);
                builder.append("Unable to release ");
                builder.append(description);
                Log.w("BasePendingResult", builder.toString(), e);
            }
        }
    }

    @Override
    public final R await() {
        // Throws when called on the main looper's thread, because await blocks until the latch
        // opens.
        TargetAppLoader.TargetAppPredicate.checkState(Looper.myLooper() != Looper.getMainLooper(), "await must not be called on the UI thread");
        TargetAppLoader.TargetAppPredicate.checkState(!this.zzaOM, "Result has already been consumed");
        zzbdx<R> transform;
        transform = this.zzaOQ;
        TargetAppLoader.TargetAppPredicate.checkState(true, "Cannot await if then() has been called.");
        try {
            this.zzue.await();
        }
        catch(InterruptedException e) {
            // An interrupt fills in an INTERRUPTED result through zzA, so the readiness check
            // below passes and the caller receives that status result.
            this.zzA(Status.INTERRUPTED);
        }

        TargetAppLoader.TargetAppPredicate.checkState(this.isReady(), "Result is not ready.");
        return this.get();
    }

    @Override
    public final R await(long time, TimeUnit unit) {
        // A zero or negative wait is allowed on the main thread, because CountDownLatch.await then
        // returns at once.
        TargetAppLoader.TargetAppPredicate.checkState(time <= 0 || Looper.myLooper() != Looper.getMainLooper(), "await must not be called on the UI thread when time is greater than zero.");
        TargetAppLoader.TargetAppPredicate.checkState(!this.zzaOM, "Result has already been consumed.");
        zzbdx<R> transform = this.zzaOQ;
        TargetAppLoader.TargetAppPredicate.checkState(true, "Cannot await if then() has been called.");
        try {
            // On timeout, zzA sets a TIMEOUT result unless a result already arrived. For example,
            // await(5, SECONDS) with nothing set after 5 seconds returns the subclass's
            // zza(TIMEOUT) result.
            if(!this.zzue.await(time, unit)) {
                this.zzA(Status.TIMEOUT);
            }
        }
        catch(InterruptedException e) {
            this.zzA(Status.INTERRUPTED);
        }

        TargetAppLoader.TargetAppPredicate.checkState(this.isReady(), "Result is not ready.");
        return this.get();
    }

    /**
     * Does nothing once cancelled or consumed. Otherwise it tries to cancel the remote call,
     * ignoring RemoteException, releases any current value, and then completes with the subclass's
     * CANCELED result so that waiters wake.
     */
    public final void cancel() {
        synchronized(zzaOG) {
            if((this.zzI) || (this.zzaOM)) {
                return;
            }
            else {
                if(this.zzaOO != null) {
                    try {
                        this.zzaOO.cancel();
                    }
                    catch(RemoteException e) {
                    }
                }

                zzbab.zzc(this.zzaME);
                this.zzI = true;
                // zzI is set first, so zzb drops the callback instead of delivering the cancel
                // result.
                this.zzb(this.zza(Status.CANCELED));
                return;
            }
        }
    }

    public final boolean isReady() {
        return this.zzue.getCount() == 0;
    }

    /**
     * A result that arrives after cancel, or after a zzA failure, is released and ignored. A
     * second real result, or one set after consumption, throws.
     */
    public final void setResult(R result) {
        boolean flag = true;
        Object lockObject = zzaOG;
        synchronized(lockObject) {
            if((this.zzaON) || (this.zzI)) {
                zzbab.zzc(result);
                return;
            }

            // isReady() ^ true is the same as !isReady().
            boolean valid = this.isReady() ^ flag;
            TargetAppLoader.TargetAppPredicate.checkState(valid, "Results have already been set");
            valid = this.zzaOM ? false : flag;
            TargetAppLoader.TargetAppPredicate.checkState(valid, "Result has already been consumed");
            this.zzb(result);
            return;
        }
    }

    /**
     * A null callback clears any stored one. If the result is already present, it is consumed and
     * posted to the handler at once; otherwise the callback is stored for zzb. After cancel, the
     * callback is ignored.
     */
    @Override
    public final void setResultCallback(ResultCallback<? super R> callback) {
        boolean flag = true;
        Object lockObject;
        lockObject = zzaOG;
        synchronized(lockObject) {
            if(callback == null) {
                this.zzaOJ = null;
                return;
            }

            TargetAppLoader.TargetAppPredicate.checkState(this.zzaOM ^ flag, "Result has already been consumed.");
            zzbdx<R> transform = this.zzaOQ;
            TargetAppLoader.TargetAppPredicate.checkState(flag, "Cannot set callbacks if then() has been called.");
            // isCanceled takes zzaOG again, which works because Java monitors are reentrant.
            if(!this.isCanceled()) {
                if(this.isReady()) {
                    this.zzaOH.zza(callback, this.get());
                    return;
                }

                this.zzaOJ = callback;
                return;
            }

            return;
        }
    }

    /**
     * Fills in a failure result built from the status only if no result exists yet, then sets
     * zzaON so that setResult releases any later real result.
     */
    public final void zzA(Status status) {
        synchronized(this.zzaOG) {
            if(!this.isReady()) {
                // setResult runs before zzaON is set, so this synthetic result gets past its
                // guard.
                this.setResult(this.zza(status));
                this.zzaON = true;
            }
        }
    }

    /**
     * Builds the subclass's failure result for a status; cancel, timeout and interrupt all use it.
     */
    public abstract R zza(Status status);

    @Override
    public final void addRegistration(PendingResult.Registration callback) {
        TargetAppLoader.TargetAppPredicate.checkArgument(true, "Callback cannot be null.");
        synchronized(this.zzaOG) {
            // Once the result is ready, a new registration is unregistered at once, just as zzb
            // unregisters the earlier ones.
            if(this.isReady()) {
                callback.unregister();
            }
            else {
                this.zzaOI.add(callback);
            }

            return;
        }
    }

    /**
     * Stores the remote call that cancel will try to cancel.
     */
    protected final void zza(zzap call) {
        synchronized(this.zzaOG) {
            this.zzaOO = call;
        }
    }

    public final void zza(zzbed listener) {
        this.zzaOK.set(listener);
    }

    /**
     * Returns whether this pending result ends up cancelled. With a live client and zzaOR set, it
     * only reports the state; otherwise it cancels first.
     */
    public final boolean zzre() {
        synchronized(this.zzaOG) {
            if(this.zzaDb.get() != null && (this.zzaOR)) {
                return this.isCanceled();
            }

            this.cancel();
            return this.isCanceled();
        }
    }

    public final void zzrf() {
        // zzaOR stays true once it is true; the thread-local is read on the calling thread.
        this.zzaOR = (this.zzaOR) || zzbab.zzaOF.get().booleanValue();
    }
}
