/*
 * Deletes, names or locates the file behind a URI by branching on its scheme. A "file" URI is
 * handled straight from its path, and a "content" URI goes through the ContentResolver. The name
 * and path lookups share one helper that reads a single column from the first row of a query. A
 * null or unknown scheme is logged and yields false or null.
 */
package com.google.android.apps.cyclops.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.apps.cyclops.common.Log;

import java.io.File;

public final class UriUtil {
    private static Log.Tag TAG;

    static {
        UriUtil.TAG = new Log.Tag("UriUtil");
    }

    public static boolean deleteUri(final Context context, final Uri uri) {
        final String scheme = uri.getScheme();
        if (scheme == null) {
            Log.e(UriUtil.TAG, "Uri scheme is null!");
            return false;
        }
        if ("file".equals(scheme)) {
            final String path = uri.getPath();
            final File file = new File(path);
            // The media store entry is removed first, but the result reported here depends only on
            // the File.delete call below.
            MediaStoreUtil.deleteFile(context, file);
            if (!file.delete()) {
                final Log.Tag tag = UriUtil.TAG;
                final String value = String.valueOf(path);
                // String.valueOf turns a null path into "null", so the plain prefix is logged only
                // for an empty path; "/sdcard/a.jpg" logs "Could not delete: /sdcard/a.jpg".
                Log.e(tag, value.length() != 0 ? "Could not delete: ".concat(value) : new String("Could not delete: "));
                return false;
            }
            return true;
        }
        else if ("content".equals(scheme)) {
            // Succeeds when the provider reports at least one deleted row; zero rows gives false.
            return context.getContentResolver().delete(uri, null, null) != 0;
        }
        else {
            final Log.Tag tag2 = UriUtil.TAG;
            final String value2 = String.valueOf(scheme);
            Log.e(tag2, value2.length() != 0 ? "Unknown uri scheme: ".concat(value2) : new String("Unknown uri scheme: "));
            return false;
        }
    }

    /**
     * Queries the whole URI with no projection or selection and returns the named column of the
     * first row. It returns null for a null cursor, no rows, a missing column or a getString
     * failure. The cursor is closed on every path that has one.
     */
    private static String getUriContent(final ContentResolver contentResolver, final Uri uri, final String columnName) {
        final Cursor query = contentResolver.query(uri, null, null, null, null);
        if (query == null) {
            return null;
        }
        if (query.getCount() == 0) {
            query.close();
            return null;
        }
        // The count check above guarantees a first row exists.
        query.moveToFirst();
        final int column = query.getColumnIndex(columnName);
        String string = null;
        // getColumnIndex gives -1 when the provider lacks the column, which leaves the result
        // null.
        if (column >= 0) {
            try {
                string = query.getString(column);
            }
            catch (Exception ex) {
                Log.e(UriUtil.TAG, ex.getMessage());
            }
        }
        query.close();
        return string;
    }

    public static String getUriName(final ContentResolver contentResolver, final Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        if (scheme == null) {
            Log.e(UriUtil.TAG, "Uri scheme is null!");
            return null;
        }
        if ("file".equals(scheme)) {
            return uri.getLastPathSegment();
        }
        if ("content".equals(scheme)) {
            return getUriContent(contentResolver, uri, "_display_name");
        }
        final Log.Tag tag = UriUtil.TAG;
        final String value = String.valueOf(scheme);
        Log.e(tag, value.length() != 0 ? "Unknown uri scheme: ".concat(value) : new String("Unknown uri scheme: "));
        return null;
    }

    public static String getUriPath(final ContentResolver contentResolver, final Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        if (scheme == null) {
            Log.e(UriUtil.TAG, "Uri scheme is null!");
            return null;
        }
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            // The "_data" column holds a file path only if the provider exposes it; otherwise this
            // returns null.
            return getUriContent(contentResolver, uri, "_data");
        }
        final Log.Tag tag = UriUtil.TAG;
        final String value = String.valueOf(scheme);
        Log.e(tag, value.length() != 0 ? "Unknown uri scheme: ".concat(value) : new String("Unknown uri scheme: "));
        return null;
    }
}
