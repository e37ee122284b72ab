/*
 * Reads stored sign-in data from the private shared preferences file
 * com.google.android.gms.signin. zzan hands out one process-wide instance. zzbD and zzbE build a
 * key from a type prefix and a name, fetch its JSON through zzbF, and parse it into an account or
 * an options object. A static lock guards creation of the instance, and a per-instance lock guards
 * each read.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class zzy {
    private static zzy zzaoF;
    private static Lock zzaoE = new ReentrantLock();
    private SharedPreferences zzaoH;
    private Lock zzaoG = new ReentrantLock();

    private zzy(Context context) {
        this.zzaoH = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Creation runs under the static lock so that concurrent first calls build only one instance.
     * The instance keeps the application context rather than the caller's, so a passed-in activity
     * is not held by it.
     */
    public static zzy zzan(Context context) {
        TargetAppLoader.TargetAppPredicate.requireNonNull(context);
        zzaoE.lock();
        try {
            if (zzaoF == null) {
                zzaoF = new zzy(context.getApplicationContext());
            }
            return zzaoF;
        } finally {
            zzaoE.unlock();
        }
    }

    /** Joins the two parts as "prefix:suffix". */
    private static String zzv(String prefix, String suffix) {
        String separator = String.valueOf(":");
        StringBuilder sb = new StringBuilder(String.valueOf(prefix).length() + separator.length() + String.valueOf(suffix).length());
        sb.append(prefix);
        sb.append(separator);
        sb.append(suffix);
        return sb.toString();
    }

    public final GoogleSignInAccount zzbD(String name) {
        String json;
        GoogleSignInAccount googleSignInAccount = null;
        // A null or empty name, a missing key or JSON that fails to parse all give null. For the
        // name "abc" the key read is "googleSignInAccount:abc".
        if (!TextUtils.isEmpty(name) && (json = zzbF(zzv("googleSignInAccount", name))) != null) {
            try {
                googleSignInAccount = GoogleSignInAccount.fromJson(json);
            } catch (JSONException e) {
            }
        }
        return googleSignInAccount;
    }

    public final GoogleSignInOptions zzbE(String name) {
        String json;
        GoogleSignInOptions googleSignInOptions = null;
        if (!TextUtils.isEmpty(name) && (json = zzbF(zzv("googleSignInOptions", name))) != null) {
            try {
                googleSignInOptions = GoogleSignInOptions.fromJson(json);
            } catch (JSONException e) {
            }
        }
        return googleSignInOptions;
    }

    public final String zzbF(String key) {
        this.zzaoG.lock();
        try {
            return this.zzaoH.getString(key, null);
        } finally {
            this.zzaoG.unlock();
        }
    }
}
