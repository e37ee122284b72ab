/*
 * Pairs an activity with the SnackbarFactory that shows its messages one at a time; both are set
 * once at construction.
 */
package com.google.android.apps.cyclops.common;

import android.app.Activity;

public final class ErrorReporter {
    public final Activity activity;
    public final SnackbarFactory snackbarFactory;

    public ErrorReporter(Activity activity, SnackbarFactory snackbarFactory) {
        this.activity = activity;
        this.snackbarFactory = snackbarFactory;
    }
}
