// Stand-in for the vision library's GL shader program (com.google.android.libraries.vision.opengl,
// not served): compiles and links a vertex and a fragment shader with GLES20.
package com.google.android.libraries.vision.opengl;

import android.opengl.GLES20;

public class ShaderProgram {
  public final int programHandle;

  public ShaderProgram(String vertexSource, String fragmentSource) {
    int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
    int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
    programHandle = GLES20.glCreateProgram();
    GLES20.glAttachShader(programHandle, vertexShader);
    GLES20.glAttachShader(programHandle, fragmentShader);
    GLES20.glLinkProgram(programHandle);
    int[] status = new int[1];
    GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
    if (status[0] == 0) {
      String log = GLES20.glGetProgramInfoLog(programHandle);
      GLES20.glDeleteProgram(programHandle);
      throw new RuntimeException("Could not link program: " + log);
    }
  }

  private static int compile(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] == 0) {
      String log = GLES20.glGetShaderInfoLog(shader);
      GLES20.glDeleteShader(shader);
      throw new RuntimeException("Could not compile shader: " + log);
    }
    return shader;
  }

  public Attribute getAttribute(String name) {
    return new Attribute(GLES20.glGetAttribLocation(programHandle, name));
  }

  public Uniform getUniform(String name) {
    return new Uniform(GLES20.glGetUniformLocation(programHandle, name));
  }
}
