package com.google.vr.libraries.gl;

import android.opengl.GLES20;

import com.google.common.base.Preconditions;

/**
 * Manages a vertex buffer object (VBO) containing indices to primitive vertices.
 *
 * <p>This class's methods should be called only from GL threads with a current GL context.
 */
public final class GlIndexBufferObject {
  /**
   * Shared scratch array, unused by the methods here; being static, it is shared by all instances.
   */
  public static final int[] TEMP_BUFFER_ARRAY_SIZE_ONE = new int[1];

  public int bufferHandle;
  public int elementCount;

  /** Draws the array as primitive triangles. */
  public void draw() {
    Preconditions.checkState(bufferHandle != 0, "GlIndexBuffer has no buffer object handle.");
    Preconditions.checkState(elementCount != 0, "GlIndexBuffer has not had data loaded.");

    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferHandle);
    // Indices are read as 16-bit unsigned shorts starting at byte 0, so at most 65536 distinct
    // vertices can be addressed.
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, elementCount, GLES20.GL_UNSIGNED_SHORT, 0);
    // Unbinding leaves no element buffer bound for later draws that expect none.
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
  }
}
