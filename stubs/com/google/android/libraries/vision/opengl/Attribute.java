// Stand-in for the vision library's vertex attribute (com.google.android.libraries.vision.opengl,
// not served): an attribute index of the program in use, fed from a client-side float buffer.
package com.google.android.libraries.vision.opengl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class Attribute {
  public final int index;

  public Attribute(int index) {
    this.index = index;
  }

  /** Points the attribute at the buffer, with componentCount floats per vertex. */
  public void set(FloatBuffer buffer, int componentCount) {
    buffer.position(0);
    GLES20.glVertexAttribPointer(index, componentCount, GLES20.GL_FLOAT, false, 0, buffer);
  }
}
