/*
 * Exposes download records from DownloadStore through a read-only content provider. query serves
 * both the collection URI and single-item URIs (downloads/#); for a single item it adds an _id
 * filter, and in both cases it trims the projection to known columns. Every entry point first
 * calls verifyPermission. That check returns false when Google Play services is unavailable and
 * throws SecurityException when none of the calling uid's packages is Google signed. insert,
 * delete and update run the check but change nothing.
 */
package com.google.android.apps.cyclops.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GoogleSignatureVerifier;
import com.google.android.gms.internal.zzbgv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Generic ContentProvider used to access downloaded files.
 */
public class DownloadsProvider extends ContentProvider {

  /**
   * Code 1 matches the whole downloads collection; code 2 matches a single row whose numeric id is
   * the last path segment.
   */
  private static UriMatcher uriMatcher;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("com.google.vr.cyclops.provider", "downloads", 1);
    uriMatcher.addURI("com.google.vr.cyclops.provider", "downloads/#", 2);
  }

  private DownloadStore downloadStore;
  private GoogleSignatureVerifier signatureVerifier;

  @Override
  public boolean onCreate() {
    this.downloadStore = new DownloadStore(getContext());
    // Both are created once here, and every later call depends on them.
    signatureVerifier = GoogleSignatureVerifier.getInstance(getContext());
    return true;
  }

  /**
   * query, insert, delete and update are synchronized on the provider instance; getType is not.
   */
  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionParams, String sortOrder) {
    Cursor cursor = null;

    if (verifyPermission()) {
      switch (uriMatcher.match(uri)) {
        case 1:
          break;
        case 2:
          // For downloads/7 with selection "owner_name = ?", the clause becomes "(owner_name = ?)
          // AND _id = ?", and "7" is appended as the last argument so it lines up with the final
          // placeholder.
          selection = (selection == null || selection.isEmpty())
              ? "_id = ?" : "(" + selection + ") AND _id = ?";
          selectionParams = addSelectionArg(selectionParams, uri.getLastPathSegment());
          break;
        default:
          // Unmatched URIs return null without touching the store.
          return cursor;
      }
      projection = sanitizeProjection(projection);
      cursor = downloadStore.query(projection, selection, selectionParams, sortOrder);
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    String type = null;

    // getType also enforces permission and returns null when Play services is unavailable.
    if (verifyPermission()) {
      switch (uriMatcher.match(uri)) {
        case 1:
          type = "vnd.android.cursor.dir/vndcom.google.vr.cyclops.provider.downloads";
          break;
        case 2:
          type = "vnd.android.cursor.item/vndcom.google.vr.cyclops.provider.downloads";
          break;
      }
    }

    return type;
  }

  @Override
  public synchronized Uri insert(Uri uri, ContentValues values) {
    if (!verifyPermission()) {
      return null;
    }
    // Not supported.
    return null;
  }

  @Override
  public synchronized int delete(Uri uri, String selection, String[] selectionParams) {
    if (!verifyPermission()) {
      return 0;
    }
    // Not supported.
    return 0;
  }

  @Override
  public synchronized int update(Uri uri, ContentValues values, String selection,
      String[] selectionParams) {
    if (!verifyPermission()) {
      return 0;
    }
    // Not supported.
    return 0;
  }

  // Only callers with a Google signed package may access the provider.
  private final boolean verifyPermission() throws SecurityException {
    // Unavailable Play services yields false, so callers return empty results, rather than an
    // exception.
    if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) != 0) {
      return false;
    }

    int uid = Binder.getCallingUid();
    Context context = signatureVerifier.mContext;
    String[] packages = zzbgv.zzaYc.zzaU(context).mContext.getPackageManager()
        .getPackagesForUid(uid);
    // Several packages can share one uid; a single Google-signed package among them is enough.
    if (packages != null && packages.length != 0) {
      for (String packageName : packages) {
        if (signatureVerifier.isPackageGoogleSigned(packageName)) {
          return true;
        }
      }
    }

    // Reached when the uid has no packages or none of them is Google signed.
    throw new SecurityException(
        new StringBuilder(77).append("uid ").append(uid)
            .append(" is not Google signed and is not permitted to access this API.").toString());
  }

  /**
   * Copies any existing arguments and appends entryKey last; null params gives a one-element
   * array.
   */
  private static String[] addSelectionArg(String[] params, String entryKey) {
    ArrayList arrayList = new ArrayList();
    if (params != null) {
      for (String param : params) {
        arrayList.add(param);
      }
    }
    arrayList.add(entryKey);
    return (String[])arrayList.toArray(new String[arrayList.size()]);
  }

  /**
   * The result is always a subset of the six known columns in this fixed order; a null projection,
   * or one naming none of them, returns all six. For example, {"file_path", "foo", "_id"} gives
   * {"_id", "file_path"}.
   */
  private static String[] sanitizeProjection(String[] projection) {
    String[] newProjection = new String[] {"_id", "file_path", "owner_picture", "owner_name",
        "file_hash_sha1", "date_modified"};

    // Keep only projection columns that we know about.
    if (projection != null) {
      List validProjections = Arrays.asList(projection);
      ArrayList newList = new ArrayList();
      for (String col : newProjection) {
        if (validProjections.contains(col)) {
          newList.add(col);
        }
      }
      if (newList.size() != 0) {
        newProjection = (String[]) newList.toArray(new String[newList.size()]);
      }
    }

    return newProjection;
  }
}
