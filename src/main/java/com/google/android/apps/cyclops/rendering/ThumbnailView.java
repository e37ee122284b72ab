/*
 * Holds one thumbnail's animated display values and turns its heading, vertical offset, elevation
 * and vertical crop into a model matrix and texture transform. These are written into both tiles
 * of its pair. Changes to these fields take effect only when updateTransforms is next called. That
 * method reuses three scratch matrices instead of allocating new ones.
 */
package com.google.android.apps.cyclops.rendering;

import android.opengl.Matrix;

public final class ThumbnailView {
  public final AnimatedValue alpha = new AnimatedValue(0.0);
  public final AnimatedValue monoMix = new AnimatedValue(0.0);
  public final AnimatedValue elevation = new AnimatedValue(0.0);
  public final AnimatedValue grayOut = new AnimatedValue(0.0);
  public float headingDeg = 0.0f;
  public float yOffset = 0.0f;
  public TilePair tile;
  private float cropTop = 0.0f;
  private float cropHeight = 1.0f;
  private float[] tempMat0 = new float[16];
  private float[] tempMat1 = new float[16];
  private float[] tempMat2 = new float[16];

  public ThumbnailView(TilePair tileInput) {
    // Rates are per millisecond: alpha at 0.002, and elevation at 1/150.
    this.alpha.setSpeedMs(0.002);
    this.elevation.setSpeedMs(0.006666666666666667);
    this.tile = tileInput;
  }

  public final void setVerticalCrop(float top, float height) {
    this.cropTop = top;
    this.cropHeight = height;
  }

  /** Positions the thumbnail around the viewer at its heading and applies the vertical crop. */
  public final void updateTransforms() {
    // Vertices pass through these steps last to first. They are shifted -0.5 in x, scaled to 0.2
    // high and aspect-ratio times 0.2 wide, and pushed by elevation/16 along z. Then y and z are
    // flipped, the quad is tilted 10 degrees about x, and it is turned to the heading. An
    // elevation of 1.0 thus ends up 0.0625 along positive z.
    float[] placement = this.tempMat0;
    Matrix.setIdentityM(placement, 0);
    Matrix.rotateM(placement, 0, -this.headingDeg, 0.0f, 1.0f, 0.0f);
    Matrix.rotateM(placement, 0, -10.0f, 1.0f, 0.0f, 0.0f);
    Matrix.scaleM(placement, 0, 1.0f, -1.0f, -1.0f);
    Matrix.translateM(placement, 0, 0.0f, this.yOffset, (float) (this.elevation.getCurrentValue() * -0.0625));
    Matrix.scaleM(placement, 0, this.tile.left.getAspectRatio() * 0.2f, 0.2f, 1.0f);
    Matrix.translateM(placement, 0, -0.5f, 0.0f, 0.0f);
    float[] crop = this.tempMat1;
    Matrix.setIdentityM(crop, 0);
    // The crop maps y to cropTop + y*cropHeight, so top 0.25 and height 0.5 send y values 0..1 to
    // 0.25..0.75. The texture transform below uses the same scale and offset.
    crop[13] = this.cropTop + crop[13];
    crop[5] = crop[5] * this.cropHeight;
    float[] model = this.tempMat2;
    // placement × crop, so the crop acts on vertices before the placement.
    Matrix.multiplyMM(model, 0, placement, 0, crop, 0);
    this.tile.left.setModelMatrix(model);
    this.tile.left.setTextureTransform(1.0f, this.cropHeight, 0.0f, this.cropTop);
    // When the pair shares one tile, as the thumbnails built in ThumbnailSlot do, writing it a
    // second time is skipped.
    if (this.tile.left != this.tile.right) {
      this.tile.right.setModelMatrix(model);
      this.tile.right.setTextureTransform(1.0f, this.cropHeight, 0.0f, this.cropTop);
    }
  }
}
