/*
 * Builds the ordered list of activities that can receive a share intent, and holds a large set of
 * static helpers in a nested class. gatherAppList queries the package manager and wraps each match
 * as a TargetApp. It then drops the blacklisted entries, puts a copy-link entry first at maximum
 * priority, runs a priority transform and sorts the result. The nested class also writes and reads
 * tagged Parcel fields, checks preconditions, and hashes byte arrays to 64 bits. It also caches
 * device-feature flags in static fields, prints message objects as indented text and captures
 * activity screenshots. The tagged Parcel writers and readers share one header layout: an int that
 * packs a field id in its low 16 bits with a size in its high 16 bits, or a marker followed by a
 * separate size int.
 */
package com.google.android.apps.cyclops.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ToStringHelper;
import com.google.android.gms.feedback.FileTeleporter;
import com.google.android.gms.googlehelp.internal.common.zzad;
import com.google.android.gms.internal.bro;
import com.google.android.gms.internal.zzbdr;
import com.google.android.gms.internal.zzbgv;
import com.google.android.gms.internal.zzbgw;
import com.google.android.gms.measurement.AppMeasurement;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Populates a list of target apps to handle send intent.
 */
public final class TargetAppLoader {
  /**
   * Used only for the error logged when CopyLinkActivity cannot be resolved.
   */
  private static com.google.android.apps.cyclops.common.Log.Tag TAG = new com.google.android.apps.cyclops.common.Log.Tag("TargetAppLoader");
  private Context context;
  /**
   * One predicate instance, created with the loader and reused by every call to
   * filterUnwantedApps.
   */
  private TargetAppLoader.TargetAppPredicate predicateBlacklistApp =
      new TargetAppLoader.TargetAppPredicate();

  /**
   * The context is kept for the loader's lifetime; it supplies the package manager and the package
   * used to build the CopyLinkActivity component name.
   */
  public TargetAppLoader(Context context) {
    this.context = context;
  }

  /**
   * Returns a new list on each call. The order of steps matters. Filtering runs before the
   * copy-link entry is added, so the blacklist never tests it. Its priority is set before the
   * transform, so the transform sees it with the others. Sorting comes last, so the comparator
   * alone decides the final order. If no activity matches the intent, the result holds only the
   * copy-link entry, or is empty when that entry cannot be built.
   */
  public List<TargetApp> gatherAppList(Intent targetIntent) {
    PackageManager pm = context.getPackageManager();

    // Flags 0 asks for no extra matching options. The returned list may be empty, and the loop
    // then adds nothing.
    List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(targetIntent, 0);
    List<TargetApp> targetApps = new ArrayList<>();

    for (ResolveInfo resolveInfo : resolveInfoList) {
      targetApps.add(new TargetApp(resolveInfo));
    }

    filterUnwantedApps(targetApps);
    TargetApp copyLinkTargetApp = getCopyLinkTargetApp();

    if (null != copyLinkTargetApp) {
      // Add "copy link" at the front of the list with the highest priority before transformation.
      copyLinkTargetApp.priority = Integer.MAX_VALUE;
      // Inserted at index 0 after filtering. Its place in the returned list still comes from the
      // later sort, not from this insertion.
      targetApps.add(0, copyLinkTargetApp);
    }

    // Runs on the combined list, so the priorities it leaves, not the raw ones, are what the sort
    // compares.
    new TargetAppPriorityTransform().transform(targetApps);

    Collections.sort(targetApps, new TargetApp.SortByDecreasingPriorityAndName());
    return targetApps;
  }

  /**
   * Builds a pseudo target app for CopyLinkActivity.
   * @return Pseudo copy link TargetApp, or null if the activity cannot be loaded.
   */
  private TargetApp getCopyLinkTargetApp() {
    // The component points at an activity in this app's own package. getActivityInfo throws
    // NameNotFoundException when the package manager has no such activity, and the method then
    // returns null.
    ComponentName copyLinkComponentName = new ComponentName(context, CopyLinkActivity.class);
    // A bare ResolveInfo with only activityInfo filled lets the copy-link entry be wrapped by the
    // same TargetApp constructor as the queried entries.
    ResolveInfo copyLinkActivity = new ResolveInfo();
    try {
      copyLinkActivity.activityInfo =
          context.getPackageManager().getActivityInfo(copyLinkComponentName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      com.google.android.apps.cyclops.common.Log.e(TAG, "Error loading CopyLinkActivity" + e.getMessage());
      return null;
    }

    TargetApp targetApp = new TargetApp(copyLinkActivity);
    return targetApp;
  }

  /**
   * Matches are collected first and removed afterwards with removeAll, because removing from an
   * ArrayList while a for-each loop walks it throws ConcurrentModificationException. A target
   * matched by more than one predicate is collected more than once; removeAll still removes it.
   * removeAll drops every element equal to a collected one, so removal follows TargetApp's equals.
   */
  private void filterUnwantedApps(List<TargetApp> targetApps) {
    // A fixed-size list holding the single blacklist predicate; adding predicates here widens the
    // filter without changing the loop.
    List<TargetAppLoader.TargetAppPredicate> predicates = Arrays.asList(predicateBlacklistApp);
    List<TargetApp> toRemove = new ArrayList<>();
    for (TargetApp targetApp : targetApps) {
      for (TargetAppLoader.TargetAppPredicate targetAppPredicate : predicates) {
        if (targetAppPredicate.test(targetApp)) {
          toRemove.add(targetApp);
        }
      }
    }
    targetApps.removeAll(toRemove);
  }

  /**
   * Besides the blacklist test, this class carries static helpers: tagged Parcel field I/O,
   * precondition checks, 64-bit hashing, cached device-feature flags, message printing and
   * screenshots. The three static Boolean fields are shared by every caller in the process.
   */
  public static class TargetAppPredicate
  {
      /**
       * null means the flag has not been computed yet; the matching ...Cached method fills it on
       * first use and returns the stored value after that.
       */
      public static Boolean isWatch;
      public static Boolean isChinaDevice;
      public static Boolean isIotDevice;

      TargetAppPredicate() {}

      /**
       * True when the package is one of three fixed package names, or the class is one fixed
       * activity class. Because equals is called on the literal, a null package or class name
       * gives false instead of throwing.
       */
      public boolean test(final TargetApp targetApp) {
          return "com.google.android.apps.docs".equals(targetApp.getPackageName()) || "com.google.android.apps.docs.app.SendTextToClipboardActivity".equals(targetApp.getClassName()) || "com.google.android.keep".equals(targetApp.getPackageName()) || "com.instagram.android".equals(targetApp.getPackageName());
      }

      /**
       * A null descriptor is ignored, and an IOException from close is swallowed, so the caller
       * never sees a close failure.
       */
      public static void closeQuietly(final ParcelFileDescriptor parcelFileDescriptor) {
          if (parcelFileDescriptor != null) {
              try {
                  parcelFileDescriptor.close();
              }
              catch (IOException ex) {}
          }
      }

      public static void closeQuietly(final Closeable c) {
          if (c != null) {
              try {
                  c.close();
              }
              catch (IOException ex) {}
          }
      }

      /**
       * True for the same reference, including both null. Otherwise it defers to o.equals. A null
       * first argument with a non-null second gives false.
       */
      public static boolean equal(final Object o, final Object o2) {
          return o == o2 || (o != null && o.equals(o2));
      }

      public static List<FileTeleporter> getAsyncFeedbackPsbd() {
          throw new NoSuchMethodError();
      }

      public static List<Pair<String, String>> getAsyncFeedbackPsd() {
          throw new NoSuchMethodError();
      }

      public static List<Pair<String, String>> getAsyncHelpPsd() {
          throw new NoSuchMethodError();
      }

      /**
       * From API 21 it uses the platform directory. Below that it builds dataDir/no_backup and
       * creates it if needed, and it returns null when that directory cannot be created.
       */
      @TargetApi(21)
      public static File getNoBackupFilesDir(final Context context) {
          File file;
          if (isAtLeastLollipop()) {
              file = context.getNoBackupFilesDir();
          }
          else {
              file = createDirIfMissing(new File(context.getApplicationInfo().dataDir, "no_backup"));
          }
          return file;
      }

      /**
       * Maps a status code to its constant name. Codes without a case, for example 9, give
       * "unknown status code: 9". -1 is handled and maps to SUCCESS_CACHE.
       */
      public static String getStatusCodeString(final int n) {
          String s = null;
          switch (n) {
              default: {
                  final StringBuilder sb = new StringBuilder(32);
                  sb.append("unknown status code: ");
                  sb.append(n);
                  s = sb.toString();
                  break;
              }
              case 0: {
                  s = "SUCCESS";
                  break;
              }
              case -1: {
                  s = "SUCCESS_CACHE";
                  break;
              }
              case 13: {
                  s = "ERROR";
                  break;
              }
              case 15: {
                  s = "TIMEOUT";
                  break;
              }
              case 14: {
                  s = "INTERRUPTED";
                  break;
              }
              case 7: {
                  s = "NETWORK_ERROR";
                  break;
              }
              case 2: {
                  s = "SERVICE_VERSION_UPDATE_REQUIRED";
                  break;
              }
              case 16: {
                  s = "CANCELED";
                  break;
              }
              case 8: {
                  s = "INTERNAL_ERROR";
                  break;
              }
              case 18: {
                  s = "DEAD_CLIENT";
                  break;
              }
              case 5: {
                  s = "INVALID_ACCOUNT";
                  break;
              }
              case 6: {
                  s = "RESOLUTION_REQUIRED";
                  break;
              }
              case 3: {
                  s = "SERVICE_DISABLED";
                  break;
              }
              case 17: {
                  s = "API_NOT_CONNECTED";
                  break;
              }
              case 10: {
                  s = "DEVELOPER_ERROR";
                  break;
              }
              case 4: {
                  s = "SIGN_IN_REQUIRED";
                  break;
              }
          }
          return s;
      }

      public static List<Pair<String, String>> getSyncHelpPsd() {
          throw new NoSuchMethodError();
      }

      /**
       * The null check runs before any handler is built, so a null status fails fast with the
       * given message. The result is set at once on a handler bound to the main looper, so the
       * returned PendingResult is already complete.
       */
      public static PendingResult<Status> immediatePendingResult(final Status status) {
          requireNonNullMessage(status, "Result must not be null");
          final zzbdr statusResultHandler = new zzbdr(Looper.getMainLooper());
          statusResultHandler.setResult(status);
          return statusResultHandler;
      }

      public static boolean isAtLeastN() {
          return Build.VERSION.SDK_INT >= 24;
      }

      /**
       * True from SDK 26 on, and also on a pre-release build whose codename is "O" or starts with
       * "OMR". For example, SDK 25 with codename "O" still returns true.
       */
      public static boolean isAtLeastO() {
          return Build.VERSION.SDK_INT > 25 || "O".equals(Build.VERSION.CODENAME) || Build.VERSION.CODENAME.startsWith("OMR");
      }

      public static boolean isTogglingEnabled() {
          return false;
      }

      public static <T> T requireNonNull(final T t) {
          if (t == null) {
              throw new NullPointerException("null reference");
          }
          return t;
      }

      /**
       * n is the field header already read from the parcel. readHeaderSize may consume a further
       * int for the size, so the start position is taken after that call. A size of 0 means the
       * field holds no value and gives null.
       */
      public static String[] readStringArray(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final String[] stringArray = parcel.createStringArray();
          // Jumping to start plus recorded size, instead of trusting where createStringArray
          // stopped, keeps the parcel aligned on the next field even if the payload holds extra
          // bytes.
          parcel.setDataPosition(dataPosition + headerSize);
          return stringArray;
      }

      /**
       * Same read pattern as readStringArray: size 0 gives null, and the position always ends at
       * the recorded end of the field.
       */
      public static ArrayList<String> readStringArrayList(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final ArrayList<String> stringArrayList = parcel.createStringArrayList();
          parcel.setDataPosition(dataPosition + headerSize);
          return stringArrayList;
      }

      /**
       * Looks up the package's ApplicationInfo through the zzbgv wrapper and tests bit 0x200000 of
       * its flags. A package that is not installed is caught and gives false.
       */
      public static boolean isPackageFlagSet(final Context context, final String s) {
          boolean b = false;
          "com.google.android.gms".equals(s);
          try {
              if ((zzbgv.zzaYc.zzaU(context).getApplicationInfo(s, 0).flags & 0x200000) != 0x0) {
                  b = true;
              }
          }
          catch (PackageManager.NameNotFoundException ex) {}
          return b;
      }

      /**
       * n is the end position returned by readObjectHeader. Any position other than n, whether
       * short of it or past it, throws ParseException.
       */
      public static void enforceAtEnd(final Parcel parcel, final int n) {
          if (parcel.dataPosition() != n) {
              final StringBuilder sb = new StringBuilder(37);
              sb.append("Overread allowed size end=");
              sb.append(n);
              throw new ParseException(sb.toString(), parcel);
          }
      }

      /**
       * Writes the long-form header: the id with 0xFFFF in the high half marks that the size
       * follows in its own int, written as a 0 placeholder for now. For id 3 the first int is
       * 0xFFFF0003. The returned position is the start of the payload, and it must be passed to
       * writeSizeAt once the payload is written.
       */
      public static int beginHeader(final Parcel parcel, final int n) {
          parcel.writeInt(n | 0xFFFF0000);
          parcel.writeInt(0);
          return parcel.dataPosition();
      }

      /**
       * n is the payload start, so the placeholder size int sits at n - 4. For example, payload
       * start 108 with the parcel now at 140 writes 32 at position 104, then restores position 140
       * so writing continues after the payload.
       */
      public static void writeSizeAt(final Parcel parcel, final int n) {
          final int dataPosition = parcel.dataPosition();
          parcel.setDataPosition(n - 4);
          parcel.writeInt(dataPosition - n);
          parcel.setDataPosition(dataPosition);
      }

      /**
       * A null list gives null, not an empty Bundle. Each pair becomes one string entry; with
       * duplicate keys the later putString replaces the earlier value.
       */
      public static Bundle toBundle(final List<Pair<String, String>> list) {
          Bundle bundle;
          if (list == null) {
              bundle = null;
          }
          else {
              final int size = list.size();
              bundle = new Bundle(size);
              for (int i = 0; i < size; ++i) {
                  final Pair pair = list.get(i);
                  bundle.putString((String)pair.first, (String)pair.second);
              }
          }
          return bundle;
      }

      /**
       * Same as writeSizeAt; pair it with the position returned by beginObjectHeader or
       * beginHeader.
       */
      public static void closeHeader(final Parcel parcel, final int n) {
          writeSizeAt(parcel, n);
      }

      /**
       * True only when the calling thread's looper is the main looper; a thread without a looper
       * gets null and so false.
       */
      public static boolean isMainThread() {
          return Looper.getMainLooper() == Looper.myLooper();
      }

      /**
       * The header's high 16 bits hold the size, unless they are all ones; in that case the size
       * is in the next int, which this call consumes. For example, 0x00040002 gives size 4 with no
       * extra read, while 0xFFFF0005 reads the following int.
       */
      public static int readHeaderSize(final Parcel parcel, final int n) {
          int n2;
          if ((n & 0xFFFF0000) != 0xFFFF0000) {
              n2 = ((n >> 16) & 0xFFFF);
          }
          else {
              n2 = parcel.readInt();
          }
          return n2;
      }

      /**
       * Mixes n and n2 with multiplier n3 through two multiply and xor-shift-by-47 rounds. Every
       * 64-bit overflow wraps, as Java long arithmetic does.
       */
      public static long hashCombine(long n, final long n2, final long n3) {
          final long n4 = (n2 ^ n) * n3;
          final long n5 = (n2 ^ n4 ^ n4 >>> 47) * n3;
          return (n5 ^ n5 >>> 47) * n3;
      }

      /**
       * Used by hash64 for inputs longer than 64 bytes. It walks 64-byte blocks from offset n with
       * two 2-long states, array2 and array3, updated by weakHash. n4 is where the full blocks
       * preceding the final one end. The loop tests its exit only after a block, when n equals n4,
       * so the length must exceed 64, as hash64 ensures. For length 100, n4 is 64 and the final
       * block starts at 36, covering bytes 36 to 99. That final block overlaps the block already
       * hashed rather than padding the tail.
       */
      public static long hashBytes(final byte[] array, int n, final int n2) {
          final long[] array2 = new long[2];
          final long[] array3 = new long[2];
          // The running state is seeded from the first eight bytes, read little-endian.
          long n3 = 95310865018149119L + readLongLittleEndian(array, 0);
          final int n4 = ((n2 - 1) / 64 << 6) + 0;
          // Start of the last 64-byte block.
          final int i = (n2 - 1 & 0x3F) + n4 - 63;
          long n6 = 2480279821605975764L;
          long n7 = 1390051526045402406L;
          while (true) {
              final long n9 = Long.rotateRight(n3 + n6 + array2[0] + readLongLittleEndian(array, n + 8), 37) * -5435081209227447693L;
              final long n10 = Long.rotateRight(n6 + array2[1] + readLongLittleEndian(array, n + 48), 42) * -5435081209227447693L;
              final long n8 = n9 ^ array3[1];
              n6 = n10 + (array2[0] + readLongLittleEndian(array, n + 40));
              n3 = Long.rotateRight(n7 + array3[0], 33) * -5435081209227447693L;
              // The block's first 32 bytes feed array2 and its last 32 bytes feed array3, so each
              // round reads all 64 bytes of the block.
              weakHash(array, n, array2[1] * -5435081209227447693L, array3[0] + n8, array2);
              weakHash(array, n + 32, n3 + array3[1], n6 + readLongLittleEndian(array, n + 16), array3);
              n += 64;
              if (n == n4) {
                  // The final multiplier takes the low byte of n8, so the closing mix depends on
                  // the data and not only on constants.
                  final long n12 = -5435081209227447693L + ((0xFFL & n8) << 1);
                  // Adds the tail length modulo 64 into the state before the final block is mixed.
                  // For length 100 that adds 35.
                  array3[0] += (long)(n2 - 1 & 0x3F);
                  array2[0] += array3[0];
                  array3[0] += array2[0];
                  final long n13 = Long.rotateRight(n3 + n6 + array2[0] + readLongLittleEndian(array, i + 8), 37) * n12;
                  final long n14 = Long.rotateRight(array2[1] + n6 + readLongLittleEndian(array, i + 48), 42) * n12;
                  final long n15 = n13 ^ array3[1] * 9L;
                  final long n16 = n14 + (array2[0] * 9L + readLongLittleEndian(array, i + 40));
                  final long n17 = Long.rotateRight(array3[0] + n8, 33) * n12;
                  weakHash(array, i, array2[1] * n12, n15 + array3[0], array2);
                  weakHash(array, i + 32, n17 + array3[1], n16 + readLongLittleEndian(array, i + 16), array3);
                  return hashCombine(hashCombine(array2[0], array3[0], n12) + (n16 >>> 47 ^ n16) * -4348849565147123417L + n15, hashCombine(array2[1], array3[1], n12) + n17, n12);
              }
              // Carries this round's n8 into the next round, where it feeds the new n3.
              n7 = n8;
          }
      }

      /**
       * Uses the same size-prefixed read as the other read methods: size 0 gives null, and after
       * the creator runs, the position is moved to the recorded end of the field.
       */
      public static <T extends Parcelable> T readParcelable(final Parcel parcel, final int n, final Parcelable.Creator<T> creator) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final T t = (T)creator.createFromParcel(parcel);
          parcel.setDataPosition(dataPosition + headerSize);
          return t;
      }

      /**
       * Throws unless the caller runs on the handler's own looper thread.
       */
      public static void enforceHandlerThread(final Handler handler) {
          if (Looper.myLooper() != handler.getLooper()) {
              throw new IllegalStateException("Must be called on the handler thread");
          }
      }

      /**
       * Reads the field's size from its header and requires it to equal i. A mismatch reports both
       * values, for example "Expected size 4 got 8 (0x8)". On success the parcel sits at the start
       * of the payload.
       */
      public static void enforceExpectedSize(final Parcel parcel, final int n, final int i) {
          final int headerSize = readHeaderSize(parcel, n);
          if (headerSize != i) {
              final String hexString = Integer.toHexString(headerSize);
              final StringBuilder sb = new StringBuilder(46 + String.valueOf(hexString).length());
              sb.append("Expected size ");
              sb.append(i);
              sb.append(" got ");
              sb.append(headerSize);
              sb.append(" (0x");
              sb.append(hexString);
              sb.append(")");
              throw new ParseException(sb.toString(), parcel);
          }
      }

      /**
       * Fixed-size fields use the short header form, with the size of 8 packed in the high 16
       * bits, so no size needs patching afterwards.
       */
      public static void writeLong(final Parcel parcel, final int n, final long n2) {
          writeHeaderWithSize(parcel, n, 8);
          parcel.writeLong(n2);
      }

      /**
       * A null bundle writes nothing, not even a header, so a reader sees the field as absent
       * rather than empty.
       */
      public static void writeBundle(final Parcel parcel, final int n, final Bundle bundle, final boolean b) {
          if (bundle != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeBundle(bundle);
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * The payload is written between beginHeader and writeSizeAt, so its size is measured after
       * writeToParcel instead of being computed in advance.
       */
      public static void writeParcelable(final Parcel parcel, final int n, final Parcelable parcelable, final int n2, final boolean b) {
          if (parcelable != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcelable.writeToParcel(parcel, n2);
              writeSizeAt(parcel, beginHeader);
          }
      }

      public static void writeString(final Parcel parcel, final int n, final String s, final boolean b) {
          if (s != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeString(s);
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * Stored as a 4-byte int, 1 or 0; readBoolean treats any nonzero value as true.
       */
      public static void writeBoolean(final Parcel parcel, final int n, final boolean b) {
          writeHeaderWithSize(parcel, n, 4);
          parcel.writeInt(b ? 1 : 0);
      }

      public static void writeByteArray(final Parcel parcel, final int n, final byte[] array, final boolean b) {
          if (array != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeByteArray(array);
              writeSizeAt(parcel, beginHeader);
          }
      }

      public static void writeIntArray(final Parcel parcel, final int n, final int[] array, final boolean b) {
          if (array != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeIntArray(array);
              writeSizeAt(parcel, beginHeader);
          }
      }

      public static void writeStringArray(final Parcel parcel, final int n, final String[] array, final boolean b) {
          if (array != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeStringArray(array);
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * Writes a length-prefixed payload. A placeholder int 1 goes first, then the payload, then
       * the placeholder is overwritten with the payload's byte count, for example 24. In the array
       * and list writers, an int 0 in that slot stands for a null element.
       */
      public static <T extends Parcelable> void writeEmbeddedParcelable(final Parcel parcel, final T t, final int n) {
          final int dataPosition = parcel.dataPosition();
          parcel.writeInt(1);
          final int dataPosition2 = parcel.dataPosition();
          t.writeToParcel(parcel, n);
          final int dataPosition3 = parcel.dataPosition();
          parcel.setDataPosition(dataPosition);
          parcel.writeInt(dataPosition3 - dataPosition2);
          parcel.setDataPosition(dataPosition3);
      }

      /**
       * Recursively prints o as text into sb2, with sb as the current indent prefix. A bro object
       * prints as "name <", then its fields indented two more spaces, then ">". It lists public
       * non-static fields, except cachedSize and names starting or ending with an underscore.
       * After those come getter values for every setX method whose hasX returns true. Arrays other
       * than byte[] print one entry per element under the field's name. Any other non-null value
       * prints as "name: value" on its own line, and null values print nothing.
       */
      public static void appendFieldValue(final String s, final Object o, final StringBuffer sb, final StringBuffer sb2) throws IllegalAccessException, InvocationTargetException {
          if (o == null) {
              return;
          }
          if (o instanceof bro) {
              // The indent length is saved here so that it can be restored after the nested fields
              // are printed.
              final int length = sb.length();
              if (s != null) {
                  sb2.append(sb).append(toSnakeCase(s)).append(" <\n");
                  sb.append("  ");
              }
              final Class<?> class1 = o.getClass();
              final Field[] fields = class1.getFields();
              for (int length2 = fields.length, i = 0; i < length2; ++i) {
                  final Field field = fields[i];
                  final int modifiers = field.getModifiers();
                  final String name = field.getName();
                  // 0x1 and 0x8 are the java.lang.reflect.Modifier bits for public and static.
                  if (!"cachedSize".equals(name) && (modifiers & 0x1) == 0x1 && (modifiers & 0x8) != 0x8 && !name.startsWith("_") && !name.endsWith("_")) {
                      final Class<?> type = field.getType();
                      final Object value = field.get(o);
                      // byte[] is left out of element-wise expansion so that it prints as one
                      // escaped string through appendEscapedBytes.
                      if (type.isArray() && type.getComponentType() != Byte.TYPE) {
                          int length3;
                          if (value == null) {
                              length3 = 0;
                          }
                          else {
                              length3 = Array.getLength(value);
                          }
                          for (int j = 0; j < length3; ++j) {
                              appendFieldValue(name, Array.get(value, j), sb, sb2);
                          }
                      }
                      else {
                          appendFieldValue(name, value, sb, sb2);
                      }
                  }
              }
              // getMethods includes inherited public methods, so setters declared in superclasses
              // are covered too.
              final Method[] methods = class1.getMethods();
              for (final Method method : methods) {
                  final String name2 = method.getName();
                  if (name2.startsWith("set")) {
                      final String substring = name2.substring(3);
                      Method method2;
                      try {
                          final StringBuilder sb3 = new StringBuilder(3 + String.valueOf(substring).length());
                          sb3.append("has");
                          sb3.append(substring);
                          method2 = class1.getMethod(sb3.toString(), (Class<?>[])new Class[0]);
                      }
                      catch (NoSuchMethodException ex) {
                          continue;
                      }
                      // hasX must return a boolean; it is unboxed here, and a false result skips
                      // the getter.
                      if (!(boolean)method2.invoke(o, new Object[0])) {
                          continue;
                      }
                      Method method3;
                      try {
                          final StringBuilder sb4 = new StringBuilder(3 + String.valueOf(substring).length());
                          sb4.append("get");
                          sb4.append(substring);
                          method3 = class1.getMethod(sb4.toString(), (Class<?>[])new Class[0]);
                      }
                      catch (NoSuchMethodException ex2) {
                          continue;
                      }
                      appendFieldValue(substring, method3.invoke(o, new Object[0]), sb, sb2);
                  }
              }
              // At the top level, where s is null, no brackets are written and the indent is not
              // changed.
              if (s != null) {
                  sb.setLength(length);
                  sb2.append(sb).append(">\n");
              }
          }
          else {
              final String snakeCase = toSnakeCase(s);
              sb2.append(sb).append(snakeCase).append(": ");
              if (o instanceof String) {
                  String substring2 = (String)o;
                  // Strings starting with "http" are never shortened. Any other string longer than
                  // 200 chars keeps its first 200 and gains "[...]"; a 250-char value prints as
                  // 200 chars plus the marker.
                  if (!substring2.startsWith("http") && substring2.length() > 200) {
                      substring2 = String.valueOf(substring2.substring(0, 200)).concat("[...]");
                  }
                  sb2.append("\"").append(escapeString(substring2)).append("\"");
              }
              else if (o instanceof byte[]) {
                  appendEscapedBytes((byte[])o, sb2);
              }
              else {
                  sb2.append(o);
              }
              sb2.append("\n");
          }
      }

      /**
       * The message is built with String.valueOf, so a null message becomes the text "null".
       */
      public static void checkState(final boolean b, final Object o) {
          if (!b) {
              throw new IllegalStateException(String.valueOf(o));
          }
      }

      /**
       * Reads four little-endian longs from n to n+31, mixes them with n2 and n3, and writes two
       * results into array2[0] and array2[1]. The array must hold at least n + 32 bytes.
       */
      public static void weakHash(final byte[] array, final int n, final long n2, final long n3, final long[] array2) {
          final long littleEndian = readLongLittleEndian(array, n);
          final long littleEndian2 = readLongLittleEndian(array, n + 8);
          final long littleEndian3 = readLongLittleEndian(array, n + 16);
          final long littleEndian4 = readLongLittleEndian(array, n + 24);
          final long n4 = littleEndian + n2;
          final long rotateRight = Long.rotateRight(n3 + n4 + littleEndian4, 21);
          final long n6 = littleEndian2 + n4 + littleEndian3;
          final long n5 = Long.rotateRight(n6, 44) + rotateRight;
          array2[0] = n6 + littleEndian4;
          array2[1] = n4 + n5;
      }

      /**
       * A null array prints as an empty quoted string. Backslash and double quote are escaped with
       * a backslash, and bytes 32 to 126 print as themselves. Every other byte becomes a
       * three-digit octal escape, so 0x0A prints as \012.
       */
      public static void appendEscapedBytes(final byte[] array, final StringBuffer sb) {
          if (array == null) {
              sb.append("\"\"");
              return;
          }
          sb.append('\"');
          for (int i = 0; i < array.length; ++i) {
              final int n = 0xFF & array[i];
              if (n == 92 || n == 34) {
                  sb.append('\\').append((char)n);
              }
              else if (n >= 32 && n < 127) {
                  sb.append((char)n);
              }
              else {
                  sb.append(String.format("\\%03o", n));
              }
          }
          sb.append('\"');
      }

      /**
       * i is the size that was read and j the size expected; the message reports i in both decimal
       * and hex.
       */
      public static void checkSizeMatches(final Parcel parcel, final int i, final int j) {
          if (i != j) {
              final String hexString = Integer.toHexString(i);
              final StringBuilder sb = new StringBuilder(46 + String.valueOf(hexString).length());
              sb.append("Expected size ");
              sb.append(j);
              sb.append(" got ");
              sb.append(i);
              sb.append(" (0x");
              sb.append(hexString);
              sb.append(")");
              throw new ParseException(sb.toString(), parcel);
          }
      }

      public static void writeStrongBinder(final Parcel parcel, final int n, final IBinder binder) {
          if (binder != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeStrongBinder(binder);
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * Boxed writers write nothing for null, and the matching boxed readers return null when the
       * size is 0.
       */
      public static void writeBooleanObject(final Parcel parcel, final int n, final Boolean b) {
          if (b != null) {
              writeHeaderWithSize(parcel, n, 4);
              parcel.writeInt(b ? 1 : 0);
          }
      }

      public static void writeIntegerObject(final Parcel parcel, final int n, final Integer n2) {
          if (n2 != null) {
              writeHeaderWithSize(parcel, n, 4);
              parcel.writeInt(n2);
          }
      }

      public static void writeLongObject(final Parcel parcel, final int n, final Long n2) {
          if (n2 != null) {
              writeHeaderWithSize(parcel, n, 8);
              parcel.writeLong(n2);
          }
      }

      /**
       * Layout inside one long-form header: the element count, then each element as either int 0
       * for null or a length-prefixed payload from writeEmbeddedParcelable. n2 is passed through
       * as the writeToParcel flags.
       */
      public static void writeParcelableArray(final Parcel parcel, final int n, final Parcelable[] array, final int n2) {
          if (array != null) {
              final int beginHeader = beginHeader(parcel, n);
              final int length = array.length;
              parcel.writeInt(length);
              for (int j = 0; j < length; ++j) {
                  final Parcelable parcelable = array[j];
                  if (parcelable == null) {
                      parcel.writeInt(0);
                  }
                  else {
                      writeEmbeddedParcelable(parcel, parcelable, n2);
                  }
              }
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * The count is written first so that readByteArrayArray knows how many arrays to create.
       */
      public static void writeByteArrayArray(final Parcel parcel, final int n, final byte[][] array) {
          if (array != null) {
              final int beginHeader = beginHeader(parcel, n);
              final int length = array.length;
              parcel.writeInt(length);
              for (int j = 0; j < length; ++j) {
                  parcel.writeByteArray(array[j]);
              }
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * Returns null for a null or empty array or for n outside 1 to array.length. Otherwise it
       * prints 16 bytes per line, with " -" after the eighth. Each line starts with its offset in
       * four hex digits, or eight when n is 65536 or more. For n = 20 the first line starts
       * "0000:" and holds 16 bytes, and the second starts "0010:" and holds 4.
       */
      public static String hexDump(final byte[] array, final int n) {
          if (array == null || array.length == 0 || n <= 0 || n > array.length) {
              return null;
          }
          // Only an initial capacity hint: 57 chars for each started 16-byte line, so 20 bytes
          // reserve 114.
          final int n2 = 57 * ((n + 16 - 1) / 16);
          final StringBuilder sb = new StringBuilder(n2);
          int offset = 0;
          int remaining = n;
          int column = 0;
          while (remaining > 0) {
              if (column == 0) {
                  if (n < 65536) {
                      sb.append(String.format("%04X:", offset));
                  }
                  else {
                      sb.append(String.format("%08X:", offset));
                  }
              }
              else if (column == 8) {
                  sb.append(" -");
              }
              sb.append(String.format(" %02X", 0xFF & array[offset]));
              --remaining;
              ++column;
              if (column == 16 || remaining == 0) {
                  sb.append('\n');
                  column = 0;
              }
              ++offset;
          }
          return sb.toString();
      }

      /**
       * Checked once per process: true only from API 20 on when the device reports the watch
       * feature. Later calls return the stored value.
       */
      @TargetApi(20)
      public static boolean isWatchCached(final Context context) {
          if (TargetAppLoader.TargetAppPredicate.isWatch == null) {
              TargetAppLoader.TargetAppPredicate.isWatch = (isAtLeastKitKatWatch() && context.getPackageManager().hasSystemFeature("android.hardware.type.watch"));
          }
          return TargetAppLoader.TargetAppPredicate.isWatch;
      }

      /**
       * True for a watch that is either below API 24 or has the cn.google feature. For example, an
       * API 24 watch without that feature gives false.
       */
      @TargetApi(24)
      public static boolean isWearDevice(final Context context) {
          return (!isAtLeastN() || isChinaDeviceCached(context)) && isWatchCached(context);
      }

      @TargetApi(21)
      public static boolean isChinaDeviceCached(final Context context) {
          if (TargetAppLoader.TargetAppPredicate.isChinaDevice == null) {
              TargetAppLoader.TargetAppPredicate.isChinaDevice = (isAtLeastLollipop() && context.getPackageManager().hasSystemFeature("cn.google"));
          }
          return TargetAppLoader.TargetAppPredicate.isChinaDevice;
      }

      /**
       * Either the iot or the embedded hardware feature is enough; the result is computed once and
       * then reused.
       */
      public static boolean isIotDeviceCached(final Context context) {
          if (TargetAppLoader.TargetAppPredicate.isIotDevice == null) {
              TargetAppLoader.TargetAppPredicate.isIotDevice = (context.getPackageManager().hasSystemFeature("android.hardware.type.iot") || context.getPackageManager().hasSystemFeature("android.hardware.type.embedded"));
          }
          return TargetAppLoader.TargetAppPredicate.isIotDevice;
      }

      /**
       * NoClassDefFoundError is caught so that an app without the measurement classes at runtime
       * gets null instead of a crash.
       */
      public static AppMeasurement getAppMeasurement(final Context context) {
          AppMeasurement instance;
          try {
              instance = AppMeasurement.getInstance(context);
          }
          catch (NoClassDefFoundError noClassDefFoundError) {
              instance = null;
          }
          return instance;
      }

      /**
       * Returns null when measurement is not available, when the property map is null, or when
       * getUserProperties throws NullPointerException. Entries with null values are skipped, and
       * other values are stored via toString.
       */
      public static List<zzbgw> getUserProperties(final Context context) {
          final AppMeasurement appMeasurement = getAppMeasurement(context);
          List<zzbgw> list = null;
          if (appMeasurement != null) {
              Map<String, Object> map = null;
              try {
                  map = appMeasurement.getUserProperties(false);
              }
              catch (NullPointerException ex) {}
              if (map != null) {
                  list = new ArrayList<zzbgw>();
                  for (final Map.Entry<String, Object> entry : map.entrySet()) {
                      if (entry.getValue() != null) {
                          list.add(new zzbgw(entry.getKey(), entry.getValue().toString()));
                      }
                  }
              }
          }
          return list;
      }

      public static void checkStateNoMessage(final boolean b) {
          if (!b) {
              throw new IllegalStateException();
          }
      }

      public static void checkArgumentNoMessage(final boolean b) {
          if (!b) {
              throw new IllegalArgumentException();
          }
      }

      public static <T> T requireNonNullMessage(final T t, final Object o) {
          if (t == null) {
              throw new NullPointerException(String.valueOf(o));
          }
          return t;
      }

      /**
       * The previous thread policy is restored in finally, so the lax policy never outlives the
       * callable, even when it throws.
       */
      public static <T> T runWithLaxStrictMode(final Callable<T> callable) throws Exception {
          final StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
          try {
              StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
              return callable.call();
          }
          finally {
              StrictMode.setThreadPolicy(threadPolicy);
          }
      }

      /**
       * n is only a capacity hint, kept at no less than 1; the list always starts with exactly one
       * element, t.
       */
      public static <T> List<T> createListWithItem(final int n, final T t) {
          final List<T> list = new ArrayList<T>(Math.max(n, 1));
          list.add(t);
          return list;
      }

      /**
       * readHeaderSize runs before dataPosition is read, so for a long-form header the start
       * already lies past the size int. The jump then lands exactly at the end of the payload.
       */
      public static void skipToEnd(final Parcel parcel, final int n) {
          parcel.setDataPosition(readHeaderSize(parcel, n) + parcel.dataPosition());
      }

      /**
       * Sizes below 65535 are packed into the high 16 bits, so id 2 with size 4 gives 0x00040002.
       * Larger sizes use the long form, because a high half of 0xFFFF would be read back as the
       * long-form marker and not as a size.
       */
      public static void writeHeaderWithSize(final Parcel parcel, final int n, final int n2) {
          if (n2 >= 65535) {
              parcel.writeInt(n | 0xFFFF0000);
              parcel.writeInt(n2);
              return;
          }
          parcel.writeInt(n | n2 << 16);
      }

      public static void writeStringList(final Parcel parcel, final int n, final List<String> list, final boolean b) {
          if (list != null) {
              final int beginHeader = beginHeader(parcel, n);
              parcel.writeStringList(list);
              writeSizeAt(parcel, beginHeader);
          }
      }

      public static void checkArgument(final boolean b, final Object o) {
          if (!b) {
              throw new IllegalArgumentException(String.valueOf(o));
          }
      }

      /**
       * The message is formatted only on failure, so passing arguments costs nothing when the
       * check passes.
       */
      public static void checkArgumentFormat(final boolean b, final String format, final Object... args) {
          if (!b) {
              throw new IllegalArgumentException(String.format(format, args));
          }
      }

      public static <T> T[] readTypedArray(final Parcel parcel, final int n, final Parcelable.Creator<T> creator) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final T[] typedArray = (T[])parcel.createTypedArray((Parcelable.Creator)creator);
          parcel.setDataPosition(dataPosition + headerSize);
          return typedArray;
      }

      /**
       * Synchronized on the class so that concurrent callers do not race on creation. The second
       * exists() check accepts a directory made by someone else after mkdirs failed. Returns null
       * only when the directory is still missing.
       */
      public static synchronized File createDirIfMissing(final File file) {
          if (!file.exists() && !file.mkdirs() && !file.exists()) {
              Log.w("SupportV4Utils", "Unable to create no-backup dir " + file.getPath());
              return null;
          }
          return file;
      }

      public static <T> ArrayList<T> readTypedList(final Parcel parcel, final int n, final Parcelable.Creator<T> creator) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final ArrayList<T> typedArrayList = parcel.createTypedArrayList((Parcelable.Creator)creator);
          parcel.setDataPosition(dataPosition + headerSize);
          return typedArrayList;
      }

      public static void writeInt(final Parcel parcel, final int n, final int n2) {
          writeHeaderWithSize(parcel, n, 4);
          parcel.writeInt(n2);
      }

      public static <T extends Parcelable> void writeParcelableList(final Parcel parcel, final int n, final List<T> list, final boolean b) {
          if (list != null) {
              final int beginHeader = beginHeader(parcel, n);
              final int size = list.size();
              parcel.writeInt(size);
              for (int j = 0; j < size; ++j) {
                  final Parcelable parcelable = list.get(j);
                  if (parcelable == null) {
                      parcel.writeInt(0);
                  }
                  else {
                      writeEmbeddedParcelable(parcel, parcelable, 0);
                  }
              }
              writeSizeAt(parcel, beginHeader);
          }
      }

      /**
       * Requires a size of exactly 4 and treats any nonzero int as true.
       */
      public static boolean readBoolean(final Parcel parcel, final int n) {
          enforceExpectedSize(parcel, n, 4);
          return parcel.readInt() != 0;
      }

      /**
       * Rejects both null and "" with the same message.
       */
      public static String checkNonEmpty(final String s) {
          if (TextUtils.isEmpty((CharSequence)s)) {
              throw new IllegalArgumentException("Given String is empty or null");
          }
          return s;
      }

      public static void checkNotMainThread(final String s) {
          if (isMainThread()) {
              throw new IllegalStateException(s);
          }
      }

      public static String escapeString(final String s) {
          final int length = s.length();
          final StringBuilder sb = new StringBuilder(length);
          for (int i = 0; i < length; ++i) {
              final char char1 = s.charAt(i);
              if (char1 < ' ' || char1 > '~' || char1 == '\"' || char1 == '\'') {
                  sb.append(String.format("\\u%04x", (int)char1));
              }
              else {
                  sb.append(char1);
              }
          }
          return sb.toString();
      }

      /**
       * Assembles four bytes, least significant first: bytes 01 02 03 04 give 0x04030201.
       */
      public static int readIntLittleEndian(final byte[] array, final int n) {
          return (array[n] & 0xFF) | (array[n + 1] & 0xFF) << 8 | (array[n + 2] & 0xFF) << 16 | (array[n + 3] & 0xFF) << 24;
      }

      /**
       * A size of 0 means absent and gives null; any other size must be 4.
       */
      public static Boolean readBooleanObject(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          if (headerSize == 0) {
              return null;
          }
          checkSizeMatches(parcel, headerSize, 4);
          return parcel.readInt() != 0;
      }

      /**
       * A null message gives an empty string. Reflection failures come back as "Error printing
       * proto: " plus the exception message instead of being thrown.
       */
      public static <T extends bro> String protoToString(final T t) {
          if (t == null) {
              return "";
          }
          final StringBuffer sb = new StringBuffer();
          try {
              appendFieldValue(null, t, new StringBuffer(), sb);
              return sb.toString();
          }
          catch (IllegalAccessException ex) {
              final String message = ex.getMessage();
              final StringBuilder sb2 = new StringBuilder(23 + String.valueOf(message).length());
              sb2.append("Error printing proto: ");
              sb2.append(message);
              return sb2.toString();
          }
          catch (InvocationTargetException ex2) {
              final String message2 = ex2.getMessage();
              final StringBuilder sb3 = new StringBuilder(23 + String.valueOf(message2).length());
              sb3.append("Error printing proto: ");
              sb3.append(message2);
              return sb3.toString();
          }
      }

      /**
       * Reads the object header and requires the low 16 bits of its int to be 0x4F45, the id
       * beginObjectHeader writes. It returns the end position of the object's fields, which the
       * caller later passes to enforceAtEnd.
       */
      public static int readObjectHeader(final Parcel parcel) {
          final int int1 = parcel.readInt();
          final int headerSize = readHeaderSize(parcel, int1);
          final int dataPosition = parcel.dataPosition();
          if ((0xFFFF & int1) != 0x4F45) {
              final String hexString = Integer.toHexString(int1);
              String s;
              if (hexString.length() != 0) {
                  s = "Expected object header. Got 0x".concat(hexString);
              }
              else {
                  s = new String("Expected object header. Got 0x");
              }
              throw new ParseException(s, parcel);
          }
          final int n = dataPosition + headerSize;
          // end < start catches a size so large, or negative, that the addition wraps. end >
          // dataSize catches a size that runs past the written data.
          if (n < dataPosition || n > parcel.dataSize()) {
              final StringBuilder sb = new StringBuilder(54);
              sb.append("Size read is invalid start=");
              sb.append(dataPosition);
              sb.append(" end=");
              sb.append(n);
              throw new ParseException(sb.toString(), parcel);
          }
          return n;
      }

      /**
       * wrap with offset n and length 8 places the buffer at n, so getLong reads exactly bytes n
       * to n+7. Fewer than 8 bytes remaining from n throws IndexOutOfBoundsException.
       */
      public static long readLongLittleEndian(final byte[] array, final int n) {
          final ByteBuffer wrap = ByteBuffer.wrap(array, n, 8);
          wrap.order(ByteOrder.LITTLE_ENDIAN);
          return wrap.getLong();
      }

      /**
       * Writes id 20293, which is 0x4F45, the value readObjectHeader checks. The returned position
       * must later go to closeHeader so that the object's size gets filled in.
       */
      public static int beginObjectHeader(final Parcel parcel) {
          return beginHeader(parcel, 20293);
      }

      /**
       * Picks a mixing path by length: 0, 1 to 3, 4 to 7, 8 to 16, 17 to 32 and 33 to 64 bytes
       * each have their own path, and longer inputs go to hashBytes. Each path reads from both
       * ends of the array, so every byte can affect the result without a loop.
       */
      public static long hash64(final byte[] array) {
          final long n = -7286425919675154353L;
          final int length = array.length;
          if (length < 0 || length > array.length) {
              throw new IndexOutOfBoundsException(new StringBuilder(67).append("Out of bound index with offput: 0 and length: ").append(length).toString());
          }
          long result;
          if (length <= 32) {
              if (length <= 16) {
                  if (length >= 8) {
                      // Reads the first and last eight bytes; for lengths under 16 these reads
                      // overlap, and for exactly 8 they are the same bytes.
                      final long n2 = n + (length << 1);
                      final long n3 = n + readLongLittleEndian(array, 0);
                      final long littleEndian = readLongLittleEndian(array, length - 8);
                      result = hashCombine(Long.rotateRight(littleEndian, 37) * n2 + n3, (Long.rotateRight(n3, 25) + littleEndian) * n2, n2);
                  }
                  else if (length >= 4) {
                      // The two 4-byte reads overlap for lengths under 8; for length 5 they cover
                      // bytes 0 to 3 and 1 to 4.
                      result = hashCombine(((readIntLittleEndian(array, 0) & 0xFFFFFFFFL) << 3) + length, readIntLittleEndian(array, length - 4) & 0xFFFFFFFFL, n + (length << 1));
                  }
                  else if (length > 0) {
                      // Uses the first, middle and last bytes; for length 3 these are indices 0, 1
                      // and 2, and for length 1 all three are index 0.
                      final byte b = array[0];
                      final byte b2 = array[(length >> 1) + 0];
                      final long n4 = (((array[length - 1 + 0] & 0xFF) << 2) + length) * -4348849565147123417L ^ ((b & 0xFF) + ((b2 & 0xFF) << 8)) * n;
                      result = (n4 ^ n4 >>> 47) * n;
                  }
                  else {
                      // An empty array returns the seed constant unchanged.
                      result = n;
                  }
              }
              else {
                  // Reads the first 16 and last 16 bytes, which overlap when the length is under
                  // 32.
                  final long n5 = n + (length << 1);
                  final long n6 = -5435081209227447693L * readLongLittleEndian(array, 0);
                  final long littleEndian = readLongLittleEndian(array, 8);
                  final long n7 = readLongLittleEndian(array, length - 8) * n5;
                  result = hashCombine(readLongLittleEndian(array, length - 16) * n + (Long.rotateRight(n6 + littleEndian, 43) + Long.rotateRight(n7, 30)), n6 + Long.rotateRight(n + littleEndian, 18) + n7, n5);
              }
          }
          else if (length <= 64) {
              // Reads the first 32 and last 32 bytes as eight longs, which overlap when the length
              // is under 64.
              final long n9 = n + (length << 1);
              final long n10 = readLongLittleEndian(array, 0) * n;
              final long littleEndian3 = readLongLittleEndian(array, 8);
              final long n11 = readLongLittleEndian(array, length - 8) * n9;
              final long n13 = readLongLittleEndian(array, length - 16) * n + (Long.rotateRight(n10 + littleEndian3, 43) + Long.rotateRight(n11, 30));
              final long hashCombine = hashCombine(n13, Long.rotateRight(littleEndian3 + n, 18) + n10 + n11, n9);
              final long n14 = readLongLittleEndian(array, 16) * n9;
              final long littleEndian6 = readLongLittleEndian(array, 24);
              final long n15 = (n13 + readLongLittleEndian(array, length - 32)) * n9;
              result = hashCombine((readLongLittleEndian(array, length - 24) + hashCombine) * n9 + (Long.rotateRight(n14 + littleEndian6, 43) + Long.rotateRight(n15, 30)), Long.rotateRight(littleEndian6 + n10, 18) + n14 + n15, n9);
          }
          else {
              result = hashBytes(array, 0, length);
          }
          return result;
      }

      /**
       * The size must be exactly 4, otherwise ParseException is thrown before any payload is read.
       */
      public static int readInt(final Parcel parcel, final int n) {
          enforceExpectedSize(parcel, n, 4);
          return parcel.readInt();
      }

      public static Integer readIntegerObject(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          if (headerSize == 0) {
              return null;
          }
          checkSizeMatches(parcel, headerSize, 4);
          return parcel.readInt();
      }

      public static long readLong(final Parcel parcel, final int n) {
          enforceExpectedSize(parcel, n, 8);
          return parcel.readLong();
      }

      public static String checkNonEmptyMessage(final String s, final Object o) {
          if (TextUtils.isEmpty((CharSequence)s)) {
              throw new IllegalArgumentException(String.valueOf(o));
          }
          return s;
      }

      public static Long readLongObject(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          if (headerSize == 0) {
              return null;
          }
          checkSizeMatches(parcel, headerSize, 8);
          return parcel.readLong();
      }

      /**
       * The first character is lowercased with no underscore, and each later uppercase character
       * becomes an underscore plus its lowercase form. "fooBarURL" becomes "foo_bar_u_r_l".
       */
      public static String toSnakeCase(final String s) {
          final StringBuffer sb = new StringBuffer();
          for (int i = 0; i < s.length(); ++i) {
              final char char1 = s.charAt(i);
              if (i == 0) {
                  sb.append(Character.toLowerCase(char1));
              }
              else if (Character.isUpperCase(char1)) {
                  sb.append('_').append(Character.toLowerCase(char1));
              }
              else {
                  sb.append(char1);
              }
          }
          return sb.toString();
      }

      /**
       * Size 0 gives null; otherwise the position is set to the field's recorded end after the
       * string is read.
       */
      public static String readString(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final String string = parcel.readString();
          parcel.setDataPosition(dataPosition + headerSize);
          return string;
      }

      /**
       * Runs the zzad task on the UI thread and blocks until it finishes; called from the UI
       * thread, runOnUiThread runs it immediately. Interruption or a failure inside the task is
       * logged and gives null.
       */
      public static Bitmap takeScreenshotOnUiThread(final Activity activity) {
          final FutureTask futureTask = new FutureTask(new zzad(activity));
          activity.runOnUiThread(futureTask);
          try {
              return (Bitmap)futureTask.get();
          }
          catch (InterruptedException | ExecutionException ex) {
              Log.w("gH_Utils", "Taking screenshot failed!");
              return null;
          }
      }

      public static IBinder readStrongBinder(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final IBinder strongBinder = parcel.readStrongBinder();
          parcel.setDataPosition(dataPosition + headerSize);
          return strongBinder;
      }

      /**
       * Draws the whole root view into an RGB_565 bitmap, then crops from a top offset down. The
       * offset is the status bar height, or 0 if that resource is missing, plus the content view's
       * top. The crop height is the smaller of the space left and the content height. For example,
       * height 1920 with offset 72 crops from y 72 and at most 1848 rows. No content view, an
       * offset at or past the root height, or any exception gives null.
       */
      public static Bitmap captureActivityScreenshot(final Activity activity) {
          try {
              final View rootView = activity.getWindow().getDecorView().getRootView();
              final View viewById = rootView.findViewById(android.R.id.content);
              if (viewById != null) {
                  final int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                  int n = 0;
                  if (identifier != 0) {
                      n = activity.getResources().getDimensionPixelSize(identifier);
                  }
                  final int n2 = n + viewById.getTop();
                  if (n2 < rootView.getHeight()) {
                      final Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
                      rootView.draw(new Canvas(bitmap));
                      return Bitmap.createBitmap(bitmap, 0, n2, bitmap.getWidth(), Math.min(bitmap.getHeight() - n2, viewById.getHeight()));
                  }
              }
          }
          catch (Exception ex) {
              Log.w("gH_Utils", "Get screenshot failed!", ex);
          }
          return null;
      }

      public static Bundle readBundle(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final Bundle bundle = parcel.readBundle();
          parcel.setDataPosition(dataPosition + headerSize);
          return bundle;
      }

      /**
       * Looks up a view with id "action_bar" in the app's own package and returns the text of its
       * first TextView child. When the id, the view or such a child is missing, it falls back to
       * the activity title.
       */
      public static String getActionBarTitle(final Activity activity) {
          final String s = activity.getTitle().toString();
          final int identifier = activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName());
          if (identifier == 0) {
              return s;
          }
          final ViewGroup viewGroup = (ViewGroup)activity.findViewById(identifier);
          if (viewGroup == null) {
              return s;
          }
          for (int i = 0; i < viewGroup.getChildCount(); ++i) {
              final View child = viewGroup.getChildAt(i);
              if (child instanceof TextView) {
                  return ((TextView)child).getText().toString();
              }
          }
          return s;
      }

      public static byte[] readByteArray(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final byte[] byteArray = parcel.createByteArray();
          parcel.setDataPosition(dataPosition + headerSize);
          return byteArray;
      }

      public static boolean alwaysSupported() {
          return true;
      }

      public static boolean alwaysSupportedLegacy() {
          return true;
      }

      public static boolean isAtLeastKitKatWatch() {
          return Build.VERSION.SDK_INT >= 20;
      }

      public static boolean isAtLeastLollipop() {
          return Build.VERSION.SDK_INT >= 21;
      }

      public static boolean isAtLeastMarshmallow() {
          return Build.VERSION.SDK_INT >= 23;
      }

      public static Bitmap captureScreenshot(final Activity activity) {
          return captureActivityScreenshot(activity);
      }

      /**
       * The payload holds the array count followed by each byte array, matching
       * writeByteArrayArray; size 0 gives null.
       */
      public static byte[][] readByteArrayArray(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final int int1 = parcel.readInt();
          final byte[][] array = new byte[int1][];
          for (int i = 0; i < int1; ++i) {
              array[i] = parcel.createByteArray();
          }
          parcel.setDataPosition(dataPosition + headerSize);
          return array;
      }

      public static int[] readIntArray(final Parcel parcel, final int n) {
          final int headerSize = readHeaderSize(parcel, n);
          final int dataPosition = parcel.dataPosition();
          if (headerSize == 0) {
              return null;
          }
          final int[] intArray = parcel.createIntArray();
          parcel.setDataPosition(dataPosition + headerSize);
          return intArray;
      }

      /**
       * Unlike requireNonNull, a null here throws IllegalArgumentException rather than
       * NullPointerException, and it returns nothing.
       */
      public static void requireNonNullArgument(final Object o) {
          if (o == null) {
              throw new IllegalArgumentException("null reference");
          }
      }

      public static ToStringHelper wrapObject(final Object o) {
          return new ToStringHelper(o);
      }

      /** Thrown when a SafeParcel cannot be read; the message gives the parcel's position and size. */
      public static class ParseException extends RuntimeException {
          public ParseException(String message, Parcel parcel) {
              super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
          }
      }
  }
}
