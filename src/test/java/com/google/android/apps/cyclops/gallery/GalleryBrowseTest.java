/*
 * Fills the gallery's sources (a test MediaStore provider and the task, sample photo, download,
 * upload and task thumbnail stores held in InstanceMap) and checks what each tab of
 * GalleryParams.PAGES shows. Rows are read straight from GalleryCursorLoader.loadInBackground and
 * labelled by rows(), which tells the sources apart by each store's cursor check. The binding test
 * hands the cursor to a GalleryLoader and asks its adapter for views while a BlockingTask keeps a
 * processing task running at a known progress. The last test loads an empty tab into an inflated
 * page and checks its zero state.
 */
package com.google.android.apps.cyclops.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.geo.lightfield.processing.ProcessingTask;
import com.google.geo.lightfield.processing.ProgressCallback;
import com.google.vr.cyclops.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Browsing the gallery: each tab's loader merges its sources in order, the adapter binds each row
 * with its binder, and an empty tab shows its zero state.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryBrowseTest {
  private static final String DCIM = "/sdcard/DCIM/CardboardCamera/IMG_20160111_145426.vr.jpg";
  private static final String ELSEWHERE = "/sdcard/Other/IMG_20160112_101010.vr.jpg";

  private Context context;
  private String downloadedPath;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // AsyncTask background work runs on the calling thread, so anything it posts back waits only
    // for a main looper idle.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // MediaStore image queries go to the test provider, registered under the real authority.
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    InstanceMap.put(TaskStore.class, new TaskStore(context));
    InstanceMap.put(PhotoStore.class, new PhotoStore(context));
    InstanceMap.put(DownloadStore.class, new DownloadStore(context));
    InstanceMap.put(UploadStore.class, new UploadStore(context));
    InstanceMap.put(TaskThumbnailStore.class, new TaskThumbnailStore(context));
    // The downloads folder as the first page's selection holds it, fixed when GalleryParams loaded.
    String sharedVr = GalleryParams.PAGES[0].selectionArgs[3];
    // selectionArgs[3] is a LIKE pattern; dropping its first character and everything from "/%" on
    // leaves a folder path, so this file sits inside the folder that the pattern matches.
    downloadedPath = sharedVr.substring(1, sharedVr.indexOf("/%")) + "/IMG_1.vr.jpg";
  }

  @Test
  public void eachTabMergesItsSourcesInOrder() {
    addToMediaStore(DCIM);
    addToMediaStore("/sdcard/DCIM/Camera/IMG_1.jpg"); // Not a panorama of this app.
    addToMediaStore(ELSEWHERE);
    addToMediaStore(downloadedPath); // Shown on the second tab, from the download store.
    // The three tasks differ only in their two numbers; the expected rows below show that the
    // first reaches the first tab, the third reaches the second tab, and the one named failed
    // capture appears on neither.
    TaskStore tasks = InstanceMap.get(TaskStore.class);
    tasks.insert("capture", 100, 100, null);
    tasks.insert("failed capture", 100, 200, null);
    tasks.insert("/sdcard/Download/cyclops/IMG_2.vr.jpg", 200, 100, null);
    InstanceMap.get(PhotoStore.class).insert("/data/demo/sample.vr.jpg", 1);
    InstanceMap.get(DownloadStore.class).insert(
        new DownloadStore.Entry(downloadedPath, "key", "", "Owner", "sha1", 1));

    // On the first tab the capture task comes before both panoramas from MediaStore, the camera
    // JPEG is left out, and the downloaded file does not appear even though MediaStore lists it.
    assertEquals(
        Arrays.asList("task capture", "mediastore " + ELSEWHERE, "mediastore " + DCIM),
        rows(new GalleryCursorLoader(context, GalleryParams.PAGES[0]).loadInBackground()));
    // The second tab lists its task, then the PhotoStore sample, then the DownloadStore entry for
    // the downloaded file.
    assertEquals(
        Arrays.asList(
            "task /sdcard/Download/cyclops/IMG_2.vr.jpg",
            "sample /data/demo/sample.vr.jpg",
            "download " + downloadedPath),
        rows(new GalleryCursorLoader(context, GalleryParams.PAGES[1]).loadInBackground()));
  }

  @Test
  public void eachRowIsBoundWithItsBinder() throws Exception {
    String taskName = "/sdcard/Download/cyclops/IMG_2.vr.jpg";
    InstanceMap.get(TaskStore.class).insert(taskName, 200, 100, null);
    // Real JPEG files back the sample and the download so that their thumbnails can be decoded.
    InstanceMap.get(PhotoStore.class).insert(writeJpeg(new File(context.getFilesDir(), "s.jpg")), 1);
    String avatarUrl = "https://example.com/avatar.png";
    // Puts an image for the avatar URL into the thumbnail cache, named by the URL's hashCode in
    // decimal.
    writeJpeg(new File(IOUtil.getThumbnailCacheDir(context), Integer.toString(avatarUrl.hashCode())));
    InstanceMap.get(DownloadStore.class).insert(new DownloadStore.Entry(
        writeJpeg(new File(context.getFilesDir(), "d.jpg")), "key", avatarUrl, "Owner", "sha1", 1));
    // The download task runs: the processing status names it, 42% done.
    CountDownLatch running = new CountDownLatch(1);
    CountDownLatch finish = new CountDownLatch(1);
    ProcessingService.addTask(context, new BlockingTask(taskName, running, finish));
    // Blocks until process() has reported its progress, so the task row is bound while the task is
    // still running at 0.42.
    running.await();

    ListView list = new ListView(context);
    GalleryLoader loader = new GalleryLoader(context, list, GalleryParams.PAGES[1]);
    // onLoadFinished gets a cursor loaded synchronously, so no LoaderManager is involved;
    // positions 0, 1 and 2 follow the tab's order of task, sample, download.
    loader.onLoadFinished(null, new GalleryCursorLoader(context, GalleryParams.PAGES[1]).loadInBackground());
    View task = loader.adapter.getView(0, null, list);
    View sample = loader.adapter.getView(1, null, list);
    View download = loader.adapter.getView(2, null, list);
    // Runs the UI work the binders posted so that the thumbnail checks below see its results; only
    // after that is the task allowed to finish.
    shadowOf(Looper.getMainLooper()).idle();
    finish.countDown();

    GalleryCell taskCell = GalleryCell.fromView(task);
    assertFalse(taskCell.view.isEnabled());
    assertEquals(View.VISIBLE, taskCell.progressBar.getVisibility());
    // The bar shows the reported fraction as a percentage: 0.42 becomes 42.
    assertEquals(42, taskCell.progressBar.getProgress());
    // The sample's thumbnail was made from its file, saved to the thumbnail cache and faded in.
    assertTrue(new File(IOUtil.getThumbnailCacheDir(context), "s.jpg").exists());
    assertTrue(GalleryCell.fromView(sample).fadeIn.bitmap != null);
    assertEquals(View.VISIBLE, GalleryCell.fromView(sample).attribution.getVisibility());
    assertEquals(context.getText(R.string.attribution_sample_photo).toString(),
        text(sample, R.id.gallery_cell_avatar_name_no_avatar));
    assertEquals(View.VISIBLE, GalleryCell.fromView(download).attribution.getVisibility());
    assertEquals("Owner", text(download, R.id.gallery_cell_avatar_name));
  }

  @Test
  public void anEmptyTabShowsItsZeroState() {
    View page = View.inflate(context, R.layout.gallery_page, null);
    GalleryLoader loader =
        new GalleryLoader(context, (ListView) page.findViewById(android.R.id.list), GalleryParams.PAGES[1]);
    // The listener gets the page and the tab's own zero-state icon and message, which are the
    // views and text the assertions below read.
    loader.listener = new GalleryLoader.GalleryLoaderListener(
        page, GalleryParams.PAGES[1].zeroStateIconId, GalleryParams.PAGES[1].zeroStateMsgId);

    // Nothing was stored in any source, so the second tab's cursor is empty.
    loader.onLoadFinished(null, new GalleryCursorLoader(context, GalleryParams.PAGES[1]).loadInBackground());
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(0, loader.adapter.getCount());
    assertEquals(1.0f, page.findViewById(R.id.zero_state_image).getAlpha(), 0.0f);
    assertEquals(1.0f, page.findViewById(R.id.zero_state_text).getAlpha(), 0.0f);
    assertEquals(context.getText(R.string.zero_state_shared_msg).toString(),
        text(page, R.id.zero_state_text));
  }

  /**
   * Only the path and date_modified are set, and every test row gets the same date.
   */
  private void addToMediaStore(String path) {
    ContentValues values = new ContentValues();
    values.put("_data", path);
    values.put("date_modified", 1);
    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  /**
   * Labels each row by the first store whose cursor check accepts it, testing task, then sample,
   * then download; a row that none accepts is read as a MediaStore row through its _data column.
   * The cursor is closed here.
   */
  private static List<String> rows(Cursor cursor) {
    List<String> rows = new ArrayList<>();
    while (cursor.moveToNext()) {
      if (TaskStore.isTaskCursor(cursor)) {
        rows.add("task " + cursor.getString(cursor.getColumnIndex("task_name")));
      } else if (PhotoStore.isValidCursor(cursor)) {
        rows.add("sample " + cursor.getString(cursor.getColumnIndex("data")));
      } else if (DownloadStore.isValidCursor(cursor)) {
        rows.add("download " + cursor.getString(cursor.getColumnIndex("file_path")));
      } else {
        rows.add("mediastore " + cursor.getString(cursor.getColumnIndex("_data")));
      }
    }
    cursor.close();
    return rows;
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /**
   * Writes a 60 by 20 JPEG at quality 90, creating parent folders first, and returns its path.
   */
  private static String writeJpeg(File file) throws Exception {
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file.getPath();
  }

  /** A processing task that reports 42% and then waits until the test lets it finish. */
  private static final class BlockingTask implements ProcessingTask {
    private final String name;
    private final CountDownLatch running;
    private final CountDownLatch finish;

    BlockingTask(String name, CountDownLatch running, CountDownLatch finish) {
      this.name = name;
      this.running = running;
      this.finish = finish;
    }

    @Override
    public CharSequence getTitle(Context context) {
      return name;
    }

    @Override
    public CharSequence getName() {
      return name;
    }

    @Override
    public int getIcon() {
      return 0;
    }

    @Override
    public CharSequence getMessage(Context context, boolean success) {
      return name;
    }

    @Override
    public Result process(Context context, ProgressCallback progressCallback) {
      // Progress is reported before running is counted down, so when the test's await returns,
      // 0.42 is already set.
      progressCallback.setProgress(0.42f);
      running.countDown();
      try {
        finish.await();
      } catch (InterruptedException e) {
        // Restores the interrupt flag, and the task still finishes as a success.
        Thread.currentThread().interrupt();
      }
      return new Result(null, true);
    }
  }
}
