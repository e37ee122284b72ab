/*
 * Tests DownloadsProvider in two ways: a direct query, where no caller passes the check and null
 * comes back, and the provider's by-id query path. The second test reaches that path by calling
 * the provider's private static helpers through reflection on a row written straight into
 * DownloadStore. Renaming either helper, or making it non-static, breaks that test.
 */
package com.google.android.apps.cyclops.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.apps.cyclops.database.DownloadStore;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DownloadsProvider keeps its caller check: here no caller passes it, so a query answers nothing.
 * Behind the check, a query by id runs the provider's own selection and projection steps.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsProviderTest {
  /**
   * "1" is the id that the first row inserted into a fresh store gets, so the second test's single
   * insert is the row it finds.
   */
  private static final Uri ENTRY = Uri.withAppendedPath(DownloadsContract.URI, "1");

  @Test
  public void refusesACallerThatIsNotGoogleSigned() {
    DownloadsProvider provider = Robolectric.setupContentProvider(DownloadsProvider.class);
    assertNull(provider.query(DownloadsContract.URI, null, null, null, null));
  }

  @Test
  public void behindTheCheckAQueryByIdAnswersItsRowInTheKnownColumns() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    DownloadStore downloadStore = new DownloadStore(context);
    downloadStore.insert(
        new DownloadStore.Entry("/sdcard/a.vr.jpg", "key", "https://a/p.jpg", "Ann", "hash"));

    // The steps query takes for downloads/#, after verifyPermission.
    String[] projection =
        (String[]) call("sanitizeProjection", new Object[] {new String[] {"owner_name", "secret"}});
    // The id comes from the URI's last segment, "1", and is added to no existing arguments (null).
    String[] args = (String[]) call("addSelectionArg", null, ENTRY.getLastPathSegment());
    Cursor cursor = downloadStore.query(projection, "_id = ?", args, null);

    // sanitizeProjection dropped "secret", so only the known column is left.
    assertArrayEquals(new String[] {"owner_name"}, cursor.getColumnNames());
    assertTrue(cursor.moveToFirst());
    assertEquals("Ann", cursor.getString(0));
  }

  /**
   * Calls a private static method of DownloadsProvider by name, passing null as the receiver. It
   * takes the first declared method with that name, so overloads are not told apart. A lone
   * String[] argument must be wrapped in an Object[], as the projection call does; otherwise
   * varargs would spread its elements into separate arguments.
   */
  private static Object call(String name, Object... args) throws Exception {
    for (Method method : DownloadsProvider.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        return method.invoke(null, args);
      }
    }
    throw new NoSuchMethodException(name);
  }
}
