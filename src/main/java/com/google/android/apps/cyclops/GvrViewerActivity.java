/*
 * Shows one panorama, from a file or a gallery page, in VR. onCreate wires a GL executor, a single
 * background thread, an AudioPlayer and a CardboardScene into a CardboardRenderer and a
 * CardboardViewer, then sets up the GvrView. It then parses the launching intent and either starts
 * loading the panorama in the background or, when the intent is unusable, shows a toast and
 * finishes. Trigger presses go to the scene with the current heading. Each resume-to-pause span
 * records one logging event with its interaction, sound and pano count. createOpenGalleryIntent
 * builds launch intents whose extras parseIntent reads back.
 */
package com.google.android.apps.cyclops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.audio.AudioPlayer;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.UriUtil;
import com.google.android.apps.cyclops.rendering.CardboardRenderer;
import com.google.android.apps.cyclops.rendering.CardboardViewer;
import com.google.android.apps.cyclops.rendering.PanoLoadTask;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.gms.internal.CardboardScene;
import com.google.android.gms.internal.PanoInfo;
import com.google.android.gms.internal.PanoLoadCallback;
import com.google.android.libraries.vision.opengl.GLExecutor;
import com.google.common.logging.nano.Vr;
import com.google.vr.cyclops.R;
import com.google.vr.sdk.base.AndroidCompat;
import com.google.vr.sdk.base.GvrActivity;
import com.google.vr.sdk.base.GvrView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the panorama named by the launching intent in VR mode.
 */
public class GvrViewerActivity extends GvrActivity {

    private static final Log.Tag TAG = new Log.Tag("GvrViewerActivity");

    /** Intent extras of the panorama to show: its gallery page, its index there, its heading. */
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_HEADING = "heading";

    /**
     * Holds the audio player, scene and renderer that the trigger, the lifecycle callbacks and the
     * load task reach through it.
     */
    public CardboardViewer viewer;

    /**
     * Created in onResume and logged in onPause; onCardboardTrigger writes into it, so that
     * callback expects a resumed activity.
     */
    private Vr.VREvent event;

    private ServerLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gvr_activity);

        logger = ServerLogger.getInstance(this);

        GLExecutor glThreadExecutor = new GLExecutor();
        // A single thread, so the background work the scene submits runs one task at a time, in
        // submission order.
        ExecutorService bgThreadExecutor = Executors.newSingleThreadExecutor();

        AudioPlayer audioPlayer = new AudioPlayer(this, getCacheDir());
        CardboardScene scene = new CardboardScene(
                this, audioPlayer, glThreadExecutor, bgThreadExecutor);

        GvrView view = (GvrView) findViewById(R.id.gvr_view);
        // Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        view.setTransitionViewEnabled(true);
        // The return value tells whether async reprojection was actually turned on; sustained
        // performance mode is requested only in that case.
        boolean asyncReprojectionEnabled = view.setAsyncReprojectionEnabled(true);
        if (asyncReprojectionEnabled) {
            AndroidCompat.setSustainedPerformanceMode(this, true);
        }

        // Without async reprojection the renderer is given the GvrView itself.
        CardboardRenderer renderer = new CardboardRenderer(
                scene, glThreadExecutor, asyncReprojectionEnabled ? null : view);

        this.viewer = new CardboardViewer(audioPlayer, scene, renderer, this);

        // Set GvrView params.
        view.setOnCloseButtonListener(this::finish);
        view.setOnCardboardBackListener(this::finish);
        // The scene starts its media only once the transition view is done.
        view.setOnTransitionViewDoneListener(() -> viewer.scene.playMedia());
        view.setRenderer(renderer);
        setGvrView(view);

        // Max brightness for VR viewing pano.
        WindowManager.LayoutParams attributesLayoutParams = getWindow().getAttributes();
        attributesLayoutParams.screenBrightness = 1f;
        getWindow().setAttributes(attributesLayoutParams);

        PanoInfo panoInfo = parseIntent(this, getIntent());
        if (panoInfo == null) {
            showToast(R.string.error_invalid_photo);
            finish();
        } else {
            // Attached to panoInfo before the task is queued, so it is in place whenever the task
            // runs.
            panoInfo.callback = new PanoLoadCallback(this, panoInfo);
            // Loading runs on AsyncTask's default executor, which keeps onCreate from blocking the
            // UI thread.
            AsyncTask.execute(new PanoLoadTask(this.viewer, panoInfo));
        }
    }

    @Override
    public void onCardboardTrigger() {
        // Marks the session as interactive for the event logged in onPause.
        this.event.cyclops.view.interaction = true;
        // Only the heading is handed to the scene's trigger handler.
        float viewHeadingDeg = this.viewer.renderer.getViewHeadingDeg();
        this.viewer.renderer.getViewTiltDeg();
        this.viewer.scene.onTrigger(viewHeadingDeg);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.viewer.scene.onResume();

        // A fresh event for each resume; the view sub-message must be created before its fields
        // are set.
        this.event = ServerLogger.create(this);
        this.event.cyclops.view = new Vr.VREvent.Cyclops.View();
        this.event.cyclops.view.interaction = false;
        // Reads the current sound setting, so a change made while paused is recorded.
        this.event.cyclops.view.withSound = new Settings(this).playSound();
        this.event.cyclops.view.orientation = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.viewer.scene.onPause();

        // Copies the scene's viewed-pano count into the event just before it is finished and
        // logged.
        this.event.cyclops.view.numPanos = this.viewer.scene.getNumPanosViewed();

        logger.log(
                1005,
                ServerLogger.finish(this.event));
    }

    @Override
    public void onDestroy() {
        // Releases the audio player before super.onDestroy runs.
        this.viewer.audioPlayer.release();
        super.onDestroy();
    }

    public final void showToast(int msg) {
        // Posted to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(
                        /* context= */ GvrViewerActivity.this,
                        /* resourceId= */ msg,
                        /* duration= */ Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns an intent that opens gallery page tab in VR, on the page of thumbnails that holds
     * position middlePos.
     */
    public static Intent createOpenGalleryIntent(Context context, int tab, int middlePos) {
        // Sets only page and index, with no data URI or heading. For any tab other than -1,
        // parseIntent then yields a null path and the given page: tab 1 and middlePos 5 give page
        // 1, index 5.
        return new Intent(context, GvrViewerActivity.class)
                .putExtra(EXTRA_PAGE, tab)
                .putExtra(EXTRA_INDEX, middlePos);
    }

    /**
     * Reads the panorama info of an intent: the file of its data URI, if it has one, and the page,
     * index and heading extras, left unset where absent. Returns null when the URI names no file,
     * or when the intent names neither a file nor a gallery page.
     */
    public static PanoInfo parseIntent(Activity activity, Intent intent) {
        PanoInfo panoInfo = new PanoInfo();
        Uri uri = intent.getData();
        if (uri != null) {
            // A URI that resolves to no path rejects the intent at once, before any extras are
            // read.
            panoInfo.path = UriUtil.getUriPath(activity.getContentResolver(), uri);
            if (panoInfo.path == null) {
                return null;
            }
        }
        // Each missing extra keeps the value the new PanoInfo already holds, so the defaults come
        // from PanoInfo itself.
        panoInfo.page = intent.getIntExtra(EXTRA_PAGE, panoInfo.page);
        panoInfo.index = intent.getIntExtra(EXTRA_INDEX, panoInfo.index);
        panoInfo.headingDegrees = intent.getFloatExtra(EXTRA_HEADING, panoInfo.headingDegrees);
        if (panoInfo.path == null && panoInfo.page == -1) {
            return null;
        }
        return panoInfo;
    }
}
