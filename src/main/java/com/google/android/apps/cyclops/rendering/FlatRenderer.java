/*
 * Draws a list of tile renderables as a flat image with GLES20 inside a GLSurfaceView.
 * setDisplayList replaces the list and onDrawFrame walks it, both under the displayList lock. Each
 * frame copies the shared viewport, builds a view matrix, culls tiles in clip space, draws ready
 * ones and prepares at most one unready visible tile. While any visible tile is unready it asks
 * the scheduler for another frame. onSurfaceCreated must run before onDrawFrame because it creates
 * the shader.
 */
package com.google.android.apps.cyclops.rendering;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.google.android.apps.cyclops.rendering.shaders.TileShader;
import com.google.android.gms.internal.RenderScheduler;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class FlatRenderer implements GLSurfaceView.Renderer {
  public final ArrayList<TileRenderable> displayList = new ArrayList<TileRenderable>();
  /**
   * When true, every tile is drawn three times, shifted by -1, 0 and +1 units in x, so the image
   * wraps around.
   */
  public boolean threeSixty = false;
  private Viewport viewport = new Viewport();
  private TileShader tileShader = null;
  private Viewport sharedViewport;
  private RenderScheduler scheduler;

  FlatRenderer(Viewport sharedVp, RenderScheduler scheduler) {
    sharedViewport = sharedVp;
    this.scheduler = scheduler;
  }

  public final void setDisplayList(ArrayList<TileRenderable> renderables) {
    synchronized (displayList) {
      displayList.clear();
      displayList.addAll(renderables);
    }
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    tileShader = new TileShader();
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    scheduler.onDrawFrame();
    GLES20.glDisable(3089);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glEnable(3042);
    GLES20.glBlendFuncSeparate(770, 771, 1, 771);
    boolean isLoadingTiles = false;
    // The rest of the frame reads only this private copy, not the shared viewport.
    sharedViewport.copyTo(viewport);
    Viewport viewport = this.viewport;
    Matrix.setIdentityM(viewport.matrix, 0);
    // The y scale is negated, so the vertical axis is flipped relative to x.
    Matrix.scaleM(viewport.matrix, 0, 2.0f * viewport.getXScale(), -2.0f * viewport.getYScale(), -1.0f);
    Matrix.translateM(viewport.matrix, 0, -viewport.translateX, -viewport.translateY, 0.0f);
    float[] matrix = viewport.matrix;
    boolean needsRender = false;
    // Clip x is x * matrix[0] + matrix[12], so -matrix[12] / matrix[0] is the model x at the
    // screen centre; for scale 2 and translation -5 that is 2.5, floored to 2, and every tile is
    // shifted by those 2 whole units.
    float wrapOffset = (float) Math.floor(-matrix[12] / matrix[0]);
    tileShader.setViewMatrix(matrix);
    tileShader.setViewportSize((int) viewport.screenWidth, (int) viewport.screenHeight);
    tileShader.bind();
    synchronized (displayList) {
      Iterator<TileRenderable> iterator = displayList.iterator();
      while (iterator.hasNext()) {
        TileRenderable next = iterator.next();
        // The original offset is kept so the shifts below can be undone after this tile.
        float offsetX = MatrixUtil.getOffsetX(next.modelMatrix);
        // A 360 panorama also draws a copy of each tile one width to the left and right.
        for (float f = threeSixty ? -1.0f : 0.0f; f <= (threeSixty ? 1.0f : 0.0f); f += 1.0f) {
          MatrixUtil.setOffsetX(next.modelMatrix, offsetX +
              wrapOffset + f);
          float[] modelMatrix = next.modelMatrix;
          float minX = MatrixUtil.getOffsetX(modelMatrix);
          // matrix[0] and matrix[5] hold the tile's width and height, so min plus size gives the
          // far edge.
          float maxX = modelMatrix[0] + minX;
          float minY = MatrixUtil.getOffsetY(modelMatrix);
          float maxY = modelMatrix[5] + minY;
          // Tile edges in clip space.
          float clipX0 = minX * matrix[0] + MatrixUtil.getOffsetX(matrix);
          float clipX1 = maxX * matrix[0] + MatrixUtil.getOffsetX(matrix);
          float clipY0 = minY * matrix[5] + MatrixUtil.getOffsetY(matrix);
          float clipY1 = maxY * matrix[5] + MatrixUtil.getOffsetY(matrix);
          boolean onScreen =
              clipX0 <= 1.0f && clipX1 >= -1.0f && clipY0 >= -1.0f && clipY1 <= 1.0f;
          boolean visible = onScreen && next.isVisible();
          if (!visible) {
            continue;
          } else if (next.isReady()) {
            tileShader.draw(next);
          } else {
            // Only the first unready visible tile in a frame is prepared; the others wait for
            // later frames.
            if (!isLoadingTiles) {
              next.prepare();
              isLoadingTiles = true;
            }
            needsRender = true;
          }
        }
        // Restoring the offset keeps the wrap shifts from piling up across frames.
        MatrixUtil.setOffsetX(next.modelMatrix, offsetX);
      }
    }
    // Requesting another frame lets the remaining unready tiles be prepared and drawn later.
    if (needsRender) {
      scheduler.requestRender();
    }
  }
}
