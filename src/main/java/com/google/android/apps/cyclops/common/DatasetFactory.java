package com.google.android.apps.cyclops.common;

import android.content.Context;

import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatasetFactory {
    private static Log.Tag TAG = new Log.Tag("DatasetFactory");
    private static DateFactory dateFactory = new DateFactory();

    /**
     * Creates a directory in the private datasets dir to store all information
     * related with one capture. The name of this directory will be a date
     * <yyyyMMdd_HHmmss> and may be suffixed (<yyyyMMdd_HHmmss>_#) if there
     * are already directories with the same name.
     *
     * @param context The Context to use
     * @return The dataset generated
     */
    public static Dataset create(Context context) {
        File datasetsDir = IOUtil.getPrivateDatasetsDir(context);
        String prefix = dateFactory.createPrefix();
        File captureDirectory = new File(datasetsDir, prefix);

        // Suffixes start at 1: with 20160111_145426 taken, the next is 20160111_145426_1, then _2.
        int index = 1;
        while (captureDirectory.exists()) {
            captureDirectory = new File(datasetsDir, prefix + "_" + index);
            index++;
        }
        // A mkdirs failure is only logged and the dataset is still returned, so callers cannot
        // rely on the folder existing.
        if(!captureDirectory.mkdirs()) {
            Log.e(TAG, "Failed to create directory");
        }
        return new Dataset(captureDirectory.getParent(), captureDirectory.getName());
    }

    public static String parseNameFromPath(String path) {
        // Keeps the date stamp with its suffix: "IMG_20160111_145426_1.vr.jpg" gives
        // "20160111_145426_1". A path without that pattern is returned unchanged.
        return path.replaceAll("(.*)_(\\d{8}_\\d{6}(?:_\\d+)?)(.*)", "$2");
    }

    public static Dataset parseFromPanoPath(Context context, String path) {
        if (path == null) {
            return new Dataset(null, null);
        }

        String fileName = (new File(path)).getName();
        // Names without an 8-digit date and 6-digit time after an underscore give the null
        // dataset, whose exists() is false.
        if (!fileName.matches("(.*)_(\\d{8}_\\d{6})(.*)")) {
            return new Dataset(null, null);
        }
        // Suffixes such as _1 are kept with the date name, so a suffixed folder is looked up by
        // its full name.
        String name = parseNameFromPath(fileName);

        File taskPath = IOUtil.getPrivateDatasetsDir(context);
        File taskFolder = new File(taskPath, name);
        // The private folder wins; otherwise the public folder is used without checking that it
        // exists.
        if (taskFolder.exists()) {
            return new Dataset(taskPath.getAbsolutePath(), name);
        } else {
            taskPath = IOUtil.getPublicDatasetsDir();
            return new Dataset(taskPath.getAbsolutePath(), name);
        }
    }

    static final class DateFactory {
        /**
         * @return A date-based prefix to be used as a basename for videos and
         *         images. E.g. 20160111_145426
         */
        protected String createPrefix() {
            // Second resolution only; two captures in the same second rely on the suffix loop in
            // create().
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            return formatter.format(new Date());
        }
    }
}
