/*
 * Map key for an Api and its options: the hash is computed once at construction from both, and
 * equals matches another key when both the Api and the options compare equal.
 */
package com.google.android.gms.internal;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.Api;

import java.util.Arrays;

public final class zzazq<O extends Api.ApiOptions>
{
    public final Api<O> zzaKv;
    private int zzaOk;
    private boolean zzaOj = false;
    private O zzaNt;

    public zzazq(Api<O> api, O options)
    {
        this.zzaKv = api;
        this.zzaNt = options;
        // Arrays.hashCode counts a null element as 0, and the result is fixed here, so it reflects
        // the api and options hash codes at construction.
        this.zzaOk = Arrays.hashCode(new Object[] {this.zzaKv, this.zzaNt});
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equals = true;
        if (other == this) {
            return equals;
        }
        // Any object that is not a zzazq falls through to return false.
        if (!(other instanceof zzazq))
        {
            equals = false;
        }
        else
        {
            zzazq apiKey = (zzazq)other;
            // zzaOj is private and set only to false, so this check always passes.
            if ((!this.zzaOj) && (!apiKey.zzaOj))
            {
                // Both the Api and the options must match; a match on one alone returns false.
                if ((TargetAppLoader.TargetAppPredicate.equal(this.zzaKv, apiKey.zzaKv)) && (TargetAppLoader.TargetAppPredicate.equal(this.zzaNt, apiKey.zzaNt))) {
                    return equals;
                }
                return false;
            }
            return false;
        }
        return equals;
    }

    @Override
    public final int hashCode()
    {
        return this.zzaOk;
    }

    public final String zzqU()
    {
        return this.zzaKv.mName;
    }
}
