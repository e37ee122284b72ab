package com.google.android.apps.cyclops.rendering;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.apps.cyclops.analytics.Timer;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.libraries.vision.opengl.Texture;

/**
 * A piece of a bitmap, to be drawn onto the screen at a particular position using OpenGL.
 */
public final class TileRenderable {
  /**
   * Holds scaleX, scaleY, offsetX and offsetY, in that order.
   */
  public final float[] textureTransform = new float[4];
  public final float[] modelMatrix = new float[16];
  private Texture texture = null;
  private TileSource source;
  public float rangeLow = 0.0f;
  public float rangeHigh = 1.0f;
  public float saturation = 1.0f; // 0 is gray, 1 is normal
  public float alpha = 1.0f;

  /**
   * The portion of the source bitmap from which this tile should be generated, in normalized
   * (i.e. texture space) coordinates.
   */
  public final RectF region;
  public final ProjectionType projectionType;

  public boolean antialiasingEnabled = false;

  public TileRenderable(RectF region, TileSource source, float[] textureTransform,
      float[] modelMatrix, ProjectionType projectionType) {
    this.region = region;
    this.source = source;
    this.projectionType = projectionType;
    MatrixUtil.assignArray(this.textureTransform, textureTransform);
    MatrixUtil.assignArray(this.modelMatrix, modelMatrix);
  }

  public final synchronized void setTexture(Texture input) {
    this.texture = input;
  }

  public final synchronized Texture getTexture() {
    return this.texture;
  }

  /**
   * Creates an OpenGL texture from this tile's bitmap, blocking until complete.
   */
  public final void prepare() {
    // Does nothing if a texture already exists, so repeated calls are cheap.
    if (this.texture == null) {
      TileSource tileSource = this.source;
      Timer timer = new Timer(Timer.Name.PREPARE_TILE);
      // The GL limit is queried once and cached; a negative value means it has not been queried
      // yet.
      if (TileSource.maxTextureSize < 0) {
        TileSource.maxTextureSize = TileSource.queryMaxTextureSize();
      }
      RectF region = this.region;
      RectF pixelRegion = new RectF(region);
      pixelRegion.left *= tileSource.getWidth();
      pixelRegion.right *= tileSource.getWidth();
      pixelRegion.top *= tileSource.getHeight();
      pixelRegion.bottom *= tileSource.getHeight();
      Rect rect = new Rect();
      // Turns the normalized region into source pixels. Example: region 0..0.5 of a 2000 px wide
      // source covers 0..1000.
      pixelRegion.round(rect);
      Bitmap bitmap = null;
      // A whole bitmap source must be requested as one full tile; any smaller region logs an error
      // and leaves the texture unset.
      if (tileSource.sourceBitmap != null) {
        if (rect.left == 0 && rect.top == 0 && rect.right == tileSource.sourceBitmap.getWidth()
            && rect.bottom == tileSource.sourceBitmap.getHeight()) {
          bitmap = tileSource.sourceBitmap;
        } else {
          Log.e(TileSource.TAG, "TileSource was passed a tile with the wrong dimensions");
        }
      } else if (tileSource.regionDecoder != null) {
        bitmap = tileSource.regionDecoder.decodeRegion(rect, new BitmapFactory.Options());
      }
      if (bitmap == null) {
        Log.e(TileSource.TAG, "TileSource could not generate a valid bitmap for the tile");
      } else {
        Bitmap resized = tileSource.bitmapProcessor.resizeIfLarger(bitmap, TileSource.maxTextureSize);
        RectF tileRegion = this.region;
        // Only tiles on an outer edge are feathered, and a tile spanning top to bottom is
        // feathered at the top only.
        if (tileSource.featherHeight > 0) {
          if (tileRegion.top == 0.0f) {
            tileSource.bitmapProcessor.featherRows(resized, 0, tileSource.featherHeight);
          } else if (tileRegion.bottom == 1.0f) {
            tileSource.bitmapProcessor.featherRows(resized, resized.getHeight(), resized.getHeight() - tileSource.featherHeight);
          }
        }
        if (tileSource.featherWidth > 0) {
          if (tileRegion.left == 0.0f) {
            tileSource.bitmapProcessor.featherColumns(resized, 0, tileSource.featherWidth);
          } else if (tileRegion.right == 1.0f) {
            tileSource.bitmapProcessor.featherColumns(resized, resized.getWidth(), resized.getWidth() - tileSource.featherWidth);
          }
        }
        Timer timer2 = new Timer(Timer.Name.PREPARE_TILE_TEXTURE);
        setTexture(new Texture(resized));
        // The copy made for the texture is freed, but the caller's source bitmap is kept.
        if (resized != tileSource.sourceBitmap) {
          resized.recycle();
        }
        timer2.stop();
        timer.stop();
      }
    }
  }

  /**
   * Returns the width-to-height ratio of this tile's region, measured in source pixels.
   */
  public final float getAspectRatio() {
    // Uses the source's pixel dimensions, so a non-square source changes the ratio even for a
    // square region.
    return (this.region.width() * this.source.getWidth()) / (this.region.height() * this.source.getHeight());
  }

  /**
   * Sets a transform to be applied to the texture before being drawn onto the screen. Only the
   * vertical scale and offset are applied; the horizontal ones stay at no scaling and no shift.
   * @param scaleY The amount to scale the texture vertically, with 1 being equivalent to no
   *               scaling and 0.25 being a quarter as tall.
   * @param offsetY The amount to shift the texture vertical as a ratio of height of the texture,
   *                with 0 being no shift and 0.25 being a quarter of a texture height down.
   */
  public final void setTextureTransform(float scaleX, float scaleY, float offsetX, float offsetY) {
    this.textureTransform[0] = 1.0f;
    this.textureTransform[1] = scaleY;
    this.textureTransform[2] = 0.0f;
    this.textureTransform[3] = offsetY;
  }

  /**
   * Sets a model-view matrix to be applied to the quad before the tile is drawn onto the screen.
   * @param matrix The matrix to apply to the quad.
   */
  public final void setModelMatrix(float[] matrix) {
    MatrixUtil.assignArray(this.modelMatrix, matrix);
  }

  /**
   * Limits the range of values that will be drawn for this tile.
   */
  public final void setRange(float rangeLow, float rangeHigh) {
    this.rangeLow = rangeLow;
    this.rangeHigh = rangeHigh;
  }

  /**
   * Whether the OpenGL textures are ready to be drawn.
   */
  public final synchronized boolean isReady() {
    // Synchronized along with setTexture so readiness can be checked from other threads.
    return this.texture != null;
  }

  /**
   * Whether this tile is visible.
   */
  public final boolean isVisible() {
    return this.alpha > 0.0f;
  }

  /**
   * Deletes a tile's textures.
   */
  public final void unprepare() {
    // Unlike setTexture, this is not synchronized, and a later prepare builds the texture again.
    if (this.texture != null) {
      this.texture.delete();
      this.texture = null;
    }
  }
}
