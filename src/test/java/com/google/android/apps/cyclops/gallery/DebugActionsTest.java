/*
 * Exercises DebugActions on a dataset laid out as a capture leaves it: a private dataset folder
 * named by a capture timestamp, plus a panorama in the panoramas folder whose file name holds the
 * same timestamp. Each action is given only the panorama path. Sharing should zip the panorama and
 * the dataset files into the share cache and offer the zip through a chooser. Saving should move
 * the dataset into the public datasets folder, leaving behind only files that cannot be moved.
 */
package com.google.android.apps.cyclops.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The debug actions on a capture's dataset: share it as a zip, save it to the public folder. */
@RunWith(RobolectricTestRunner.class)
public class DebugActionsTest {
  private static final String NAME = "20160111_145426";

  private Activity activity;
  private File datasetFolder;
  private String panoPath;

  @Before
  public void setUp() throws Exception {
    // AsyncTask background work runs on the calling thread, so the zip is built before
    // shareDataset returns, and only the posted result waits for the looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    InstanceMap.put(DatasetFactory.class, new DatasetFactory());
    datasetFolder = new File(IOUtil.getPrivateDatasetsDir(activity), NAME);
    write(new File(datasetFolder, "capture.mp4"));
    write(new File(datasetFolder, "sensor_events"));
    panoPath = write(new File(IOUtil.getPanoramasFolder(), "IMG_" + NAME + ".vr.jpg"));
  }

  @Test
  public void sharesTheDatasetAsAZipThroughTheFileProvider() throws Exception {
    DebugActions.shareDataset(activity, panoPath);
    shadowOf(Looper.getMainLooper()).idle();

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.google.vr.cyclops.fileprovider", stream.getAuthority());
    File bundle = new File(IOUtil.getShareCacheDir(activity), "IMG_" + NAME + ".zip");
    assertEquals(bundle.getName(), stream.getLastPathSegment());
    List<String> entries = new ArrayList<>();
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(bundle))) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        entries.add(entry.getName());
      }
    }
    // The check does not depend on zip entry order, so the names are sorted before comparing.
    Collections.sort(entries);
    assertEquals(Arrays.asList("IMG_" + NAME + ".vr.jpg", "capture.mp4", "sensor_events"), entries);
  }

  @Test
  public void savesTheDatasetToThePublicFolder() {
    DebugActions.saveDataset(activity, panoPath);

    // Once every file has moved out, the private dataset folder is removed as well.
    assertFalse(datasetFolder.exists());
    assertTrue(new File(new File(IOUtil.getPublicDatasetsDir(), NAME), "capture.mp4").exists());
  }

  @Test
  public void aFileThatCannotBeMovedStaysInTheDataset() throws Exception {
    // The public folder holds a folder where the video would go, so it can be neither renamed nor
    // copied there.
    write(new File(new File(new File(IOUtil.getPublicDatasetsDir(), NAME), "capture.mp4"), "x"));

    DebugActions.saveDataset(activity, panoPath);

    assertTrue(new File(datasetFolder, "capture.mp4").isFile());
    // The other file still moves although the video failed, and the private folder stays because
    // the video remains in it.
    assertTrue(new File(new File(IOUtil.getPublicDatasetsDir(), NAME), "sensor_events").exists());
  }

  /**
   * Writes the file's own name as its content so that no file is empty, creates parent folders
   * first, and returns the path as given.
   */
  private static String write(File file) throws Exception {
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(file.getName().getBytes("UTF-8"));
    }
    return file.getPath();
  }
}
