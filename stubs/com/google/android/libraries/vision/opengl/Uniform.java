// Stand-in for the vision library's shader uniform (com.google.android.libraries.vision.opengl,
// not served): a uniform location of the program in use, set with GLES20.
package com.google.android.libraries.vision.opengl;

import android.opengl.GLES20;

public class Uniform {
  public final int location;

  public Uniform(int location) {
    this.location = location;
  }

  /** Binds the texture to the texture unit and points this sampler uniform at that unit. */
  public void setTexture(Texture texture, int unit) {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
    GLES20.glBindTexture(texture.getTarget(), texture.getName());
    GLES20.glUniform1i(location, unit);
  }

  /** Sets a column-major 4x4 matrix. */
  public void setMatrix4(float[] matrix) {
    GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
  }
}
