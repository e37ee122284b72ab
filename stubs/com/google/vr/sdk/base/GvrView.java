// Stand-in for the GVR SDK's GvrView (com.google.vr.sdk.base, not served): a GL view that draws a
// StereoRenderer's scene side by side for the left and the right eye. This host has no head
// tracking, lens correction, transition view or close button: the head looks straight ahead.
package com.google.vr.sdk.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GvrView extends GLSurfaceView {

    /** Draws a frame: once per frame for the head, then once per eye. */
    public interface StereoRenderer {
        /**
         * The SDK's StereoRenderer also declares onFinishFrame and onRendererShutdown; this
         * interface has neither, so they are never called.
         */
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);
    }

    private final GvrViewerParams gvrViewerParams;

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        this.gvrViewerParams =
                new HeadMountedDisplayManager(context).getHeadMountedDisplay().getGvrViewerParams();
    }

    public GvrViewerParams getGvrViewerParams() {
        return gvrViewerParams;
    }

    public void setTransitionViewEnabled(boolean enabled) {
        // No transition view is shown on this host.
    }

    /** Returns whether async reprojection is on; this host has none. */
    public boolean setAsyncReprojectionEnabled(boolean enabled) {
        return false;
    }

    public void setDistortionCorrectionEnabled(boolean enabled) {
        // This view makes no lens correction pass of its own.
    }

    public void setOnCloseButtonListener(Runnable listener) {
        // There is no close button on this host.
    }

    public void setOnCardboardBackListener(Runnable listener) {
        // There is no back gesture on this host.
    }

    /** With no transition view shown, the transition is done at once. */
    public void setOnTransitionViewDoneListener(Runnable listener) {
        listener.run();
    }

    public void setRenderer(final StereoRenderer renderer) {
        final HeadTransform headTransform = new HeadTransform();
        final Eye leftEye = new Eye(Eye.Type.LEFT);
        final Eye rightEye = new Eye(Eye.Type.RIGHT);
        setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                // The left half of the view for the left eye, the right half for the right eye.
                leftEye.getViewport().setViewport(0, 0, width / 2, height);
                rightEye.getViewport().setViewport(width / 2, 0, width - width / 2, height);
                renderer.onSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // The same HeadTransform, never updated, goes out every frame; the SDK refreshes
                // it from head tracking before this call.
                renderer.onNewFrame(headTransform);
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                for (Eye eye : new Eye[] {leftEye, rightEye}) {
                    Viewport viewport = eye.getViewport();
                    GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
                    GLES20.glScissor(viewport.x, viewport.y, viewport.width, viewport.height);
                    renderer.onDrawEye(eye);
                }
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            }
        });
    }
}
