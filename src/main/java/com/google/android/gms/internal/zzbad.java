/*
 * Handler that runs result callbacks on its looper. Message 1 carries a Pair of callback and
 * result and calls onResult; if the callback throws a RuntimeException, the result is released and
 * the exception is rethrown. Message 2 carries a zzbab and applies a TIMEOUT status through zzA,
 * which has no effect once a result exists. Any other message code is logged with Log.wtf.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class zzbad<R extends Result> extends Handler {
    public zzbad() {
        this(Looper.getMainLooper());
    }

    public zzbad(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                Pair pair = (Pair)message.obj;
                Object callback = pair.first;
                Result result = (Result)pair.second;
                try {
                    ((ResultCallback)callback).onResult(result);
                    return;
                }
                catch(RuntimeException e) {
                    zzbab.zzc(result);
                    throw e;
                }
            }
            case 2: {
                ((zzbab)message.obj).zzA(Status.TIMEOUT);
                return;
            }
        }

        int what = message.what;
        Log.wtf("BasePendingResult", new StringBuilder(45).append("Don\'t know how to handle message: ").append(what).toString(), new Exception());
    }

    public final void zza(ResultCallback<? super R> callback, R result) {
        // Posting the message makes the callback run on this handler's looper, whichever thread
        // set the result.
        this.sendMessage(this.obtainMessage(1, new Pair(callback, result)));
    }
}
