/*
 * Immutable identity of a service to bind, either action plus package or an explicit component
 * name; equals and hashCode cover all three fields, and zzto builds the matching Intent.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Intent;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.Arrays;

public final class zzag {
    private String mAction;
    public final ComponentName zzawX;
    public final String zzaUS;

    public zzag(ComponentName componentName) {
        this.mAction = null;
        this.zzaUS = null;
        this.zzawX = TargetAppLoader.TargetAppPredicate.requireNonNull(componentName);
    }

    public zzag(String action, String packageName) {
        this.mAction = TargetAppLoader.TargetAppPredicate.checkNonEmpty(action);
        this.zzaUS = TargetAppLoader.TargetAppPredicate.checkNonEmpty(packageName);
        this.zzawX = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof zzag)) {
            return false;
        }
        zzag that = (zzag) other;
        // The two forms never compare equal, since the action form has a non-empty mAction and the
        // component form has a null one.
        return TargetAppLoader.TargetAppPredicate.equal(this.mAction, that.mAction) && TargetAppLoader.TargetAppPredicate.equal(this.zzaUS, that.zzaUS) && TargetAppLoader.TargetAppPredicate.equal(this.zzawX, that.zzawX);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.mAction, this.zzaUS, this.zzawX});
    }

    @Override
    public final String toString() {
        // Yields the action for the action form, otherwise the component's flattened name.
        return this.mAction == null ? this.zzawX.flattenToString() : this.mAction;
    }

    public final Intent zzto() {
        // The action form gives an implicit Intent limited to one package; the component form
        // gives an explicit Intent.
        return this.mAction != null ? new Intent(this.mAction).setPackage(this.zzaUS) : new Intent().setComponent(this.zzawX);
    }
}
