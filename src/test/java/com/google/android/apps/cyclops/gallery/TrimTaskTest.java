/*
 * Creates sized, back-dated files in a temporary folder, runs TrimTask on a DirectorySizeMonitor
 * for that folder, and checks which names survive. The expectations read the monitor's second
 * argument as a size limit in MiB and its third as a minimum age in days.
 */
package com.google.android.apps.cyclops.gallery;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trimming a cache folder by size and age. */
@RunWith(RobolectricTestRunner.class)
public class TrimTaskTest {
  private static final long KIB = 1024;
  private static final long DAY_MS = 24 * 60 * 60 * 1000L;

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void deletesTheOldestFilesUntilHalfTheLimitIsFreed() throws Exception {
    // 3000 KiB against a 2 MiB limit: at least 3000 - 1024 KiB are to go, oldest first.
    file("5days", 1000 * KIB, 5);
    file("4days", 1000 * KIB, 4);
    file("3days", 500 * KIB, 3);
    file("new", 500 * KIB, 0);

    // Oldest first: dropping 5days leaves 2000 KiB, and dropping 4days leaves 1000 KiB, which is
    // at or below half of 2048.
    new TrimTask(new DirectorySizeMonitor(folder.getRoot(), 2, 1)).run();

    assertEquals(Arrays.asList("3days", "new"), remaining());
  }

  @Test
  public void keepsFilesYoungerThanTheMinimumAgeAndFoldersWithinTheLimit() throws Exception {
    file("5days", 500 * KIB, 5);
    file("new", 2000 * KIB, 0);

    // Against 1 MiB, 5days goes and leaves 2000 KiB; new stays even though the folder is still
    // over the limit, because it is younger than one day.
    new TrimTask(new DirectorySizeMonitor(folder.getRoot(), 1, 1)).run();

    assertEquals(Arrays.asList("new"), remaining());
    // 2000 KiB is under 10 MiB, so nothing is trimmed even with no minimum age.
    new TrimTask(new DirectorySizeMonitor(folder.getRoot(), 10, 0)).run();
    assertEquals(Arrays.asList("new"), remaining());
  }

  private void file(String name, long size, int ageDays) throws Exception {
    File file = folder.newFile(name);
    try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
      data.setLength(size);
    }
    // The extra minute puts each file a little past its whole-day age; ageDays * DAY_MS is
    // computed as a long.
    file.setLastModified(System.currentTimeMillis() - ageDays * DAY_MS - 60000);
  }

  private List<String> remaining() {
    // Sorted because File.list gives no guaranteed order.
    String[] names = folder.getRoot().list();
    Arrays.sort(names);
    return Arrays.asList(names);
  }
}
