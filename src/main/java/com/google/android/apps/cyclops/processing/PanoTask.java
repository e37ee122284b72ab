/*
 * Runs the offline panorama pipeline for one capture dataset: optional tracking, pose estimation,
 * omnistereo stitching, optional audio extraction, writing the stereo panorama with EXIF data,
 * then cleanup. process() drives these stages in order through a single ProgressInterpolator,
 * narrowing its range before each stage so overall progress climbs from 0 to 1. The listener gets
 * onStart before any work and onResult on every exit path. On success the task record is removed
 * from the capture manager's task store and the dataset is deleted; if pose estimation or
 * stitching fails, the record is updated with 200 instead.
 */
package com.google.android.apps.cyclops.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.apps.cyclops.api.PoseEstimator;
import com.google.android.apps.cyclops.audio.AudioExtractor;
import com.google.android.apps.cyclops.audio.AudioTrack;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.io.MediaStoreUtil;
import com.google.android.gms.internal.PanoTaskListener;
import com.google.geo.lightfield.processing.ProcessingTask;
import com.google.geo.lightfield.processing.ProgressCallback;
import com.google.geo.lightfield.processing.ProgressInterpolator;
import com.google.vr.cyclops.R;

import java.io.File;

/**
 * Panorama generation task.
 */
public final class PanoTask implements ProcessingTask {
  /**
   * Opaque light grey (RGB 200, 200, 200) used to fill the default preview bitmap.
   */
  private static int DEFAULT_PREVIEW_COLOR = Color.argb(255, 200, 200, 200);

  private Dataset dataset;
  private boolean addSound;
  private boolean runTracking;
  /**
   * These collaborators are looked up from InstanceMap once, when the task is constructed.
   */
  private PoseEstimator poseEstimator = InstanceMap.get(PoseEstimator.class);
  private StereoPanoramaIO stereoPanoIO = InstanceMap.get(StereoPanoramaIO.class);
  private CaptureManager captureManager = InstanceMap.get(CaptureManager.class);
  private PanoTaskListener listener;

  public PanoTask(Dataset dataset, boolean addSound, PanoTaskListener listener,
      boolean runTracking) {
    // When the caller gives no preview, a 12x4 grey bitmap is supplied.
    this(dataset, addSound, listener, runTracking, createPreviewBitmap());
  }

  public PanoTask(Dataset dataset, boolean addSound, PanoTaskListener listener,
      boolean runTracking, Bitmap preview) {
    this.dataset = dataset;
    this.addSound = addSound;
    this.listener = listener;
    this.runTracking = runTracking;
  }

  /**
   * {@inheritDoc}
   * The image file will be written to the dataset's panorama path.
   */
  @Override
  public ProcessingTask.Result process(Context context, ProgressCallback callback) {
    boolean success = false;

    if (listener != null) {
      listener.onStart();
    }

    if (runTracking) {
      // A tracking failure ends the task at once: the listener gets onResult and failure is
      // returned, but the task store is not updated and the dataset is kept.
      if (!new OfflineTracker(dataset).track(callback)) {
        if (listener != null) {
          listener.onResult();
        }

        return new ProcessingTask.Result(null, success);
      }
    }

    // Interpolate progress so the progress updates are less coarse.
    ProgressInterpolator progress = new ProgressInterpolator(callback);
    // Start the interpolation handler on its own looper unless one is already running.
    if (!ProgressInterpolator.interpolating && progress.handler == null) {
      Looper looper;
      // Reuses a looper already set on the interpolator; otherwise it starts a dedicated
      // HandlerThread to host the handler.
      if (progress.looper != null) {
        looper = progress.looper;
      } else {
        HandlerThread thread = new HandlerThread("ProgressInterpolatorThread", 0);
        thread.start();
        looper = thread.getLooper();
      }
      progress.looper = looper;
      progress.handler = new ProgressInterpolator.InterpolatorHandler(progress.callback,
          progress.looper);
      ProgressInterpolator.InterpolatorHandler handler = progress.handler;
      // Resets the handler's interpolated value to zero before it starts posting updates.
      handler.interpolatedProgress = 0.0f;
      handler.updateProgressValues();
      // Because the flag is static, only the first task to reach this block in the process creates
      // a handler; later tasks skip it while the flag is set.
      ProgressInterpolator.interpolating = true;
    }
    // Pose estimation maps to the first 35% of overall progress.
    progress.setRange(0.0f, 0.35f);
    if (poseEstimator.computePose(dataset.getInternalFolder(), progress)) {
      if (addSound) {
        // With sound, stitching stops at 0.93, leaving room before the 0.96 mark set after audio
        // extraction; without sound it runs up to 0.96.
        progress.setRange(0.35f, 0.93f);
      } else {
        progress.setRange(0.35f, 0.96f);
      }
      OfflineOmnistereoStitcher stitcher = new OfflineOmnistereoStitcher(dataset);
      StereoPanorama stereoPanorama = stitcher.stitch(progress);

      if (stereoPanorama != null) {
        // stitch() finished successfully; continue with audio extraction and pano writing.
        progress.setRange(0.0f, 1.0f);
        if (addSound) {
          AudioTrack audio = new AudioExtractor(context.getCacheDir()).extract(dataset.getVideoPath());
          // Rebuilds the panorama with the same left and right image data and metadata, now with
          // the extracted audio track attached.
          stereoPanorama = new StereoPanorama(stereoPanorama.leftData, stereoPanorama.rightData,
              stereoPanorama.panoMeta, audio);
          progress.setProgress(0.96f);
        }
        // The file write covers the last 4% of progress, from 0.96 to 1.0.
        progress.setRange(0.96f, 1.0f);

        // The panorama is written straight to the dataset's final path, and EXIF data taken from
        // the capture video is then written into that same file.
        String tmpFileName = dataset.getPanoPath();
        stereoPanoIO.writeToFile(stereoPanorama, tmpFileName, progress);

        // Write EXIF header in place.
        final String videoPath = dataset.getVideoPath();

        ExifWriter.writeExifData(videoPath, tmpFileName);

        // Remove the processing task.
        captureManager.taskStore.delete("task_name like?",
            new String[] {this.getName().toString()}, false);
        // Registers the finished file with the media store.
        MediaStoreUtil.updateFile(context, new File(tmpFileName));

        // Signal completion.
        progress.setProgress(1.0f);
        success = true;
      }
    }

    // Interpolation is stopped on every path that gets past tracking, whether pose estimation and
    // stitching succeeded or not.
    progress.stop();

    if (listener != null) {
      listener.onResult();
    }
    // A failed pose estimation or a null stitch result keeps the task record and updates it with
    // status 200.
    if (!success) {
      // Mark the task as failed.
      captureManager.taskStore.update(this.getName().toString(), 200);
    }
    // The source dataset is deleted only after the panorama has been written and registered.
    if (success && dataset != null) {
      dataset.delete();
    }

    return new ProcessingTask.Result(null, success);
  }

  /**
   * Creates a small preview bitmap filled with the default preview color.
   */
  private static Bitmap createPreviewBitmap() {
    final int width = 12;
    final int height = 4;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(DEFAULT_PREVIEW_COLOR);
    return bitmap;
  }

  @Override
  public CharSequence getTitle(Context context) {
    return context.getText(R.string.app_name);
  }

  @Override
  public CharSequence getMessage(Context context, boolean success) {
    // The message is empty for both outcomes.
    return "";
  }

  @Override
  public CharSequence getName() {
    // This name keys the task-store delete and update calls in process().
    return dataset.getTaskName();
  }

  @Override
  public int getIcon() {
    return R.drawable.quantum_ic_cardboard_camera_white_24;
  }
}
