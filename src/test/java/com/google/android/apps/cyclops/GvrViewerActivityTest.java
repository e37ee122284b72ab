/*
 * Runs GvrViewerActivity under Robolectric with its services put into InstanceMap by hand, and
 * steps its renderer frame by frame. The tests cover opening a gallery page in VR, rejecting an
 * unreadable file, and switching panoramas with the trigger. Three helpers keep the threads in
 * order: awaitPanoLoad drains AsyncTask's serial executor and then the main looper, awaitLoads
 * drains the scene's loading thread, and frame draws both eyes and then advances main-thread time.
 * Services must be registered before an activity is built, and onSurfaceCreated must come before
 * the first frame. InstanceMap and TileSource.maxTextureSize are static, so setUp sets them again
 * for every test.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.image.BitmapProcessor;
import com.google.android.apps.cyclops.image.BitmapProcessorImpl;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.image.StereoPanoramaIOImpl;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.rendering.CardboardRenderer;
import com.google.android.apps.cyclops.rendering.ThumbnailSlot;
import com.google.android.apps.cyclops.rendering.TileSource;
import com.google.android.gms.internal.CardboardScene;
import com.google.android.gms.internal.ScenePano;
import com.google.vr.cyclops.R;
import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.HeadTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The VR viewer: opening panoramas in VR, and picking another one there. */
@RunWith(RobolectricTestRunner.class)
public class GvrViewerActivityTest {
  private Context context;

  @Before
  public void setUp() {
    // The application context; the stores below are built on it, and the tests use it to reach
    // files, assets and strings.
    context = RuntimeEnvironment.getApplication();
    // As CyclopsApplication joins them.
    InstanceMap.put(DatasetFactory.class, new DatasetFactory());
    InstanceMap.put(TaskStore.class, new TaskStore(context));
    InstanceMap.put(PhotoStore.class, new PhotoStore(context));
    InstanceMap.put(DownloadStore.class, new DownloadStore(context));
    InstanceMap.put(StereoPanoramaIO.class, new StereoPanoramaIOImpl());
    InstanceMap.put(BitmapProcessor.class, new BitmapProcessorImpl());
    // The GL limit, which the GL stand-in does not report.
    TileSource.maxTextureSize = 2048;
  }

  @Test
  public void openingTheGalleryInVrLoadsItsPanoramasIntoTheScene() throws Exception {
    String path = sample("sample.vr.jpg");
    // The number orders a page, highest first: pickingAnotherPanoramaSwitchesTheScene inserts 1
    // and 2 and expects the entry with 2 to come first.
    InstanceMap.get(PhotoStore.class).insert(path, 1);

    // As the gallery opens its second tab in VR.
    GvrViewerActivity activity = Robolectric.buildActivity(GvrViewerActivity.class,
        GvrViewerActivity.createOpenGalleryIntent(context, 1, 0)).setup().get();
    awaitPanoLoad();

    CardboardScene scene = activity.viewer.scene;
    assertFalse(activity.isFinishing());
    // The page lists only the sample, and no panorama is shown yet.
    assertEquals(Arrays.asList(path), scene.thumbnails.availablePanos);
    assertNull(scene.currentPano);
    // With no panorama to show, the first frame shows the thumbnails; the sample's then loads.
    CardboardRenderer renderer = activity.viewer.renderer;
    // As the GL thread would, the surface is created before any frame is drawn; the EGL config is
    // passed as null.
    renderer.onSurfaceCreated(null);
    frame(renderer);
    assertEquals(2, scene.mode);
    assertTrue(scene.thumbnails.visible);
    // Lets the thumbnail load finish on the scene's loading thread, so the next frame can take its
    // result into the slot.
    awaitLoads(scene);
    frame(renderer);
    ThumbnailSlot slot = scene.thumbnails.slots.get(0).transitionTarget;
    assertEquals(path, slot.path);
    assertEquals(ThumbnailSlot.LOADED, slot.getLeftEyeState());
    assertNotNull(slot.thumbnail);
  }

  @Test
  public void anInvalidPhotoEndsWithAToastAndTheViewerCloses() throws Exception {
    File file = new File(context.getFilesDir(), "broken.vr.jpg");
    // The bytes are plain text, so the file has the panorama suffix but cannot be decoded as an
    // image.
    assertTrue(IOUtil.saveToFile("not a photo".getBytes("UTF-8"), file.getPath()));

    GvrViewerActivity activity = Robolectric.buildActivity(GvrViewerActivity.class,
        new Intent(context, GvrViewerActivity.class).setData(Uri.fromFile(file))).setup().get();
    awaitPanoLoad();

    assertEquals(context.getString(R.string.error_invalid_photo), ShadowToast.getTextOfLatestToast());
    // On the failed load the activity shows the invalid-photo toast and finishes instead of
    // staying open.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pickingAnotherPanoramaSwitchesTheScene() throws Exception {
    // Two files with identical contents at different paths, so only the path tells them apart.
    String first = sample("first.vr.jpg");
    String second = sample("second.vr.jpg");
    // Newest first on the page: first, then second.
    InstanceMap.get(PhotoStore.class).insert(second, 1);
    InstanceMap.get(PhotoStore.class).insert(first, 2);

    GvrViewerActivity activity = Robolectric.buildActivity(GvrViewerActivity.class,
        new Intent(context, GvrViewerActivity.class).setData(Uri.fromFile(new File(first))))
        .setup().get();
    awaitPanoLoad();

    // The file is the initial panorama, among those of the page that lists it.
    CardboardScene scene = activity.viewer.scene;
    // Kept so the test can later check, by identity, that the scene moved to a new ScenePano.
    ScenePano initial = scene.currentPano;
    assertNotNull(initial);
    assertEquals(Arrays.asList(first, second), scene.thumbnails.availablePanos);
    CardboardRenderer renderer = activity.viewer.renderer;
    renderer.onSurfaceCreated(null);
    // Ten frames advance main-thread time by one second before the trigger.
    for (int i = 0; i < 10; i++) {
      frame(renderer);
    }

    // The trigger shows the thumbnails where the head looks; they load and slide in, and looking
    // straight ahead selects the second.
    activity.onCardboardTrigger();
    // Mode 2, the same mode the first test saw while the thumbnails were visible.
    assertEquals(2, scene.mode);
    // A frame may queue thumbnail loads, so they are awaited before the next frame draws.
    for (int i = 0; i < 10; i++) {
      frame(renderer);
      awaitLoads(scene);
    }
    assertEquals(second, scene.thumbnails.selectedSlot.path);

    // The trigger picks it: it loads and fades in over the first.
    activity.onCardboardTrigger();
    assertEquals(3, scene.mode);
    // Here the loads are awaited before each frame, so the panorama the trigger queued is ready
    // for the first frame of the loop.
    for (int i = 0; i < 10; i++) {
      awaitLoads(scene);
      frame(renderer);
    }
    // Back in mode 1 with a new current panorama; nextPano is cleared once the fade ends, and both
    // panoramas count as viewed.
    assertEquals(1, scene.mode);
    assertNotSame(initial, scene.currentPano);
    assertNull(scene.nextPano);
    assertEquals(2, scene.getNumPanosViewed());
  }

  /** Copies the sample panorama of the assets to a file of the app. */
  private String sample(String name) throws Exception {
    File file = new File(context.getFilesDir(), name);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // try-with-resources closes the asset stream even if the copy fails.
    try (InputStream in = context.getAssets().open("demo/sample.vr.jpg")) {
      IOUtil.copyStream(in, bytes);
    }
    // saveToFile reports failure by returning false, and the assertion turns that into a failed
    // test.
    assertTrue(IOUtil.saveToFile(bytes.toByteArray(), file.getPath()));
    return file.getPath();
  }

  /**
   * Waits for the load that the activity started on AsyncTask's serial executor, then runs what it
   * posted to the main thread.
   */
  private static void awaitPanoLoad() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.execute(done::countDown);
    // The 10 s limit turns a stuck executor into a failed assertion instead of a hang.
    assertTrue(done.await(10, TimeUnit.SECONDS));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits for the loads queued so far on the scene's single loading thread. */
  private static void awaitLoads(CardboardScene scene) throws Exception {
    ((ExecutorService) scene.loadExecutor).submit(() -> { }).get(10, TimeUnit.SECONDS);
  }

  /** One frame as the GL thread draws it, head straight ahead; then 100 ms pass. */
  private static void frame(CardboardRenderer renderer) {
    renderer.onNewFrame(new HeadTransform());
    renderer.onDrawEye(new Eye(Eye.Type.LEFT));
    renderer.onDrawEye(new Eye(Eye.Type.RIGHT));
    // idleFor runs the main-thread tasks that fall due within the next 100 ms, so timed steps and
    // posted results advance with each frame.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }
}
