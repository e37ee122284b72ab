/*
 * Runs a PanoTask end to end under Robolectric: setUp registers implementations in InstanceMap and
 * a test MediaStore provider, record fakes a capture by feeding poses and shadowing the video's
 * frames, metadata and audio, and process inserts the task row, queues the task and blocks until
 * the queue reports a stop. Tests then check the panorama, its EXIF date, the MediaStore row, the
 * task row and the dataset, or poll for the error snackbar's action.
 */
package com.google.android.apps.cyclops.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.api.Capture;
import com.google.android.apps.cyclops.api.CaptureFactory;
import com.google.android.apps.cyclops.api.OmnistereoRendererFactory;
import com.google.android.apps.cyclops.api.PoseEstimator;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.ErrorReporter;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.SnackbarFactory;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.image.StereoPanoramaIOImpl;
import com.google.android.apps.cyclops.nano.PanoTaskProto;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.geo.lightfield.processing.ProcessingStatus;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.cyclops.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * A PanoTask run by the processing queue: pose, stitch, write, then the task row and dataset go;
 * a failed one is marked failed, and retried from CaptureErrorManager's snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoTaskTest {
  private static final int FRAMES = 8;
  private static final int FRAME_WIDTH = 16;
  private static final int FRAME_HEIGHT = 12;
  private static final byte[] SOUND = {1, 2, 3, 4, 5, 6, 7, 8};

  private Context context;
  private TaskStore taskStore;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // As CyclopsApplication joins them.
    InstanceMap.put(TaskStore.class, new TaskStore(context));
    InstanceMap.put(TaskThumbnailStore.class, new TaskThumbnailStore(context));
    InstanceMap.put(CaptureManager.class, new CaptureManager(context));
    InstanceMap.put(CaptureFactory.class, new NativeCaptureFactoryImpl());
    InstanceMap.put(PoseEstimator.class, new NativePoseEstimatorImpl());
    InstanceMap.put(OmnistereoRendererFactory.class, new OmnistereoRendererFactoryImpl());
    InstanceMap.put(StereoPanoramaIO.class, new StereoPanoramaIOImpl());
    // Read back from InstanceMap, so the test queries the same TaskStore instance it registered.
    taskStore = InstanceMap.get(TaskStore.class);
    // Registers MediaStoreTestProvider under the MediaStore authority, so the MediaStore query in
    // the first test goes to it.
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
  }

  /** Listens for the processing queue to be done with its current task. */
  private static CountDownLatch taskStopped() {
    final CountDownLatch stopped = new CountDownLatch(1);
    // The listener is added before the task is queued or retried, so a stop that arrives quickly
    // is still counted.
    ProcessingService.status.addListener(new ProcessingStatus.Listener() {
      @Override public void notifyQueued(CharSequence name) {}
      @Override public void notifyStart(CharSequence name) {}
      @Override public void notifyProgress(CharSequence name, float progress) {}
      @Override public void notifyStatus(CharSequence name, CharSequence status) {}
      @Override public void notifyStop(CharSequence name) {
        stopped.countDown();
      }
    });
    return stopped;
  }

  /** Runs the task of a capture with sound, as stopping it queues it, and waits for the queue. */
  private void process(Dataset dataset) throws Exception {
    PanoTaskProto.PanoTaskArgs args = new PanoTaskProto.PanoTaskArgs();
    args.taskName = dataset.getTaskName();
    args.addSound = true;
    // Type 100, status 100; the failure test expects status 200 afterwards, and the
    // unparsable-args test inserts 200 directly.
    taskStore.insert(dataset.getTaskName(), 100, 100, MessageNano.toByteArray(args));
    CountDownLatch stopped = taskStopped();
    ProcessingService.resume();
    ProcessingService.addTask(context, new PanoTask(dataset, true, null, false));
    // await returns false after 30 seconds with no stop, which fails the test instead of hanging
    // it.
    assertTrue(stopped.await(30, TimeUnit.SECONDS));
  }

  /**
   * A capture turning once around: the tracked pose of each frame, as CaptureModule feeds them,
   * and its video with one plain colour a frame, and sound. Returns the colours.
   */
  private static int[] record(Dataset dataset) throws Exception {
    Capture capture = InstanceMap.get(CaptureFactory.class).createInstance();
    capture.startCapture();
    // For i from 0 to 7 the heading is i * 45 degrees, so frame 2 is at 90 degrees.
    for (int i = 0; i < FRAMES; ++i) {
      double heading = Math.toRadians(i * 360.0 / FRAMES);
      float cos = (float) Math.cos(heading);
      float sin = (float) Math.sin(heading);
      // The position stays at the origin and the 3x3 matrix is a rotation about the y axis by the
      // heading, so the capture turns in place.
      capture.trackTexture(new float[] {0, 0, 0}, new float[] {cos, 0, sin, 0, 1, 0, -sin, 0, cos});
    }
    assertEquals(FRAMES, capture.stopCapture(dataset.getInternalFolder()));
    capture.release();
    String videoPath = dataset.getVideoPath();
    // Creates an empty video file so the path exists and has the modification time the first test
    // expects as the EXIF date.
    new FileOutputStream(videoPath).close();
    // A frame count of 8 and a duration of 800 ms put frames 100 ms apart.
    ShadowMediaMetadataRetriever.addMetadata(videoPath,
        MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, Integer.toString(FRAMES));
    ShadowMediaMetadataRetriever.addMetadata(videoPath,
        MediaMetadataRetriever.METADATA_KEY_DURATION, Integer.toString(FRAMES * 100));
    // One mono 44100 Hz AAC track whose sample bytes are SOUND, which the first test expects
    // unchanged in the panorama's audio.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(videoPath),
        MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), SOUND);
    int[] colors = new int[FRAMES];
    for (int i = 0; i < FRAMES; ++i) {
      // Bits 0, 1 and 2 of i pick red, green and blue: frame 0 is black, frame 2 is green (0, 255,
      // 0), frame 7 is white.
      colors[i] = Color.rgb(255 * (i & 1), 255 * ((i >> 1) & 1), 255 * ((i >> 2) & 1));
      Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
      frame.eraseColor(colors[i]);
      // Frame i sits at i * 100,000 microseconds, i.e. 100 ms steps matching the 800 ms duration.
      ShadowMediaMetadataRetriever.addFrame(videoPath, i * 100 * 1000L, frame);
    }
    return colors;
  }

  /**
   * Only the status column is fetched, by task name; an empty cursor means the row was removed.
   */
  private Cursor taskRow(Dataset dataset) {
    return taskStore.query(new String[] {"task_status"}, "task_name = ?",
        new String[] {dataset.getTaskName()}, null);
  }

  @Test
  public void process_writesTheStereoPanoramaAndRemovesTheTask() throws Exception {
    Dataset dataset = DatasetFactory.create(context);
    int[] colors = record(dataset);
    // Taken before processing from the video file's time, in the yyyy:MM:dd HH:mm:ss layout of the
    // EXIF DateTime tag.
    String captureDate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
        .format(new File(dataset.getVideoPath()).lastModified());

    process(dataset);

    String panoPath = dataset.getPanoPath();
    assertTrue(panoPath.endsWith("/DCIM/CardboardCamera/IMG_" + dataset.name + ".vr.jpg"));
    StereoPanoramaIO io = InstanceMap.get(StereoPanoramaIO.class);
    assertTrue(io.isStereoPanorama(panoPath));
    StereoPanorama pano = io.readFromFile(panoPath);
    assertNotNull(pano);
    // Full width 4 * FRAME_HEIGHT = 48 pixels and a cropped height of 12.
    assertEquals(4 * FRAME_HEIGHT, pano.panoMeta.fullPanoWidthPixels);
    assertEquals(FRAME_HEIGHT, pano.panoMeta.croppedAreaImageHeightPixels);
    // Each frame's colour sits at its heading in both eyes: frame 2 (90 degrees) a quarter across.
    Bitmap left = BitmapFactory.decodeByteArray(pano.leftData, 0, pano.leftData.length);
    Bitmap right = BitmapFactory.decodeByteArray(pano.rightData, 0, pano.rightData.length);
    // x = 12 in a 48-pixel-wide image is a quarter across, 90 degrees, where green frame 2 should
    // land; y = 6 is the middle row.
    assertEquals(colors[2], nearest(left.getPixel(FRAME_HEIGHT, FRAME_HEIGHT / 2)));
    assertEquals(colors[2], nearest(right.getPixel(FRAME_HEIGHT, FRAME_HEIGHT / 2)));
    assertArrayEquals(SOUND, pano.audio.data);
    assertEquals(captureDate, new ExifInterface(panoPath).getAttribute(ExifInterface.TAG_DATETIME));
    Cursor row = taskRow(dataset);
    assertEquals(0, row.getCount());
    row.close();
    // The MediaStore row for the new file is found by its _data path and must carry the panorama's
    // 48 x 12 size.
    Cursor image = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {"width", "height"}, "_data = ?", new String[] {panoPath}, null);
    assertTrue(image.moveToFirst());
    assertEquals(4 * FRAME_HEIGHT, image.getInt(0));
    assertEquals(FRAME_HEIGHT, image.getInt(1));
    image.close();
    assertFalse(new File(dataset.getInternalFolder()).exists());
  }

  @Test
  public void process_withoutTrackedPoses_marksTheTaskFailed() throws Exception {
    Dataset dataset = DatasetFactory.create(context);

    // Nothing was recorded into this dataset, so the task has no tracked poses or video.
    process(dataset);

    Cursor row = taskRow(dataset);
    assertTrue(row.moveToFirst());
    assertEquals(200, row.getInt(0));
    row.close();
    assertFalse(new File(dataset.getPanoPath()).exists());
    assertTrue(dataset.exists());
  }

  @Test
  public void failedTask_retryFromTheSnackbar_processesItAgain() throws Exception {
    Dataset dataset = DatasetFactory.create(context);
    // This first run fails as in the previous test, leaving the failed task row and the dataset in
    // place.
    process(dataset);
    // The capture's poses and video turn up, e.g. copied back into the dataset.
    record(dataset);
    // A plain activity, set up so android.R.id.content exists for the SnackbarFactory.
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CaptureErrorManager errorManager = startErrorManager(activity);
    View retry = snackbarAction(activity);
    assertEquals(activity.getText(R.string.retry), ((TextView) retry).getText());
    CountDownLatch stopped = taskStopped();
    retry.performClick();

    assertTrue(stopped.await(30, TimeUnit.SECONDS));
    // The retry ran the task to completion: a stereo panorama exists at the pano path and the
    // dataset is gone.
    assertTrue(InstanceMap.get(StereoPanoramaIO.class).isStereoPanorama(dataset.getPanoPath()));
    assertFalse(dataset.exists());
    errorManager.stop();
  }

  @Test
  public void failedTaskWhoseArgsDoNotParse_offersAReportInsteadOfARetry() throws Exception {
    // Field 1 announces five bytes that the blob doesn't hold.
    taskStore.insert("/pano/IMG_1.vr.jpg", 100, 200, new byte[] {10, 5});
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CaptureErrorManager errorManager = startErrorManager(activity);
    View action = snackbarAction(activity);
    assertEquals(activity.getText(R.string.action_report), ((TextView) action).getText());
    errorManager.stop();
  }

  /** Starts a CaptureErrorManager that shows its snackbar in the activity. */
  private static CaptureErrorManager startErrorManager(AppCompatActivity activity) {
    // The ErrorReporter shows its snackbars through a SnackbarFactory rooted at the activity's
    // content view.
    CaptureErrorManager errorManager = new CaptureErrorManager(activity.getSupportLoaderManager(),
        new ErrorReporter(activity,
            new SnackbarFactory(activity.findViewById(android.R.id.content))));
    errorManager.start();
    return errorManager;
  }

  /** Waits for the error snackbar and returns its action button. */
  private static View snackbarAction(AppCompatActivity activity) throws InterruptedException {
    View action = null;
    // Polls up to 100 times at 50 ms, about 5 seconds in all, and returns null if the action never
    // appears.
    for (int i = 0; i < 100 && action == null; ++i) {
      Thread.sleep(50);
      // Runs everything queued on the main looper before each lookup of the action view.
      shadowOf(Looper.getMainLooper()).idle();
      action = activity.findViewById(R.id.snackbar_action);
    }
    return action;
  }

  /** The primary colour (or black / white) nearest to a pixel the JPEG left a little off. */
  private static int nearest(int pixel) {
    // Each channel snaps to 0 or 255 at a threshold of 127, so (12, 240, 30) becomes (0, 255, 0).
    return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0,
        Color.blue(pixel) > 127 ? 255 : 0);
  }
}
