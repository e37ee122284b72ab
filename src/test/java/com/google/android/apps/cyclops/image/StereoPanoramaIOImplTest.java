/*
 * Reads the bundled sample stereo panorama through StereoPanoramaIOImpl and checks both eyes, the
 * crop fields of its PanoMeta and the padded square root bitmaps. It also checks that a plain JPEG
 * is refused, and runs a write-then-read round trip that carries the right eye and a 100000-byte
 * sound through the file. Each test registers the implementation in InstanceMap and fetches it
 * back, so it goes through the same lookup the app uses. The sample is copied from the assets into
 * a per-test temporary folder that the rule deletes afterwards, and BitmapIO's save and
 * size-limited load are checked on a plain bitmap.
 */
package com.google.android.apps.cyclops.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.android.apps.cyclops.audio.AudioTrack;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.geo.lightfield.processing.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stereo panoramas read from (and written to) files through the metadata of their XMP. */
@RunWith(RobolectricTestRunner.class)
public class StereoPanoramaIOImplTest {
  /**
   * Public, as JUnit requires of a rule field; gives each test a fresh folder, removed when the
   * test ends.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private StereoPanoramaIO stereoPanoIO;

  @Before
  public void setUp() {
    // As CyclopsApplication joins it.
    InstanceMap.put(StereoPanoramaIO.class, new StereoPanoramaIOImpl());
    // Read back from InstanceMap rather than keeping the new instance, so the tests use whatever
    // the map returns for the interface.
    stereoPanoIO = InstanceMap.get(StereoPanoramaIO.class);
  }

  /**
   * Copies the asset into memory and then to a real file, because readFromFile takes a path on
   * disk.
   */
  private File sample() throws Exception {
    File file = folder.newFile("sample.vr.jpg");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
        .open("demo/sample.vr.jpg")) {
      IOUtil.copyStream(in, bytes);
    }
    assertTrue(IOUtil.saveToFile(bytes.toByteArray(), file.getPath()));
    return file;
  }

  @Test
  public void readFromFile_givesBothEyesAndTheCrop() throws Exception {
    File file = sample();

    StereoPanorama pano = stereoPanoIO.readFromFile(file.getPath());

    // The left eye is the whole file's bytes, while the right eye comes out as a separate 512 by
    // 128 image that differs from them.
    assertArrayEquals(IOUtil.readFileToByteArray(file), pano.leftData);
    Bitmap right = BitmapFactory.decodeByteArray(pano.rightData, 0, pano.rightData.length);
    assertEquals(512, right.getWidth());
    assertEquals(128, right.getHeight());
    assertFalse(java.util.Arrays.equals(pano.leftData, pano.rightData));
    PanoMeta meta = pano.panoMeta;
    // Crop worked through: 128 image rows starting at row 64 of a 256-row full panorama leave 64
    // rows above and 64 below (256 - 64 - 128).
    assertEquals(0, meta.croppedAreaLeftPixels);
    assertEquals(64, meta.croppedAreaTopPixels);
    assertEquals(512, meta.croppedAreaImageWidthPixels);
    assertEquals(128, meta.croppedAreaImageHeightPixels);
    assertEquals(512, meta.fullPanoWidthPixels);
    assertEquals(256, meta.fullPanoHeightPixels);
    assertEquals(180, meta.initialViewHeadingDegrees);
    assertNull(pano.audio);
    assertTrue(stereoPanoIO.isStereoPanorama(file.getPath()));
  }

  @Test
  public void rootTiles_arePaddedToTheFullPanoAndSquared() throws Exception {
    // As CyclopsApplication joins it.
    InstanceMap.put(BitmapProcessor.class, new BitmapProcessorImpl());
    StereoPanorama pano = stereoPanoIO.readFromFile(sample().getPath());

    Bitmap left = pano.getLeftRoot();
    Bitmap right = pano.getRightRoot();

    assertEquals(512, left.getWidth());
    assertEquals(512, left.getHeight());
    // The 128 rows of the image sit at rows 64 to 191 of the 256 of the full panorama; above and
    // below is transparent padding.
    assertEquals(0, Color.alpha(left.getPixel(10, 20)));
    // The three rows checked match the 256-row padded panorama stretched to 512 rows: image rows
    // 64 to 191 land at 128 to 383, so rows 20 and 500 fall in padding and row 256 in the image.
    assertEquals(255, Color.alpha(left.getPixel(10, 256)));
    assertEquals(0, Color.alpha(right.getPixel(10, 500)));
    assertEquals(255, Color.alpha(right.getPixel(10, 256)));
  }

  @Test
  public void fileWithoutPanoMeta_isRefused() throws Exception {
    // A 64 by 32 JPEG saved without any panorama metadata.
    Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    String path = new File(folder.getRoot(), "plain.jpg").getPath();
    BitmapIO.saveBitmap(bitmap, 90, path);

    // All three entry points refuse the same file, and readFromFile and readMeta report it with
    // null rather than an exception.
    assertNull(stereoPanoIO.readFromFile(path));
    assertNull(stereoPanoIO.readMeta(path));
    assertFalse(stereoPanoIO.isStereoPanorama(path));
  }

  @Test
  public void writeToFile_readsBackWithRightEyeAndSoundInExtendedXmp() throws Exception {
    StereoPanorama sample = stereoPanoIO.readFromFile(sample().getPath());
    // More than one XMP segment can hold (64 KB), so the extended XMP takes several.
    byte[] sound = new byte[100000];
    // Seeded, so the sound bytes are the same on every run.
    new Random(1).nextBytes(sound);
    StereoPanorama pano = new StereoPanorama(sample.leftData, sample.rightData, sample.panoMeta,
        new AudioTrack("audio/mp4", sound));
    String path = new File(folder.getRoot(), "written.vr.jpg").getPath();

    // The callback ignores progress and status; only the boolean result of the write is checked.
    assertTrue(stereoPanoIO.writeToFile(pano, path, new ProgressCallback() {
      @Override
      public void setProgress(float progress) {}

      @Override
      public void setStatus(CharSequence status) {}
    }));
    // Read back through the same instance, so the round trip covers both writing and parsing the
    // extended metadata.
    StereoPanorama read = stereoPanoIO.readFromFile(path);

    assertArrayEquals(sample.rightData, read.rightData);
    assertEquals("audio/mp4", read.audio.mime);
    assertArrayEquals(sound, read.audio.data);
    // Crop top and heading come through the rewrite unchanged from the sample's 64 and 180.
    assertEquals(64, read.panoMeta.croppedAreaTopPixels);
    assertEquals(180, read.panoMeta.initialViewHeadingDegrees);
  }

  @Test
  public void saveBitmapThenFromFile_keepsWidthAtLeastTheLimit() throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    String path = new File(folder.getRoot(), "thumb.jpg").getPath();

    BitmapIO.saveBitmap(bitmap, 85, path);

    // fromFile keeps the width at or above the limit: from 400 it gives 100 for a limit of 100,
    // 200 for 150 because 100 would fall below it, and the full 400 for 1000; the height shrinks
    // with the width, as the 100 by 50 result shows.
    Bitmap quarter = BitmapIO.fromFile(path, 100);
    assertEquals(100, quarter.getWidth());
    assertEquals(50, quarter.getHeight());
    assertEquals(200, BitmapIO.fromFile(path, 150).getWidth());
    assertEquals(400, BitmapIO.fromFile(path, 1000).getWidth());
    // Only checks that sizeofBitmap returns something for a saved JPEG; the returned value is not
    // inspected.
    assertNotNull(BitmapIO.sizeofBitmap(new File(path)));
  }
}
