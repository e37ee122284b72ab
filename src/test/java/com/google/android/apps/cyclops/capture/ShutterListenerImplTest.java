/*
 * Drives whole captures on the capture fragment under Robolectric. Setup registers a back camera,
 * pass-through video and audio encoders, an accelerometer and a gyroscope, and records each task
 * the processing service queues together with the task-store status its row has at that moment.
 * The helpers activate the preview, press the shutter and turn the phone; each turn step sends
 * sensor events and draws one frame, while the test runs GL tasks inline. The tests then check the
 * stores and the fragment state after a closed loop or a too-fast error. The helpers read
 * fragment, renderer and captureModel, so setup must run first.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.media.MediaFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.cyclops.CaptureFragment;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.gallery.CaptureCompletionAnimation;
import com.google.android.apps.cyclops.nano.PanoTaskProto;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.protobuf.nano.MessageNano;
import com.google.geo.lightfield.processing.ProcessingStatus;
import com.google.vr.cyclops.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Captures on the capture screen: started with the shutter, the phone turned through
 * Robolectric's sensors while its camera gives frames, and stopped, on its camera, sensors and
 * video encoder, with the test standing in for the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ShutterListenerImplTest {
  /**
   * Standard gravity in m/s², what an accelerometer at rest reads; sent along y, it reads as a
   * phone held upright in portrait.
   */
  private static final float G = android.hardware.SensorManager.GRAVITY_EARTH;

  /** The task store row of each task the processing queue is given, read as it is queued. */
  private final List<String> queued = new CopyOnWriteArrayList<>();
  /**
   * Runs parallel to queued: index i holds the task_status of the row for queued.get(i), or -1 if
   * no row existed when that task was queued.
   */
  private final List<Integer> queuedRowStatus = new CopyOnWriteArrayList<>();

  private FragmentActivity activity;
  private CaptureFragment fragment;
  private ShutterListenerImpl shutterListener;
  private CaptureResourceManager resources;
  private CaptureModule captureModule;
  private CameraRenderer renderer;
  private ShadowSensorManager sensors;
  private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
  private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
  /**
   * Shared clock for every sensor event, in nanoseconds; only turn advances it, so all events of
   * one turn step carry the same time.
   */
  private long timestampNs = 1;
  /**
   * Every GL call on this proxy does nothing and returns null, so renderer callbacks run without a
   * GL context; a GL10 method with a primitive return type would throw on unboxing null.
   */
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
    // Opened only to set parameters on camera 0 before the fragment opens it, then released so the
    // fragment can open it.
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
    // The two integers are the codec's input and output buffer sizes; passThrough copies each
    // input buffer unchanged to the output.
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
        new ShadowMediaCodec.CodecConfig(1024, 1024, passThrough));
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
        new ShadowMediaCodec.CodecConfig(8192, 8192, passThrough));

    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // Granted before the fragment is added, so the capture can write its files.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Sound on, as by default: the microphone is Robolectric's, with no input.
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putBoolean("captureSound", true).commit();
    sensors =
        shadowOf((android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    // Both sensors are added before the fragment registers its listeners, so
    // sendSensorEventToListeners reaches them.
    sensors.addSensor(accelerometer);
    sensors.addSensor(gyroscope);

    // Registered before any capture so no queuing is missed; the row is read inside notifyQueued,
    // which shows whether it was written before the task was queued.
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

    fragment = new CaptureFragment();
    // commitNow makes the view and shutterListener exist before the casts below read them.
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    // The casts require these concrete types; any other implementation fails setup with a
    // ClassCastException.
    shutterListener = (ShutterListenerImpl) fragment.shutterListener;
    resources = (CaptureResourceManager) shutterListener.resourceDelegate;
    captureModule = resources.captureModule;
    renderer = ((CaptureGLSurfaceView) fragment.getView().findViewById(R.id.capture_view))
        .cameraRenderer;
    // The test is the GL thread: it runs the capture's GL tasks at once.
    captureModule.onTaskQueueAvailable(new GlTaskQueue() {
      @Override
      public void enqueue(Runnable task) {
        task.run();
      }
    });
  }

  /** Activates the screen: the camera and the sensors open, and the preview starts. */
  private void startPreview() throws InterruptedException {
    // Opening the camera and sensors is asynchronous; the wait also requires the capture module to
    // use the pose manager that the sensor opener made.
    fragment.setActive(true);
    waitFor(() -> renderer.cameraPreview != null
        && captureModule.devicePoseManager == resources.sensorOpener.getDevicePoseManager());
    // The surface comes, the texture is made and the preview starts.
    renderer.onSurfaceCreated(gl, null);
    // Called after onSurfaceCreated, as GLSurfaceView calls them; 480x640 is a portrait surface.
    renderer.onSurfaceChanged(gl, 480, 640);
    waitFor(() -> fragment.captureModel.state == FragmentState.PREVIEW);
    // Held upright in portrait: gravity along the sensor's y axis.
    sensorEvent(accelerometer, 0f, G, 0f);
  }

  private interface Condition {
    boolean holds();
  }

  /**
   * Polls up to 1000 times, draining the main looper and sleeping 10 ms each round, so about 10 s
   * at most. A final drain and assertion follow, so a timeout fails the test rather than hanging.
   */
  private static void waitFor(Condition condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.holds(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(condition.holds());
  }

  private void pressShutter() {
    // performClick runs the button's click listener as a tap would.
    fragment.getView().findViewById(R.id.shutter_button).performClick();
  }

  /** Presses the shutter and waits for the capture to start. */
  private void startCapture() throws InterruptedException {
    pressShutter();
    waitFor(() -> fragment.captureModel.isCapturing());
  }

  private void sensorEvent(Sensor sensor, float... values) {
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensor).setValues(values).setTimestamp(timestampNs).build());
  }

  /**
   * Turns the phone, held upright, about the vertical at the given speed while the camera gives 30
   * frames a second, until the capture stops or the frames are drawn.
   */
  private void turn(float degreesPerSecond, int frames) {
    for (int i = 0; i < frames && fragment.captureModel.isCapturing(); i++) {
      // One camera frame at 30 fps; integer division gives 33,333,333 ns per step.
      timestampNs += 1000000000L / 30;
      // The gyroscope's y axis is vertical when the phone is upright; 15 degrees a second becomes
      // about 0.2618 rad/s.
      sensorEvent(gyroscope, 0f, (float) Math.toRadians(degreesPerSecond), 0f);
      sensorEvent(accelerometer, 0f, G, 0f);
      // One frame per step, then the main looper is drained so UI updates posted during the frame
      // land before the next step.
      renderer.onDrawFrame(gl);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The view and its screen are visible, its animation ended, and it shows the text. */
  private void assertShown(int viewId, int textId) {
    // Three seconds of looper time let fade animations finish before the alpha is read; isShown
    // also requires every ancestor to be visible.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    TextView view = (TextView) fragment.getView().findViewById(viewId);
    assertTrue(view.isShown());
    assertEquals(1f, view.getAlpha(), 0f);
    assertEquals(activity.getString(textId), view.getText().toString());
  }

  @Test
  public void onFirstUseAFullTurnClosesTheLoopAndTheTaskGetsItsPreview() throws Exception {
    startPreview();
    assertShown(R.id.onboarding_shutter_text, R.string.onboarding_direction);
    startCapture();
    final String taskName = shutterListener.dataset.getTaskName();

    // Half a turn at 15 degrees a second: the progress bar is half full.
    turn(15, 361);
    assertEquals(0.5f,
        fragment.getView().findViewById(R.id.pb_progress_box).getScaleX(), 0.01f);
    // The other half closes the loop, and the capture stops by itself.
    turn(15, 400);
    // Waits for the queuing and for the shutter listener to finish handling the stop, so the store
    // reads below are complete.
    waitFor(() -> queued.contains(taskName) && !shutterListener.isProcessingEvent());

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
    // The status read at queue time shows that the row already held status 100 when the task was
    // queued.
    assertEquals(Integer.valueOf(100), queuedRowStatus.get(queued.indexOf(taskName)));
    // The thumbnail is stored under the task name; first is the bitmap of the returned pair.
    assertNotNull(InstanceMap.get(TaskThumbnailStore.class).get(taskName).first);
    // Back to the gallery with the animation.
    assertEquals(FragmentState.RETURN_TO_GALLERY_WITH_ANIMATION, fragment.captureModel.state);
  }

  @Test
  public void aTapDismissesTheOnboardingAndStopsTheShutterPulse() {
    // Built directly on the fragment's view, with no preview started.
    OnboardingOverlay onboarding = new OnboardingOverlay(fragment.getView());
    onboarding.start();
    // The last animator in animatorList is taken to be the shutter pulse.
    AnimatorSet pulse = (AnimatorSet) onboarding.animatorList.get(onboarding.animatorList.size() - 1);
    AtomicInteger pulseFramesAfterTheTap = new AtomicInteger();
    // The tap comes as the shutter grows in its first pulse.
    ((ValueAnimator) pulse.getChildAnimations().get(0)).addUpdateListener(animation -> {
      if (onboarding.animatorSet != null) {
        onboarding.background.performClick();
      } else {
        pulseFramesAfterTheTap.incrementAndGet();
      }
    });

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // Zero means the tap stopped the pulse at once; the text is faded out and the shutter circle
    // is back at scale 1.
    assertEquals(0, pulseFramesAfterTheTap.get());
    assertEquals(0f, onboarding.shutterText.getAlpha(), 0f);
    assertEquals(1f, onboarding.shutterInnerCircle.getScaleX(), 0f);
  }

  @Test
  public void theCaptureScreenIsVisibleAgainAfterTheAnimationIntoTheGallery() {
    // Laid out, as the screen is when it shrinks into the gallery.
    shadowOf(Looper.getMainLooper()).idle();
    // Inflated with no parent; the 48x12 bitmap stands in for the capture's thumbnail.
    View gallery = LayoutInflater.from(activity).inflate(R.layout.gallery_fragment, null);
    CaptureCompletionAnimation animation = new CaptureCompletionAnimation(gallery,
        fragment.getView(), Bitmap.createBitmap(48, 12, Bitmap.Config.ARGB_8888));
    animation.setGalleryInitialState(null);
    animation.runAnimatorSet(null);

    // Three seconds lets the whole animator set finish before the capture view is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(1f, fragment.getView().getAlpha(), 0f);
    assertEquals(1f, fragment.getView().getScaleY(), 0f);
  }

  @Test
  public void aSecondCaptureWarnsWhenTurnedTooFastAndStopsWithTheErrorIfKeptUp() throws Exception {
    // A first capture, stopped with the shutter, and the screen opened again.
    startPreview();
    startCapture();
    // One second at 15 degrees a second turns only 15 degrees, far from closing the loop; the
    // shutter press then ends the capture.
    turn(15, 30);
    pressShutter();
    waitFor(() -> fragment.captureModel.state == FragmentState.RETURN_TO_GALLERY_WITH_ANIMATION
        && !shutterListener.isProcessingEvent());
    // Deactivating first makes startPreview reopen the camera and sensors as a fresh visit to the
    // screen would.
    fragment.setActive(false);
    startPreview();

    startCapture();
    final String taskName = shutterListener.dataset.getTaskName();
    // Two seconds at 30 degrees a second, enough for the too-fast warning but not for the error.
    turn(30, 60);
    assertShown(R.id.warning_text, R.string.warning_too_fast);
    // Two more seconds at 60 degrees a second; turn returns early if the capture stops with the
    // error.
    turn(60, 60);
    waitFor(() -> fragment.captureModel.state == FragmentState.ERROR
        && !shutterListener.isProcessingEvent());

    assertShown(R.id.error_text_part1, R.string.error_too_fast);
    Cursor cursor = InstanceMap.get(TaskStore.class).query(null, "task_name = ?",
        new String[] {taskName}, null);
    // An errored capture leaves no task row and is never queued.
    assertEquals(0, cursor.getCount());
    cursor.close();
    assertFalse(queued.contains(taskName));
  }
}
