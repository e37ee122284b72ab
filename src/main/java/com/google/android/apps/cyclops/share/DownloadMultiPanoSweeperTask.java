/*
 * Checks the task store for failure rows of type 200 whose names are among this share's file
 * paths. If one exists, those per-file rows are deleted and a single row keyed by the share key is
 * inserted, so a failed share shows as one error, and the task reports itself unfinished. If none
 * exists, the task reports itself finished. The file paths must match the names the per-file
 * downloads stored their rows under, and DownloadPanoTask uses the file path as that name.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.database.Cursor;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.geo.lightfield.processing.ProcessingTask;
import com.google.geo.lightfield.processing.ProgressCallback;
import com.google.vr.cyclops.R;

import java.util.List;

/**
 * A processing task that checks the downloads of a share's panos and, if any of them failed,
 * records a single failure entry for the share.
 */
public final class DownloadMultiPanoSweeperTask implements ProcessingTask {

    private DownloadManager downloadManager;

    private List<String> filePaths;
    private String shareKey;

    public DownloadMultiPanoSweeperTask(List<String> filePaths, String shareKey) {
        downloadManager = InstanceMap.get(DownloadManager.class);
        this.filePaths = filePaths;
        this.shareKey = shareKey;
    }

    @Override
    public final CharSequence getTitle(Context context) {
        return context.getText(R.string.app_name);
    }

    /**
     * Returns the name of the task, derived from its hash code.
     */
    @Override
    public final CharSequence getName() {
        // The name is not tied to the share; two instances get different names unless their hash
        // codes happen to collide.
        return Integer.toString(hashCode());
    }

    @Override
    public final int getIcon() {
        return R.drawable.quantum_ic_cardboard_camera_white_24;
    }

    @Override
    public final CharSequence getMessage(Context context, boolean success) {
        return success ? "" : context.getText(R.string.error_multi_download_failed);
    }

    @Override
    public final ProcessingTask.Result process(Context context, ProgressCallback progressCallback) {
        progressCallback.setStatus(context.getText(R.string.downloading_photo));
        DownloadManager downloadManager = this.downloadManager;
        List<String> filePaths = this.filePaths;

        // Selects every row whose task_type matches "200" with LIKE; with no wildcard in the
        // pattern this acts as an equality test on the text form.
        Cursor cursor = downloadManager.taskStore.query(
                null, String.format("%s like ?", "task_type"),
                new String[]{Long.toString(200L)},
                null);
        int typeIndex = cursor.getColumnIndex("task_type");
        int nameIndex = cursor.getColumnIndex("task_name");

        // Assume all downloads succeeded unless a failed one is recorded.
        boolean downloadFailed = false;
        // Stops at the first matching row, since one failure is enough to mark the whole share as
        // failed.
        while (cursor.moveToNext()) {
            if (filePaths.contains(cursor.getString(nameIndex))) {
                if (cursor.getInt(typeIndex) == 200) {
                    downloadFailed = true;
                    break;
                }
            }
        }
        cursor.close();
        if (downloadFailed) {
            // Replace the failure entries of the single files with one entry for the share.
            cursor = downloadManager.taskStore.query(null,
                    String.format("%s like ?", "task_type"),
                    new String[]{Long.toString(200L)}, null);
            typeIndex = cursor.getColumnIndex("task_type");
            nameIndex = cursor.getColumnIndex("task_name");
            // A fresh query is needed because the first cursor is already closed.
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(nameIndex);
                if (filePaths.contains(fileName)) {
                    if (cursor.getInt(typeIndex) == 200) {
                        // The delete removes every row with this type and name, so a name that
                        // repeats is fully cleared on its first hit.
                        downloadManager.taskStore.delete(
                                String.format("%s = ? AND %s = ?", "task_type", "task_name"),
                                new String[]{
                                        Long.toString(200L), fileName
                                },
                                false /* Do not check account__name */);
                    }
                }
            }
            cursor.close();

            // One failure row under the share key takes the place of the per-file rows just
            // deleted.
            downloadManager.taskStore.insert(shareKey, 200,
                    200, null /* accountName */);

            // isFinished is false only on this failure path.
            return new ProcessingTask.Result(null /* finalName */, false /* isFinished */);
        } else {
            return new ProcessingTask.Result(null /* finalName */, true /* isFinished */);
        }
    }
}
