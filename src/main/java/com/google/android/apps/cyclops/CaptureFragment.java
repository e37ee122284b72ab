/*
 * Hosts the capture screen. When attached, it builds a CaptureModel, a CaptureResourceManager and
 * a ShutterListenerImpl that share the activity and the UIControls, wires the listener into the
 * controls and subscribes the transition listener and the controls to model state changes. Each
 * inflated root view is handed to the controls, model and resource manager, and lifecycle and
 * activation calls are forwarded to the model and then the resource manager. onAttach must run
 * before onCreateView, onResume, setActive or onConfigurationChanged, since each of those
 * dereferences objects it creates. Activating pauses ProcessingService under its lock, and
 * deactivating or pausing resumes it.
 */
package com.google.android.apps.cyclops;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.cyclops.capture.CaptureModel;
import com.google.android.apps.cyclops.capture.CaptureResourceManager;
import com.google.android.apps.cyclops.capture.FragmentResourceManager;
import com.google.android.apps.cyclops.capture.FragmentTransitionListener;
import com.google.android.apps.cyclops.capture.ShutterListener;
import com.google.android.apps.cyclops.capture.ShutterListenerImpl;
import com.google.android.apps.cyclops.capture.StoppingStatus;
import com.google.android.apps.cyclops.capture.UIControls;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.vr.cyclops.R;

/**
 * The container fragment for the capture UI.
 */
public class CaptureFragment extends Fragment {

    public CaptureModel captureModel = null;
    private FragmentResourceManager resourceManager = null;
    public ShutterListener shutterListener = null;
    public final FragmentTransitionListener fragmentTransitionListener;
    private UIControls uiControls;

    /* package */ CaptureFragment(UIControls uiControls,
                                  FragmentTransitionListener fragmentTransitionListener) {
        this.uiControls = uiControls;
        this.fragmentTransitionListener = fragmentTransitionListener;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; this
     * one supplies fresh controls and a fresh transition listener.
     */
    public CaptureFragment() {
        this(new UIControls(), new FragmentTransitionListener());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        captureModel = new CaptureModel(activity);
        // Declared as FragmentResourceManager but always built as a CaptureResourceManager, which
        // the cast on the next statement relies on.
        resourceManager = new CaptureResourceManager(activity, captureModel, uiControls);
        shutterListener = new ShutterListenerImpl(
                activity,
                captureModel,
                (CaptureResourceManager) resourceManager,
                uiControls
        );
        // The controls get the listener here, in onAttach, which runs before onCreateView hands
        // them a root view.
        uiControls.listener = shutterListener;
        captureModel.addStateListener(fragmentTransitionListener);
        captureModel.addStateListener(uiControls);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.capture_fragment, null);
        onNewRootView(view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // We'll be changing layouts if the new layout orientation doesn't agree with the current layout
        if ((configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) != captureModel.isLandscapeMode()) {
            // Invalidate views
            final ViewGroup mView = (ViewGroup) getView();
            // The old children are dropped from the existing container, and inflating into that
            // container returns the container itself, so the fragment keeps the same root view
            // with new contents.
            mView.removeAllViewsInLayout();
            // Reset views
            onNewRootView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.capture_fragment, mView));
        }
    }

    /** Re-initializes the controls, model and resource manager with a new root view,
     * such as when the associated root view changes between a landscape and portrait layout. */
    private final void onNewRootView(View rootView) {
        uiControls.rootView = rootView;
        captureModel.onInflate(rootView);
        resourceManager.onInflate(rootView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        captureModel.onResume();
        resourceManager.onResume();
    }

    /**
     * While capture is active, background processing stays paused; when it becomes inactive,
     * processing resumes and the shutter listener's processing event is reset.
     */
    public final void setActive(boolean active) {
        captureModel.setActive(active);
        resourceManager.setActive(active);
        if (active) {
            synchronized (ProcessingService.lock) {
                ProcessingService.paused = true;
            }
        } else {
            ProcessingService.resume();
            shutterListener.resetProcessingEvent();
        }
    }

    @Override
    public final void onPause() {
        // Processing is resumed on every pause, whether or not capture was active. Any running
        // capture is then stopped as interrupted before the model and resource manager pause.
        ProcessingService.resume();
        super.onPause();
        shutterListener.stopCapture(StoppingStatus.INTERRUPTED);
        captureModel.onPause();
        resourceManager.onPause();
    }

}
