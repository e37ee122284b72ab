/*
 * Loads TaskStore rows of the given task types that are in status 200, on a background thread, and
 * reloads whenever that cursor reports a content change.
 */
package com.google.android.apps.cyclops.common;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.google.android.apps.cyclops.database.TaskStore;

final class ErrorCursorLoader extends CursorLoader {
    private int[] errorTypes;

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public ErrorCursorLoader(Context context, int[] errorTypes) {
        super(context);
        this.errorTypes = errorTypes;
    }

    @Override
    public final Cursor loadInBackground() {
        TaskStore taskStore = InstanceMap.get(TaskStore.class);
        Cursor cursor = taskStore.query(null, ErrorMonitor.getSelection(errorTypes),
                ErrorMonitor.getSelectionArgs(errorTypes, 200), null);
        if (cursor != null) {
            // Counting forces the cursor to fill while still on the loader's thread.
            cursor.getCount();
            cursor.registerContentObserver(observer);
        }
        return cursor;
    }
}
