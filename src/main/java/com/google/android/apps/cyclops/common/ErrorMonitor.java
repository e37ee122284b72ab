/*
 * Watches a TaskStore for failed tasks of some types and hands them to a Listener. start moves
 * stale status-100 tasks to status 200 in the background, then starts a loader keyed by this
 * object's hash code whose cursor holds the status-200 rows. Each finished load goes to the
 * listener, and those rows are then deleted. stop destroys the loader and clears the flag that
 * checkErrors reads, so later loads are ignored.
 */
package com.google.android.apps.cyclops.common;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.android.apps.cyclops.database.TaskStore;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.geo.lightfield.processing.ProcessingStatus;

import java.util.ArrayList;
import java.util.List;

public final class ErrorMonitor implements LoaderManager.LoaderCallbacks<Cursor> {
    private Context context;
    private boolean monitoring = false;
    private LoaderManager loaderManager;
    private Listener listener;

    public final TaskStore taskStore;
    public final int[] errorTypes;

    private ErrorMonitor(LoaderManager loaderManager, Context context, int[] errorTypes, Listener listener) {
        taskStore = InstanceMap.get(TaskStore.class);

        this.loaderManager = loaderManager;
        this.context = context;
        this.errorTypes = errorTypes;
        this.listener = listener;
    }

    public ErrorMonitor(LoaderManager loaderManager, Context context, int errorType, Listener listener) {
        this(loaderManager, context, new int[] {errorType}, listener);
    }

    public final void start() {
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                // Tasks in status 100 that are neither queued nor processing are moved to status 200.
                Cursor errorTasks = taskStore.query(null, getSelection(errorTypes),
                    getSelectionArgs(errorTypes, 100), null);

                if(errorTasks != null) {
                    int col = errorTasks.getColumnIndex("task_name");
                    ProcessingStatus status = ProcessingService.status;
                    List<String> zombies = new ArrayList<String>();

                    // A task is live if ProcessingService lists it as queued or as the one running
                    // now; a null name is never live and is still collected.
                    while (errorTasks.moveToNext()) {
                        String taskName = errorTasks.getString(col);
                        boolean processing = (taskName != null &&
                            (status.queued.contains(taskName) || taskName.equals(status.name)));
                        if (!processing) {
                            zombies.add(taskName);
                        }
                    }
                    errorTasks.close();

                    // Each collected name is moved to status 200, where the loader's query finds
                    // it.
                    for (String zombie : zombies) {
                        taskStore.update(zombie, 200);
                    }
                }
            }
        });
        // The id must match the one stop passes to destroyLoader, so start and stop must be called
        // on the same instance.
        loaderManager.initLoader(hashCode(), null, this);
        monitoring = true;
    }

    public final synchronized void stop() {
        loaderManager.destroyLoader(hashCode());
        monitoring = false;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new ErrorCursorLoader(context, errorTypes);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        checkErrors(data);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {}

    private final synchronized void checkErrors(Cursor data) {
        if (monitoring && data != null && data.getCount() != 0) {
            // Rewinds to before the first row so the listener can walk the cursor from the start
            // with moveToNext.
            data.moveToPosition(-1);
            listener.onErrors(data);
            // Runs after the listener returns and removes the rows it was just shown.
            taskStore.delete(getSelection(errorTypes), getSelectionArgs(errorTypes, 200), true);
        }
    }

    /**
     * For types {3, 5} this builds "task_status like ? AND (task_type like ? OR task_type like ?
     * )", with one placeholder per type.
     */
    static String getSelection(int[] errorTypes) {
        String s = "task_status like ? AND (";
        for (int i = 0; i < errorTypes.length; i++) {
            s += ("task_type like ? ");
            if (i < errorTypes.length - 1) {
                s += "OR ";
            }
        }
        s += ")";
        return s;
    }

    /**
     * Uses the same order as getSelection, status first and then each type: types {3, 5} with
     * status 200 give {"200", "3", "5"}.
     */
    static String[] getSelectionArgs(int[] errorTypes, int status) {
        String[] s = new String[errorTypes.length + 1];
        s[0] = Long.toString(status);
        for (int i = 0; i < errorTypes.length; i++) {
            s[i + 1] = Long.toString(errorTypes[i]);
        }
        return s;
    }

    public interface Listener {
        void onErrors(Cursor data);
    }
}
