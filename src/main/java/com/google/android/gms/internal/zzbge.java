/*
 * Writes warning logs under a fixed tag and prefixes each message with a bracketed list of the
 * extra strings given at construction.
 */
package com.google.android.gms.internal;

import android.util.Log;

import com.google.android.gms.common.internal.zzak;

public final class zzbge {
    private String mTag;
    private String zzaVg;

    private zzbge(String tag, String prefix) {
        this.zzaVg = prefix;
        this.mTag = tag;
        new zzak(tag, (byte) 0);
    }

    public zzbge(String tag, String... extraStrings) {
        this(tag, zzb(extraStrings));
    }

    /**
     * Builds the prefix. No strings give an empty prefix, and "a", "b" give "[a,b] ". A comma is
     * added only once something follows the '[', so "", "b" give "[b] ".
     */
    private static String zzb(String... tags) {
        if (tags.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (String tag : tags) {
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append(tag);
        }
        return sb.append(']').append(' ').toString();
    }

    public final String format(String str, Object... objArr) {
        // Formatting runs only when arguments are given, so a message with a literal % and no
        // arguments is logged unchanged.
        if (objArr != null && objArr.length > 0) {
            str = String.format(str, objArr);
        }
        return this.zzaVg.concat(str);
    }

    public final void zzf(String str, Object... objArr) {
        Log.w(this.mTag, format(str, objArr));
    }
}
