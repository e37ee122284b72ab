/*
 * Validates an Android log tag at construction: it must be non-null and at most 23 characters, so
 * a 24-character tag fails the format check.
 */
package com.google.android.gms.common.internal;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzak {
    private zzak(String tag) {
        TargetAppLoader.TargetAppPredicate.requireNonNullMessage(tag, "log tag cannot be null");
        TargetAppLoader.TargetAppPredicate.checkArgumentFormat(tag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", tag, Integer.valueOf(23));
    }

    public zzak(String tag, byte unused) {
        this(tag);
    }
}
