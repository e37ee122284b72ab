/*
 * Hosts a native VR app full-screen, with VR and sustained-performance modes on. onCreate gives
 * native code the class loader and application context, puts a VrAppViewImpl surface inside a
 * GvrLayout with async reprojection, and starts the app with this activity as the VrAppFactory;
 * the subclass supplies the native app. The other lifecycle callbacks pass pause, resume,
 * low-memory and shutdown on to the view, the layout and native code, so they rely on onCreate
 * having set all three fields. Volume keys are swallowed, and Back goes to the home screen.
 */
package com.google.android.apps.cyclops.daydream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.apps.cyclops.MainActivity;
import com.google.vr.cardboard.AndroidNCompat;
import com.google.vr.cardboard.FullscreenMode;
import com.google.vr.gvr.platform.android.VrAppFactory;
import com.google.vr.gvr.platform.android.VrAppView;
import com.google.vr.gvr.platform.android.VrAppViewImpl;
import com.google.vr.ndk.base.GvrLayout;

/**
 * Base activity that hosts a native VR app in a full-screen GvrLayout with VR mode enabled.
 */
public abstract class RedirectBaseActivity extends AppCompatActivity implements VrAppFactory {
    /**
     * Set once in onCreate and used by every later lifecycle callback, so they are null until
     * onCreate has run.
     */
    private GvrLayout gvrLayout;
    private VrAppView vrAppView;
    private FullscreenMode fullscreenMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the window to be in VR Mode.
        AndroidNCompat.setVrModeEnabled(this, true);
        AndroidNCompat.setSustainedPerformanceMode(this, true);

        nativeSetApplicationState(this.getClass().getClassLoader(), getApplicationContext());
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        gvrLayout = new GvrLayout(this);

        setContentView(gvrLayout);
        vrAppView = new VrAppViewImpl(this);
        // The app surface is installed as the layout's presentation view before startVrApp hands
        // the layout to the app.
        gvrLayout.setPresentationView(vrAppView.getVrAppSurfaceView());
        gvrLayout.setAsyncReprojectionEnabled(true);

        // Passing this as the factory is what leads to createNativeVrApp in the subclass being
        // called.
        vrAppView.startVrApp(this, gvrLayout);
        // Created after the window content is set; onResume and onWindowFocusChanged use it.
        fullscreenMode = new FullscreenMode(getWindow());

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // A brightness of 1 is full brightness and overrides the user's setting for this window
        // only.
        params.screenBrightness = 1.f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        gvrLayout.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause runs from the innermost part outward (view, layout, native side), and the
        // superclass goes last.
        vrAppView.onPause();
        gvrLayout.onPause();
        nativeOnPause();
        super.onPause();
    }

    @Override
    public final void onBeforeNativeVrAppInitialized() {
    }

    @Override
    public void onLowMemory() {
        vrAppView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onResume() {
        // Resume mirrors pause: the superclass goes first, then layout and view, and native code
        // is told last, after fullscreen is restored.
        super.onResume();
        gvrLayout.onResume();
        vrAppView.onResume();
        fullscreenMode.goFullscreen();
        nativeOnResume();
    }

    @Override
    public final void onNativeVrAppInitialized() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        fullscreenMode.onWindowFocusChanged(hasFocus);
    }
    
    private static boolean shouldSuppressKey(int keyCode) {
        // Only the two volume keys are suppressed; every other key falls through to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, and the short circuit keeps super from seeing
        // suppressed keys.
        return shouldSuppressKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return shouldSuppressKey(keyCode) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the launcher instead of an earlier activity; NEW_TASK lets the home screen
        // start in its own task.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        // Finishing keeps this VR activity from staying behind the home screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Return to MainActivity when request 0 ends with any result other than cancelled.
        if (requestCode == 0 && resultCode != Activity.RESULT_CANCELED) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * These functions are implemented with JNI.
     */
    private static native void nativeSetApplicationState(ClassLoader classLoader_, Context context_);

    /**
     * Unlike nativeSetApplicationState, these are instance methods, so native code receives this
     * activity on each call.
     */
    private native void nativeOnPause();
    private native void nativeOnResume();
}
