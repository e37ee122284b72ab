package com.google.vr.libraries.gl;

import android.opengl.GLES20;

import com.google.common.base.Preconditions;

/**
 * Manages an OpenGL-managed vertex buffer object (VBO).
 *
 * <p>This class's methods should be called only from GL threads with a current GL context.
 */
public final class GlVertexBufferObject {
  public static final int[] TEMP_BUFFER_ARRAY_SIZE_ONE = new int[1];

  public int bufferHandle;
  public int elementStride;
  public int elementCount;

  /**
   * Binds the vertex buffer to a vertex attribute.
   *
   * @param attributeHandle A handle to the vertex attribute. This is produced with e.g.
   *     glGetAttribLocation().
   * @param componentsPerElement The number of floats in a vertex.
   * @param elementOffset The number of floats that this object's data is offset from the beginning
   *     of the buffer.
   */
  public void bind(int attributeHandle, int componentsPerElement, int elementOffset) {
    final int bytesPerFloat = 4;

    // Zero components would describe an empty attribute, so it is rejected before any GL call.
    Preconditions.checkArgument(componentsPerElement > 0, "Must bind at least 1 object.");
    Preconditions.checkArgument(
        attributeHandle >= 0, "Attribute handle must be greater or equal to zero.");
    Preconditions.checkState(
        bufferHandle != 0, "GlVertexBufferObject was already released or not initialized.");
    Preconditions.checkState(elementCount != 0, "Vertex buffer is empty.");

    // Stride and offset arrive in floats but GL wants bytes; an element stride of 5 floats gives a
    // 20-byte stride, an offset of 3 floats gives 12 bytes.
    int stride = bytesPerFloat * elementStride;
    int offset = bytesPerFloat * elementOffset;

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
    // The attribute pointer captures the buffer bound at this moment, so unbinding afterwards does
    // not detach it.
    GLES20.glVertexAttribPointer(
        attributeHandle, componentsPerElement, GLES20.GL_FLOAT, false, stride, offset);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
  }
}
