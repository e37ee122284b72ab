/*
 * Coordinates starting and stopping a capture. startCapture claims the processingEvent flag,
 * creates an analytics event and a dataset, then asks the resource delegate to begin recording.
 * Its callback either starts the model or stops it with a failure status. stopCapture claims the
 * same flag, asks the delegate to stop, records a pending task and thumbnail on success, and fills
 * the analytics event with the outcome and UI stats. When the delegate reports that resources have
 * stopped, onResourcesStopped queues a PanoTask on success, or logs and deletes the dataset on
 * failure, then clears the dataset, the event and the flag.
 */
package com.google.android.apps.cyclops.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.nano.PanoTaskProto;
import com.google.android.apps.cyclops.processing.CaptureManager;
import com.google.android.apps.cyclops.processing.PanoTask;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.gms.internal.PanoTaskListener;
import com.google.common.base.Function;
import com.google.common.logging.nano.Vr;
import com.google.geo.lightfield.processing.ProcessingService;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShutterListenerImpl implements ShutterListener {
    private UIControls uiControls;
    public final CaptureModel captureModel;
    public final Activity activity;
    public final ShutterListener.ShutterListenerResourceDelegate resourceDelegate;
    private ServerLogger logger;
    public final Settings settings;
    /**
     * Claimed with compareAndSet at the top of startCapture and stopCapture so only one of them
     * proceeds at a time. It is released by the start callback, by onResourcesStopped, by the
     * stopCapture path that finds nothing capturing, or by resetProcessingEvent.
     */
    public final AtomicBoolean processingEvent = new AtomicBoolean(false);
    /**
     * Created in startCapture and nulled in onResourcesStopped; the stop callbacks read it in
     * between.
     */
    public Dataset dataset = null;
    /**
     * Must be non-null when stopCapture runs, because stopCapture writes capture stats into it.
     */
    public Vr.VREvent event = null;

    /**
     * Runs through the second callback that stopCapture hands to the delegate, once the capture
     * resources have stopped.
     */
    final void onResourcesStopped(final StoppingStatus status) {
        // Treated as a flag: 1 only for StoppingStatus.SUCCESS, so every other status takes the
        // failure path.
        int success = status.status == StoppingStatus.SUCCESS ? 1 : 0;
        if (success != 0) {
            int unsynchronized;
            // A tracking flag that is not synchronized becomes the unsynchronized argument of the
            // PanoTask.
            if (status.trackingSynchronized) {
                unsynchronized = 0;
            } else {
                unsynchronized = 1;
            }
            Bitmap bitmap = status.preview;
            PanoTaskListener taskCallback = new PanoTaskListener(this);
            // The processing service is resumed before the task is added to it.
            ProcessingService.resume();
            Dataset dataset = this.dataset;
            boolean captureSound = this.settings.captureSound();
            PanoTask panoTask = new PanoTask(dataset, captureSound, taskCallback, unsynchronized != 0, bitmap);
            CaptureManager captureManager = InstanceMap.get(CaptureManager.class);
            ProcessingService.addTask(captureManager.context, panoTask);
        } else {
            // On failure no task is queued; the finished analytics event is logged instead.
            this.logger.log(1006, ServerLogger.finish(this.event));
        }
        // The dataset is deleted only on failure; on success it was handed to the PanoTask.
        if (success == 0) {
            this.dataset.delete();
        }
        // The shared state and the flag are cleared last, so a new startCapture can claim the flag
        // only after this session is finished.
        this.dataset = null;
        this.event = null;
        this.processingEvent.set(false);
    }

    /**
     * Registers this object with the delegate so the delegate can call back into it.
     */
    private ShutterListenerImpl(Activity activity, CaptureModel captureModel, ShutterListener.ShutterListenerResourceDelegate resourceDelegate, UIControls uiControls, Settings settings) {
        this.activity = activity;
        this.captureModel = captureModel;
        this.resourceDelegate = resourceDelegate;
        this.uiControls = uiControls;
        this.settings = settings;
        this.logger = ServerLogger.getInstance(activity);
        resourceDelegate.setShutterListener(this);
    }

    /**
     * The resource manager serves as the delegate, and Settings is built from the activity.
     */
    public ShutterListenerImpl(Activity activity, CaptureModel captureModel, CaptureResourceManager captureResourceManager, UIControls controls) {
        this(activity, captureModel, captureResourceManager, controls, new Settings(activity));
    }

    public final void startCapture() {
        // Does nothing unless the model is in PREVIEW and the flag was clear; compareAndSet sets
        // the flag atomically, so a second caller sees true and returns.
        if (this.captureModel.state != FragmentState.PREVIEW || !this.processingEvent.compareAndSet(false, true)) {
            return;
        }
        this.event = ServerLogger.create(this.activity);
        InstanceMap.get(DatasetFactory.class);
        this.dataset = DatasetFactory.create(this.activity);
        // If the dataset does not exist or storage permission is missing, a FILESYSTEM error is
        // reported instead of starting.
        if (this.dataset.exists() && IOUtil.hasStoragePermission(this.activity)) {
            this.resourceDelegate.startCapture(new Function() {
                // Receives whether recording actually started; every branch below releases the
                // flag.
                public final Object apply(Object obj) {
                    Boolean started = (Boolean) obj;
                    // In landscape mode a recording that has started is stopped at once with
                    // TILT_OR_ROLL, and no callbacks are passed.
                    if (ShutterListenerImpl.this.captureModel.isLandscapeMode()) {
                        if (started.booleanValue()) {
                            ShutterListenerImpl.this.resourceDelegate.stopCapture(null, null, ShutterListenerImpl.this.dataset, StoppingStatus.TILT_OR_ROLL);
                        }
                        ShutterListenerImpl.this.processingEvent.set(false);
                    } else if (started.booleanValue()) {
                        ShutterListenerImpl.this.captureModel.startCapture();
                        ShutterListenerImpl.this.processingEvent.set(false);
                    } else {
                        // Recording failed to start, so the model stops with RECORDING_FAILURE and
                        // no preview.
                        ShutterListenerImpl.this.captureModel.stopCapture(StoppingStatus.RECORDING_FAILURE, null);
                        ShutterListenerImpl.this.processingEvent.set(false);
                    }
                    return null;
                }
            }, this.dataset);
            return;
        }
        this.captureModel.reportError(CaptureModel.FILESYSTEM);
    }

    public final void stopCapture(int reason) {
        int outcome = 1;
        if (this.processingEvent.compareAndSet(false, true)) {
            if (this.captureModel.isCapturing()) {
                // Records that a capture has been attempted by setting the firstTimeCapture
                // preference to false.
                PreferenceManager.getDefaultSharedPreferences(this.settings.context).edit().putBoolean("firstTimeCapture", false).apply();
                // The first callback receives the stopping status; the second hands it to
                // onResourcesStopped. The returned code drives only the analytics outcome below.
                int stopResult = this.resourceDelegate.stopCapture(new Function() {
                    public final Object apply(Object obj) {
                        StoppingStatus stoppingStatus = (StoppingStatus) obj;
                        // On success a thumbnail is stored under the dataset's task name, and a
                        // task record holding the serialized task arguments (name and sound flag)
                        // is inserted.
                        if (stoppingStatus.status == StoppingStatus.SUCCESS) {
                            CaptureManager captureManager = InstanceMap.get(CaptureManager.class);
                            Dataset dataset = ShutterListenerImpl.this.dataset;
                            Bitmap bitmap = stoppingStatus.preview;
                            boolean captureSound = ShutterListenerImpl.this.settings.captureSound();
                            String taskName = dataset.getTaskName();
                            PanoTaskProto.PanoTaskArgs panoTaskArgs = new PanoTaskProto.PanoTaskArgs();
                            panoTaskArgs.taskName = taskName;
                            panoTaskArgs.addSound = captureSound;
                            captureManager.taskThumbnailStore.put(taskName, bitmap);
                            captureManager.taskStore.insert(taskName, 100, 100, PanoTaskProto.PanoTaskArgs.toByteArray(panoTaskArgs));
                        }
                        // The model hears the status and preview whatever the outcome.
                        ShutterListenerImpl.this.captureModel.stopCapture(stoppingStatus.status, stoppingStatus.preview);
                        return null;
                    }
                }, new Function() {
                    public final Object apply(Object obj) {
                        ShutterListenerImpl.this.onResourcesStopped((StoppingStatus) obj);
                        return null;
                    }
                }, this.dataset, reason);
                // Stats are refreshed only while the UI still shows capturing; otherwise the last
                // stats are used.
                if (this.uiControls.capturing) {
                    this.uiControls.populateStats();
                }
                UIControls.UiStats statsForAnalytics = this.uiControls.stats;
                // A fresh Capture record replaces any earlier one on the event.
                this.event.cyclops.capture = new Vr.VREvent.Cyclops.Capture();
                Vr.VREvent.Cyclops.Capture capture = this.event.cyclops.capture;
                // Maps the stop code to an outcome: SUCCESS gives 1, INTERRUPTED or RESET gives 4,
                // and any other code gives 2; for example, TOO_FAST (7) gives 2.
                if (stopResult == StoppingStatus.SUCCESS) {
                    outcome = 1;
                } else if (stopResult != StoppingStatus.INTERRUPTED && stopResult != StoppingStatus.RESET) {
                    outcome = 2;
                } else {
                    outcome = 4;
                }
                capture.outcome = outcome;
                // Without UI stats, only the outcome is recorded.
                if (statsForAnalytics != null) {
                    this.event.cyclops.capture.withSound = statsForAnalytics.withSound;
                    this.event.cyclops.capture.angleDegrees = statsForAnalytics.angleDegrees;
                    this.event.cyclops.capture.captureTimeMs = statsForAnalytics.captureTimeMs;
                    this.event.cyclops.capture.compositionTimeMs = statsForAnalytics.compositionTimeMs;
                    this.event.cyclops.capture.captureWarnings = statsForAnalytics.hadWarnings;
                }
            } else if (reason == StoppingStatus.RESET) {
                this.captureModel.onReset(this);
            } else {
                // Nothing is capturing and no reset was asked for, so the flag is released at
                // once.
                this.processingEvent.set(false);
            }
        }
    }

    public final boolean isProcessingEvent() {
        return this.processingEvent.get();
    }

    /**
     * Clears only the flag and leaves the dataset and the event untouched.
     */
    public final void resetProcessingEvent() {
        this.processingEvent.set(false);
    }
}
