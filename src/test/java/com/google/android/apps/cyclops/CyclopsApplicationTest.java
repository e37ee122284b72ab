/*
 * Checks under Robolectric that the running application object is CyclopsApplication and that
 * every listed service class can be looked up in InstanceMap once the application has started.
 * Robolectric creates the application before the test method runs, so the lookups see whatever its
 * startup registered.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.cyclops.api.CaptureFactory;
import com.google.android.apps.cyclops.api.OmnistereoRendererFactory;
import com.google.android.apps.cyclops.api.PoseEstimator;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.gms.GMSUtil;
import com.google.android.apps.cyclops.image.BitmapProcessor;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.processing.CaptureManager;
import com.google.android.apps.cyclops.share.DownloadManager;
import com.google.android.apps.cyclops.share.MediaDownloader;
import com.google.android.apps.cyclops.share.SharingServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process starts as the manifest says: CyclopsApplication puts its services in InstanceMap. */
@RunWith(RobolectricTestRunner.class)
public class CyclopsApplicationTest {
  @Test
  public void startRegistersTheServices() {
    // Play services is missing on this host: the security provider step logs that and goes on.
    assertTrue(RuntimeEnvironment.getApplication() instanceof CyclopsApplication);
    // Each entry is used as an InstanceMap key, so a service added to startup is checked here only
    // if its class is also added to this array.
    Class<?>[] services = {
        DatasetFactory.class, TaskStore.class, TaskThumbnailStore.class, PhotoStore.class,
        CaptureManager.class, DownloadManager.class, BitmapProcessor.class,
        SharingServiceFactory.class, MediaDownloader.class, CaptureFactory.class,
        PoseEstimator.class, OmnistereoRendererFactory.class, StereoPanoramaIO.class,
        DownloadStore.class, UploadStore.class, GMSUtil.class};
    for (Class<?> service : services) {
      // The class name is the failure message, so a failed check names the key that returned null.
      assertNotNull(service.getName(), InstanceMap.get(service));
    }
  }
}
