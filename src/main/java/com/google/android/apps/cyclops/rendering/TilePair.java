package com.google.android.apps.cyclops.rendering;

/**
 * A pair of tiles, intended to make handling for each eye together easier.
 */
public final class TilePair {
  public final TileRenderable left;
  public final TileRenderable right;
  public float monoMix = 0.0f;

  public TilePair(TileRenderable leftEye, TileRenderable rightEye) {
    this.left = leftEye;
    this.right = rightEye;
  }

  /**
   * Returns whether these tiles' bitmaps have been successfully prepared into OpenGL textures
   * and are ready to be drawn.
   */
  public final boolean isReady() {
    // At full mono mix only the left tile is drawn, so the right tile need not be ready.
    return this.monoMix == 1.0f ? this.left.isReady() : this.left.isReady() && this.right.isReady();
  }

  /**
   * @see TileRenderable#setRange(float, float)
   */
  public final void setRange(float low, float high) {
    this.left.setRange(low, high);
    this.right.setRange(low, high);
  }

  /**
   * Sets the saturation level of both tiles. Saturation 0 means the tile is completely grayscale,
   * and 1 means unchanged saturation.
   */
  public final void setSaturation(float saturation) {
    this.left.saturation = saturation;
    this.right.saturation = saturation;
  }

  /**
   * Sets the alpha level of both tiles.
   */
  public final void setAlpha(float alpha) {
    this.left.alpha = alpha;
    this.right.alpha = alpha;
  }
}
