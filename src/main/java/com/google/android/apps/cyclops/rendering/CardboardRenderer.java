/*
 * Bridges GVR's stereo callbacks to the tile scene. onSurfaceCreated builds the tile shader, which
 * onDrawEye needs, so drawing can only follow it. onNewFrame writes the head angles into volatile
 * fields that other threads read, and prepares at most one tile. onDrawEye then loads each eye's
 * view, projection, viewport and viewer parameters into the shader before drawing every tile pair.
 */
package com.google.android.apps.cyclops.rendering;

import android.opengl.GLES20;

import com.google.android.apps.cyclops.rendering.shaders.TileShader;
import com.google.android.gms.internal.CardboardScene;
import com.google.android.libraries.vision.opengl.GLExecutor;
import com.google.vr.libraries.vertexshaderdistortion.NoopVertexDistorter;
import com.google.vr.libraries.vertexshaderdistortion.VertexDistorter;
import com.google.vr.libraries.vertexshaderdistortion.VertexShaderDistorter;
import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Draws the Cardboard scene. Each frame it runs the work queued for the GL thread, updates the
 * scene from the head pose and prepares one tile that is not ready yet; then each eye draws the
 * scene's tiles with the tile shader.
 */
public final class CardboardRenderer implements GvrView.StereoRenderer {
  /** Near and far planes of the eye projections; the scene lies about a unit away. */
  private static final float Z_NEAR = 0.1f;
  private static final float Z_FAR = 100.0f;

  private final CardboardScene scene;
  private final GLExecutor glExecutor;
  /** Null when GVR corrects the lens distortion itself (async reprojection). */
  private final GvrView gvrView;
  /**
   * Chosen once in the constructor and handed to the tile shader, so both eyes use the same
   * distortion path.
   */
  private final VertexDistorter vertexDistorter;
  private TileShader tileShader = null;
  private final float[] forwardVector = new float[3];
  private final float[] eulerAngles = new float[3];
  // Written on the GL thread, read on the UI thread when the trigger is pulled.
  private volatile float viewHeadingDeg = 0.0f;
  private volatile float viewTiltDeg = 0.0f;

  public CardboardRenderer(CardboardScene scene, GLExecutor glExecutor, GvrView gvrView) {
    this.scene = scene;
    this.glExecutor = glExecutor;
    this.gvrView = gvrView;
    if (gvrView != null) {
      // The tiles' vertices are distorted for the viewer's lenses, so GVR's own pass is not needed.
      gvrView.setDistortionCorrectionEnabled(false);
      this.vertexDistorter = new VertexShaderDistorter();
    } else {
      this.vertexDistorter = new NoopVertexDistorter();
    }
  }

  /** The heading the head looks at, in degrees; it grows turning right. */
  public float getViewHeadingDeg() {
    return viewHeadingDeg;
  }

  /** How far the head looks up, in degrees; negative looking down. */
  public float getViewTiltDeg() {
    return viewTiltDeg;
  }

  @Override
  public void onSurfaceCreated(EGLConfig config) {
    // Opaque black behind the tiles.
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    // Built here because GL objects need a current context.
    tileShader = new TileShader(vertexDistorter);
  }

  @Override
  public void onSurfaceChanged(int width, int height) {
    // Each eye brings its own viewport.
  }

  @Override
  public void onNewFrame(HeadTransform headTransform) {
    // For example the release of the textures of a panorama that was left.
    glExecutor.runPendingTasks();
    // Written into reused arrays, so no allocation happens per frame.
    headTransform.getForwardVector(forwardVector, 0);
    headTransform.getEulerAngles(eulerAngles, 0);
    // Pitch, yaw and roll; the heading turns the other way from yaw.
    viewTiltDeg = (float) Math.toDegrees(eulerAngles[0]);
    viewHeadingDeg = (float) -Math.toDegrees(eulerAngles[1]);
    float rollDeg = (float) Math.toDegrees(eulerAngles[2]);
    // The scene gets both the forward vector and the three angles in degrees.
    scene.update(forwardVector, viewHeadingDeg, viewTiltDeg, rollDeg);
    // One tile a frame, which keeps the texture uploads from stalling the frames.
    for (TilePair pair : scene.getTiles()) {
      // The break after the first unready pair limits the uploads to one pair per frame.
      if (!pair.isReady()) {
        pair.left.prepare();
        // At full mono mix only the left tile is drawn.
        if (pair.monoMix != 1.0f) {
          pair.right.prepare();
        }
        break;
      }
    }
  }

  @Override
  public void onDrawEye(Eye eye) {
    // Cleared per eye, since each eye draws into its own viewport.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glEnable(GLES20.GL_BLEND);
    // Colour is blended by the source alpha, while the stored alpha builds up coverage as a + d(1
    // - a).
    GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE,
        GLES20.GL_ONE_MINUS_SRC_ALPHA);
    tileShader.setViewMatrix(eye.getEyeView());
    // The projection is rebuilt per eye from the fixed near and far planes and copied into the
    // shader's own array.
    MatrixUtil.assignArray(tileShader.projectionMatrix, eye.getPerspective(Z_NEAR, Z_FAR));
    tileShader.setViewportSize(eye.getViewport().width, eye.getViewport().height);
    // Without a GvrView there are no viewer parameters, which matches the no-op distorter.
    tileShader.gvrViewerParams = gvrView != null ? gvrView.getGvrViewerParams() : null;
    tileShader.eye = eye;
    tileShader.bind();
    boolean rightEye = eye.getType() == Eye.Type.RIGHT;
    for (TilePair pair : scene.getTiles()) {
      // The left eye always draws left tiles, and the right eye draws right tiles.
      TileRenderable tile = rightEye ? pair.right : pair.left;
      tileShader.draw(tile);
      // The right eye blends the left tile over its own by the pair's mono mix, so at full mix
      // both eyes see the left tile.
      if (tile != pair.left && pair.monoMix > 0.0f) {
        // A left tile with alpha 0.8 and a mono mix of 0.5 is drawn over the right tile at 0.4.
        tileShader.draw(pair.left, pair.left.alpha * pair.monoMix);
      }
    }
  }
}
