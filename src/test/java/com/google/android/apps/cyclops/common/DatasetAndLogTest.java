/*
 * Covers how DatasetFactory names and places a capture's dataset, how a panorama path maps back to
 * its dataset, and how MemoryLogger keeps only the latest log lines. Datasets are created under
 * the private datasets directory, and their panorama goes to the public panoramas folder as
 * IMG_<name>.vr.jpg. parseFromPanoPath reverses that mapping, including names with a numeric
 * suffix. The log test swaps the global logger and restores logcat afterwards.
 */
package com.google.android.apps.cyclops.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatasetAndLogTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void createsADatedDatasetAndDeletesIt() throws Exception {
    Dataset dataset = DatasetFactory.create(context);
    // Eight digits, an underscore, six digits and an optional numeric suffix, as in
    // 20160111_145426_1.
    assertTrue(dataset.name.matches("\\d{8}_\\d{6}(_\\d+)?"));
    assertEquals(IOUtil.getPrivateDatasetsDir(context).getPath(), dataset.parent);
    assertTrue(dataset.exists());
    assertEquals(new File(IOUtil.getPanoramasFolder(), "IMG_" + dataset.name + ".vr.jpg").getPath(),
        dataset.getPanoPath());
    assertEquals(dataset.getInternalFolder() + "/sensor_events", dataset.getSensorEventsPath());

    // An empty video file inside the dataset means delete must remove a folder that is not empty.
    new FileOutputStream(dataset.getVideoPath()).close();
    assertTrue(dataset.delete());
    assertFalse(dataset.exists());
  }

  @Test
  public void findsTheDatasetOfAPanoPath() {
    Dataset dataset = DatasetFactory.create(context);
    Dataset parsed = DatasetFactory.parseFromPanoPath(context, dataset.getPanoPath());
    assertEquals(dataset.getInternalFolder(), parsed.getInternalFolder());

    // No private folder of this name exists, so the dataset resolves under the public datasets
    // directory.
    Dataset other = DatasetFactory.parseFromPanoPath(context, "/x/IMG_20160111_145426.vr.jpg");
    assertEquals(IOUtil.getPublicDatasetsDir().getAbsolutePath(), other.parent);
    // A capture made in the same second as another is found by its suffixed name.
    File datasets = IOUtil.getPrivateDatasetsDir(context);
    // Both folders exist, so the suffixed panorama must pick the _1 folder and not the plain one.
    new File(datasets, "20160111_145426").mkdirs();
    new File(datasets, "20160111_145426_1").mkdirs();
    Dataset suffixed =
        DatasetFactory.parseFromPanoPath(context, "/x/IMG_20160111_145426_1.vr.jpg");
    assertEquals(new File(datasets, "20160111_145426_1").getPath(), suffixed.getInternalFolder());
    // A name without the IMG_ date form gives a dataset that does not exist.
    assertFalse(DatasetFactory.parseFromPanoPath(context, "/x/shared.vr.jpg").exists());
  }

  @Test
  public void keepsTheLatestLogLinesInMemory() {
    MemoryLogger logger = new MemoryLogger();
    // Log is global: the finally block puts logcat back even if logging throws, so later tests are
    // unaffected.
    Log.setLogger(logger);
    try {
      Log.Tag tag = new Log.Tag("Test");
      Log.w(tag, "first");
      for (int i = 0; i < 100; i++) {
        Log.d(tag, "line " + i);
      }
      Log.e(tag, "failed", new RuntimeException("boom"));
    } finally {
      Log.setLogger(new LogcatLogger());
    }
    String text = logger.format();
    assertFalse(text.contains("first"));
    assertFalse(text.contains("line 0\n"));
    assertTrue(text.contains(" D CYC_Test: line 99\n"));
    // Each line is a level letter and the tag prefixed with CYC_; a throwable's text follows the
    // message on the next line.
    assertTrue(text.contains(" E CYC_Test: failed\njava.lang.RuntimeException: boom"));
  }
}
