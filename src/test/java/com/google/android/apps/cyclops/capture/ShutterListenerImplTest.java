package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.media.MediaFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.cyclops.CaptureFragment;
import com.google.android.apps.cyclops.api.Capture;
import com.google.android.apps.cyclops.api.CaptureFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.nano.PanoTaskProto;
import com.google.android.apps.cyclops.processing.NativeCaptureFactoryImpl;
import com.google.android.libraries.vision.opengl.Texture;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.protobuf.nano.MessageNano;
import com.google.geo.lightfield.processing.ProcessingStatus;
import com.google.vr.cyclops.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The shutter on the capture screen: a capture started and stopped through the capture fragment,
 * on Robolectric's camera, sensors and video encoder, with the test standing in for the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ShutterListenerImplTest {

  /** The task store row of each task the processing queue is given, read as it is queued. */
  private final List<String> queued = new CopyOnWriteArrayList<>();
  private final List<Integer> queuedRowStatus = new CopyOnWriteArrayList<>();

  /** The preview the capture gives when it stops; the native stand-in makes none. */
  private final Bitmap preview = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);

  /** The native capture stand-in, giving the test's preview. */
  private final class CaptureWithPreview implements Capture {
    private final Capture capture = new NativeCaptureFactoryImpl().createInstance();

    @Override
    public void initialize(Texture texture, float processingScale) {
      capture.initialize(texture, processingScale);
    }

    @Override
    public void setMetaData(float focalLength, int orientation, boolean frontFacing,
        int rotationSenseFlags, boolean recordRoll) {
      capture.setMetaData(focalLength, orientation, frontFacing, rotationSenseFlags, recordRoll);
    }

    @Override
    public void loadMetaData(String internalFolder) {
      capture.loadMetaData(internalFolder);
    }

    @Override
    public float[] loadGyro(String internalFolder) {
      return capture.loadGyro(internalFolder);
    }

    @Override
    public void startCapture() {
      capture.startCapture();
    }

    @Override
    public boolean trackTexture(float[] translation, float[] rotation) {
      return capture.trackTexture(translation, rotation);
    }

    @Override
    public void getTrackerStats(TrackerStats stats) {
      capture.getTrackerStats(stats);
    }

    @Override
    public float getCaptureProgress() {
      return capture.getCaptureProgress();
    }

    @Override
    public Bitmap getPreview() {
      return preview;
    }

    @Override
    public int stopCapture(String resultFilePath) {
      return capture.stopCapture(resultFilePath);
    }

    @Override
    public void reset() {
      capture.reset();
    }

    @Override
    public void release() {
      capture.release();
    }
  }

  private FragmentActivity activity;
  private CaptureFragment fragment;
  private ShutterListenerImpl shutterListener;
  private CaptureModule captureModule;
  private CameraRenderer renderer;
  private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
      new Class<?>[] {GL10.class}, new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
          return null;
        }
      });

  @Before
  public void openCaptureScreen() throws Exception {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    info.orientation = 90;
    ShadowCamera.addCameraInfo(0, info);
    Camera camera = Camera.open(0);
    camera.getParameters().set("horizontal-view-angle", "60");
    // Infinity in focus, so entering capture mode needs no focus run.
    camera.getParameters().set("focus-distances", "0.5,1.5,Infinity");
    camera.release();
    // H.264 and AAC encoders that pass their input through.
    ShadowMediaCodec.CodecConfig.Codec passThrough = new ShadowMediaCodec.CodecConfig.Codec() {
      @Override
      public void process(ByteBuffer in, ByteBuffer out) {
        out.put(in);
      }
    };
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
        new ShadowMediaCodec.CodecConfig(1024, 1024, passThrough));
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
        new ShadowMediaCodec.CodecConfig(8192, 8192, passThrough));

    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Sound on, as by default: the microphone is Robolectric's, with no input.
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putBoolean("captureSound", true).putBoolean("firstTimeCapture", false).commit();
    ShadowSensorManager sensors =
        shadowOf((android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));

    ProcessingService.status.addListener(new ProcessingStatus.Listener() {
      @Override
      public void notifyQueued(CharSequence name) {
        queued.add(name.toString());
        Cursor cursor = InstanceMap.get(TaskStore.class).query(null, "task_name = ?",
            new String[] {name.toString()}, null);
        queuedRowStatus.add(cursor.moveToFirst()
            ? cursor.getInt(cursor.getColumnIndex("task_status")) : -1);
        cursor.close();
      }

      @Override
      public void notifyStart(CharSequence name) {}

      @Override
      public void notifyProgress(CharSequence name, float progress) {}

      @Override
      public void notifyStatus(CharSequence name, CharSequence status) {}

      @Override
      public void notifyStop(CharSequence name) {}
    });

    InstanceMap.put(CaptureFactory.class, new CaptureFactory() {
      @Override
      public Capture createInstance() {
        return new CaptureWithPreview();
      }
    });
    fragment = new CaptureFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    fragment.setActive(true);
    shutterListener = (ShutterListenerImpl) fragment.shutterListener;
    captureModule = ((CaptureResourceManager) shutterListener.resourceDelegate).captureModule;
    renderer = ((CaptureGLSurfaceView) fragment.getView().findViewById(R.id.capture_view))
        .cameraRenderer;
    waitFor(new Condition() {
      @Override
      public boolean holds() {
        return renderer.cameraPreview != null && captureModule.devicePoseManager != null;
      }
    });

    // The test is the GL thread: the surface comes, the texture is made and the preview starts.
    captureModule.onTaskQueueAvailable(new GlTaskQueue() {
      @Override
      public void enqueue(Runnable task) {
        task.run();
      }
    });
    renderer.onSurfaceCreated(gl, null);
    renderer.onSurfaceChanged(gl, 480, 640);
    waitFor(new Condition() {
      @Override
      public boolean holds() {
        return fragment.captureModel.state == FragmentState.PREVIEW;
      }
    });
  }

  private interface Condition {
    boolean holds();
  }

  private static void waitFor(Condition condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.holds(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(condition.holds());
  }

  /** Presses the shutter and draws a few camera frames into the capture. */
  private void captureFrames() throws InterruptedException {
    shutterListener.startCapture();
    waitFor(new Condition() {
      @Override
      public boolean holds() {
        return fragment.captureModel.isCapturing();
      }
    });
    for (int i = 0; i < 6; i++) {
      renderer.onDrawFrame(gl);
    }
  }

  @Test
  public void captureAndStopWritesTheTaskAndItsThumbnailAndQueuesItsProcessing() throws Exception {
    captureFrames();
    final String taskName = shutterListener.dataset.getTaskName();

    shutterListener.stopCapture(StoppingStatus.SUCCESS);
    waitFor(new Condition() {
      @Override
      public boolean holds() {
        return queued.contains(taskName) && !shutterListener.isProcessingEvent();
      }
    });

    // The row was written before its task was queued: type 100, status 100, the task's args.
    Cursor cursor = InstanceMap.get(TaskStore.class).query(null, "task_name = ?",
        new String[] {taskName}, null);
    assertTrue(cursor.moveToFirst());
    assertEquals(100, cursor.getInt(cursor.getColumnIndex("task_type")));
    PanoTaskProto.PanoTaskArgs args = MessageNano.mergeFrom(new PanoTaskProto.PanoTaskArgs(),
        cursor.getBlob(cursor.getColumnIndex("task_args")));
    cursor.close();
    assertEquals(taskName, args.taskName);
    assertTrue(args.addSound);
    assertEquals(Integer.valueOf(100), queuedRowStatus.get(queued.indexOf(taskName)));
    assertSame(preview, InstanceMap.get(TaskThumbnailStore.class).get(taskName).first);
    // Back to the gallery with the animation.
    assertEquals(FragmentState.RETURN_TO_GALLERY_WITH_ANIMATION, fragment.captureModel.state);
  }

  @Test
  public void aStopForTurningTooFastShowsTheErrorAndWritesNoTask() throws Exception {
    captureFrames();
    final String taskName = shutterListener.dataset.getTaskName();

    shutterListener.stopCapture(StoppingStatus.TOO_FAST);
    waitFor(new Condition() {
      @Override
      public boolean holds() {
        return !shutterListener.isProcessingEvent();
      }
    });

    assertEquals(FragmentState.ERROR, fragment.captureModel.state);
    View root = fragment.getView();
    TextView errorText = (TextView) root.findViewById(R.id.error_text_part1);
    assertEquals(activity.getString(R.string.error_too_fast), errorText.getText().toString());
    Cursor cursor = InstanceMap.get(TaskStore.class).query(null, "task_name = ?",
        new String[] {taskName}, null);
    assertEquals(0, cursor.getCount());
    cursor.close();
    assertFalse(queued.contains(taskName));
  }
}
