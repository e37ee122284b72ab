/*
 * Keeps a Context's Resources together with the package name those resources report for a known
 * string resource, after passing the Context through requireNonNull.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.vr.cyclops.R;

public final class ResourceInfo {
    public final Resources resources;
    public final String packageName;

    public ResourceInfo(Context context) {
        TargetAppLoader.TargetAppPredicate.requireNonNull(context);
        this.resources = context.getResources();
        this.packageName = this.resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }
}
