/*
 * Sets up process-wide services when the application starts. It installs an in-memory logger, asks
 * Google Play services to update the security provider, and then registers one instance per
 * service in InstanceMap, keyed by class, so that other code can look each one up by that key.
 * Where an implementation class exists, it is registered under its interface class, so lookups by
 * interface return the native or default implementation. Stores and managers receive the
 * application as their context, so they outlive any single activity.
 */
package com.google.android.apps.cyclops;

import android.app.Application;

import com.google.android.apps.cyclops.api.CaptureFactory;
import com.google.android.apps.cyclops.api.OmnistereoRendererFactory;
import com.google.android.apps.cyclops.api.PoseEstimator;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.common.MemoryLogger;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.gms.GMSUtil;
import com.google.android.apps.cyclops.image.BitmapProcessor;
import com.google.android.apps.cyclops.image.BitmapProcessorImpl;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.image.StereoPanoramaIOImpl;
import com.google.android.apps.cyclops.processing.CaptureManager;
import com.google.android.apps.cyclops.processing.NativeCaptureFactoryImpl;
import com.google.android.apps.cyclops.processing.NativePoseEstimatorImpl;
import com.google.android.apps.cyclops.processing.OmnistereoRendererFactoryImpl;
import com.google.android.apps.cyclops.share.DownloadManager;
import com.google.android.apps.cyclops.share.MediaDownloader;
import com.google.android.apps.cyclops.share.MediaDownloaderImpl;
import com.google.android.apps.cyclops.share.SharingServiceFactory;
import com.google.android.apps.cyclops.share.SharingServiceFactoryImpl;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Provides the base class for Cyclops. Includes initialization for dependency injection, Google
 * Play Services, and data storage.
 */
public class CyclopsApplication extends Application {

    /**
     * Tag attached to this class's log messages.
     */
    private static Log.Tag TAG = new Log.Tag("CyclopsApplication");

    @Override
    public void onCreate() {
        super.onCreate();

        // The logger is set before anything else so that the provider-install failure below, and
        // any later log calls, go through MemoryLogger.
        Log.setLogger(new MemoryLogger());

        try {
            // Both the repairable and the not-available failure are only logged; startup continues
            // and every registration below still happens even if the provider was not updated.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, "Google play services not available: " + e);
        }

        // Registrations are independent of each other, so their order matters only if a
        // constructor itself looks something up in InstanceMap.
        InstanceMap.put(DatasetFactory.class, new DatasetFactory());

        // Initialize data storage.
        InstanceMap.put(TaskStore.class, new TaskStore(this));
        // The task, thumbnail and photo stores are each built with the application context and
        // registered under their own classes.
        InstanceMap.put(TaskThumbnailStore.class, new TaskThumbnailStore(this));
        InstanceMap.put(PhotoStore.class, new PhotoStore(this));

        // Initialize capture manager.
        InstanceMap.put(CaptureManager.class, new CaptureManager(this));

        // Initialize download manager.
        InstanceMap.put(DownloadManager.class, new DownloadManager(this));

        // Initialize simple bitmap image processor.
        InstanceMap.put(BitmapProcessor.class, new BitmapProcessorImpl());
        // Initialize sharing service factory.
        InstanceMap.put(SharingServiceFactory.class, new SharingServiceFactoryImpl());
        // Initialize media downloader.
        InstanceMap.put(MediaDownloader.class, new MediaDownloaderImpl());
        // Initialize native capture factory.
        InstanceMap.put(CaptureFactory.class, new NativeCaptureFactoryImpl());
        // Initialize PoseEstimator.
        InstanceMap.put(PoseEstimator.class, new NativePoseEstimatorImpl());
        // Initialize OmnistereoRenderer.
        InstanceMap.put(OmnistereoRendererFactory.class, new OmnistereoRendererFactoryImpl());
        // Initialize StereoPanoramaIO.
        InstanceMap.put(StereoPanoramaIO.class, new StereoPanoramaIOImpl());
        // Initialize DownloadStore and UploadStore.
        InstanceMap.put(DownloadStore.class, new DownloadStore(this));
        // Download and upload stores are registered after the services that use them are
        // constructed, which is fine only while those constructors don't fetch the stores at
        // construction time.
        InstanceMap.put(UploadStore.class, new UploadStore(this));

        // Initialize GMS util.
        InstanceMap.put(GMSUtil.class, new GMSUtil());
    }

}
