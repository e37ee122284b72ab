package com.google.android.apps.cyclops.capture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;

import com.google.android.apps.cyclops.camera.CameraPreview;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.common.Log.Tag;
import com.google.android.libraries.vision.opengl.Texture;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A Renderer for OpenGL which is attached to a {@link GLSurfaceView}. This binds a
 * {@link SurfaceTexture} so that it can be read by OpenGL.
 *
 * <p> To ensure the right ordering, and blocking of onSurfaceChanged(), onSurfaceCreated() and
 * startPreview() have been made synchronized.
 */
public final class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener,
    GLSurfaceView.Renderer, GlTaskQueue {
  public static final Tag TAG = new Tag("CameraRenderer");

  private GLSurfaceView parent; // Used to request renders and to queue events.

  /**
   * Not synchronized; add processors before rendering starts.
   */
  private ArrayList<CameraProcessor> processors = new ArrayList<>();

  /** Transform matrix of the camera texture. */
  private float[] textureMatrix = new float[16];

  /**
   * A texture can only be created once the GL surface exists.
   */
  private boolean onSurfaceCreatedCalled = false;

  private CameraProcessor.CameraMeta meta = null;

  /** The camera. Note: While this field is null, no frames are drawn. */
  public CameraPreview cameraPreview = null;

  private SurfaceTexture surfaceTexture = null;

  /** The dimensions of the surface, -1 until known. */
  private int width = -1;
  private int height = -1;

  /**
   * Reset when the preview starts so the first frame can be singled out.
   */
  private int frameCount = 0;

  /** When set, new frames from the camera no longer trigger a render. */
  public boolean drawingPaused = false;

  /** Whether we already called startPreview this cycle. */
  private boolean startPreviewCalled = false;

  /**
   * Constructor.
   *
   * @param parent the GLSurface to which we will attach.
   */
  public CameraRenderer(GLSurfaceView parent) {
    this.parent = parent;
  }

  /** Detaches the camera so that the renderer can be reused. */
  public synchronized void reset() {
    cameraPreview = null;
    startPreviewCalled = false;
  }

  /**
   * Attaches the opened camera and queues a {@link PreviewStartTask} on the GL thread, which
   * creates the texture and starts the preview once the surface is there too.
   */
  public synchronized void setCameraPreview(CameraPreview cameraPreview) {
    this.cameraPreview = cameraPreview;
    enqueue(new PreviewStartTask(this));
  }

  /** Processors should be added outside of this class. */
  public void addCameraProcessor(CameraProcessor p) {
    processors.add(p);
    p.onTaskQueueAvailable(this);
  }

  /** Does nothing; {@link #onDrawFrame} waits for the processors itself. */
  public synchronized void waitForProcessors() {}

  /**
   * The GL context is lost on pause, so texture, size and the started flag must be rebuilt on the
   * next surface creation.
   */
  public synchronized void onPause() {
    onSurfaceCreatedCalled = false;
    startPreviewCalled = false;
    surfaceTexture = null;
    width = -1;
    height = -1;
  }

  @Override
  public synchronized void onSurfaceCreated(GL10 unused, EGLConfig config) {
    onSurfaceCreatedCalled = true;
    createTexture();
  }

  @Override
  public synchronized void onSurfaceChanged(GL10 unused, int width, int height) {
    this.width = width;
    this.height = height;
    setProcessorDimensionsAndStartPreview();
  }

  @Override
  public synchronized void onDrawFrame(GL10 unused) {
    // width is -1 until onSurfaceChanged, and surfaceTexture is null until both the camera and the
    // surface are present.
    if (cameraPreview == null || surfaceTexture == null || width < 0) {
      return;
    }

    for (CameraProcessor p : processors) {
      // Called before updateTexImage so processors are not still using the previous frame.
      p.waitUntilReady();
    }
    surfaceTexture.updateTexImage();

    ++frameCount;

    // The first frame after starting the preview is not passed on; the screen is cleared instead.
    if (frameCount == 1) {
      unused.glClear(GL10.GL_COLOR_BUFFER_BIT);
      return;
    }

    surfaceTexture.getTransformMatrix(textureMatrix);
    long timestamp = surfaceTexture.getTimestamp();

    for (CameraProcessor p : processors) {
      p.onFrameAvailable(textureMatrix, timestamp);
    }
  }

  /** Requests a render for the new frame unless drawing is paused. */
  @Override
  public void onFrameAvailable(SurfaceTexture s) {
    // May run off the GL thread; only requests a render and leaves all GL work to onDrawFrame.
    if (!drawingPaused) {
      parent.requestRender();
    }
  }

  @Override
  public void enqueue(Runnable r) {
    parent.queueEvent(r);
  }

  /** Creates the OpenGL texture storing a frame of the camera. */
  void createTexture() {
    // Needs both the surface and the camera; does nothing once a texture exists, so repeated calls
    // are harmless.
    if (!onSurfaceCreatedCalled || cameraPreview == null || surfaceTexture != null) {
      return;
    }

    meta = new CameraProcessor.CameraMeta();
    meta.width = cameraPreview.getPreviewWidth();
    meta.height = cameraPreview.getPreviewHeight();
    meta.orientation = cameraPreview.getDisplayOrientation();
    meta.focalLength = cameraPreview.getFocalLength35mm();
    meta.frontFacing = cameraPreview.getFrontFacing();

    // External OES texture, the kind a camera SurfaceTexture writes into.
    Texture texture = new Texture(meta.width, meta.height, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    int textureId = texture.getName();

    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener(this);

    for (CameraProcessor p : processors) {
      p.onTextureCreated(texture, meta);
    }
  }

  /** Passes the surface size to the processors and starts the preview. */
  void setProcessorDimensionsAndStartPreview() {
    // Called from both onSurfaceChanged and PreviewStartTask; whichever runs last with everything
    // in place starts the preview.
    if ((width <= 0) || (height <= 0) || (cameraPreview == null) || (surfaceTexture == null)) {
      return;
    }

    // The preview starts only once per cycle; reset or onPause clears this flag.
    if (startPreviewCalled) {
      Log.e(TAG, "setProcessorDimensionsAndStartPreview called after starting preview.");
      return;
    }

    for (CameraProcessor p : processors) {
      p.onSurfaceChanged(width, height);
    }

    // Start the camera preview into the texture.
    cameraPreview.startPreview(surfaceTexture);
    // Resets so the next frame drawn is treated as the first one and skipped.
    frameCount = 0;

    startPreviewCalled = true;

    // Requests a first draw without waiting for a camera frame callback.
    parent.requestRender();
  }
}
