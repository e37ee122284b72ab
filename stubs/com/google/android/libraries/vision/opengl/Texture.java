// Stand-in for the vision library's GL texture wrapper (com.google.android.libraries.vision.opengl,
// not served): one GLES20 texture object, made from a bitmap or empty for a given target.
package com.google.android.libraries.vision.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class Texture {
  private final int target;
  private final int width;
  private int name;

  /** Uploads the bitmap into a new 2D texture; the bitmap can be recycled afterwards. */
  public Texture(Bitmap bitmap) {
    this(bitmap.getWidth(), bitmap.getHeight(), GLES20.GL_TEXTURE_2D);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
  }

  /** Creates a texture name for the target (e.g. GL_TEXTURE_EXTERNAL_OES) and sets its filters. */
  public Texture(int width, int height, int target) {
    this.target = target;
    this.width = width;
    int[] names = new int[1];
    GLES20.glGenTextures(1, names, 0);
    name = names[0];
    GLES20.glBindTexture(target, name);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
  }

  public int getName() {
    return name;
  }

  public int getWidth() {
    return width;
  }

  public int getTarget() {
    return target;
  }

  /** Deletes the GL texture; must run on the thread whose context made it. */
  public void delete() {
    GLES20.glDeleteTextures(1, new int[] {name}, 0);
    name = 0;
  }
}
