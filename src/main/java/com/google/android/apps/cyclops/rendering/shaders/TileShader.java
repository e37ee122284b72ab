/*
 * Draws textured tiles with one OpenGL ES 2.0 program, either as patches of a sphere around the
 * viewer or as flat images, using a shared 64 by 64 grid over the unit square that each tile's
 * model matrix places. Callers set the view matrix, projection matrix and viewport size, then call
 * bind, which builds the program on first use and attaches the vertex array, and then call draw
 * once per tile. draw returns without drawing until bind has created the program. For flat tiles
 * draw also projects three tile corners to the screen to get the tile's size in pixels, which the
 * shader uses to fade alpha near tile edges.
 */
package com.google.android.apps.cyclops.rendering.shaders;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.android.apps.cyclops.analytics.Timer;
import com.google.android.apps.cyclops.rendering.MatrixUtil;
import com.google.android.apps.cyclops.rendering.ProjectionType;
import com.google.android.apps.cyclops.rendering.TileRenderable;
import com.google.android.apps.cyclops.rendering.TileScreenSize;
import com.google.android.libraries.vision.opengl.Attribute;
import com.google.android.libraries.vision.opengl.ShaderProgram;
import com.google.android.libraries.vision.opengl.Uniform;
import com.google.vr.libraries.vertexshaderdistortion.NoopVertexDistorter;
import com.google.vr.libraries.vertexshaderdistortion.VertexDistorter;
import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrViewerParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader for rendering tiles. Tiles are textured subpatches of a larger sphere surrounding the
 * viewer. Tiles can also be rendered as 2d images on the sphere.
 */
public final class TileShader {

  // Geometry in tile coordinates.
  private static FloatBuffer vertexBuffer = createFromArray(
      createStrip(0, 1, 1, 0, 64, 64));

  /**
   * Returns the 2d vertices of a triangle strip covering the rectangle from (x0, y0) to (x1, y1)
   * with columns by rows cells. Rows are joined by repeating the last vertex of one row and the
   * first of the next, which gives empty triangles.
   */
  private static float[] createStrip(float x0, float y0, float x1, float y1, int columns, int rows) {
    // Each row has (columns + 1) * 2 vertices and each join between rows adds 2 more; for the 64
    // by 64 grid that is 64 * 130 + 63 * 2 = 8446 vertices, or 16892 floats.
    float[] vertices = new float[(rows * (columns + 1) * 2 + (rows - 1) * 2) * 2];
    int i = 0;
    for (int row = 0; row < rows; row++) {
      // With y0 = 1 and y1 = 0, as the shared grid is built, row 0 spans y from 1 down to 1 -
      // 1/64, so rows run downward in tile coordinates.
      float yA = y0 + (y1 - y0) * row / rows;
      float yB = y0 + (y1 - y0) * (row + 1) / rows;
      // Doubling (x0, yA) here and (x1, yB) below turns the jump from one row's end to the next
      // row's start into zero-area triangles, so one strip covers all rows.
      if (row > 0) {
        vertices[i++] = x0;
        vertices[i++] = yA;
      }
      // The loop runs to columns inclusive so the right edge x1 is emitted; each step adds a top
      // and bottom vertex pair.
      for (int column = 0; column <= columns; column++) {
        float x = x0 + (x1 - x0) * column / columns;
        vertices[i++] = x;
        vertices[i++] = yA;
        vertices[i++] = x;
        vertices[i++] = yB;
      }
      if (row < rows - 1) {
        vertices[i++] = x1;
        vertices[i++] = yB;
      }
    }
    return vertices;
  }

  /** Copies the array into a direct buffer in native order, as GL reads vertex arrays. */
  private static FloatBuffer createFromArray(float[] array) {
    FloatBuffer buffer = ByteBuffer.allocateDirect(array.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    // Rewinding to 0 after put makes GL read from the first vertex.
    buffer.put(array).position(0);
    return buffer;
  }

  /**
   * Vertex shader: maps each grid vertex through the tile's model matrix, wraps it onto a sphere
   * for spherical tiles, and emits projective texture coordinates plus a pixel distance to the
   * nearest tile edge. For spherical tiles the model-space x and y act as longitude and latitude
   * fractions and z as radius: p = (0.25, 0.5, r) gives phi = π/2 and theta = π/2, so the point
   * (r, 0, 0). Distort, called in main but not defined here, comes from the distorter source that
   * bind prepends.
   */
  private static String VERTEX_SHADER_SOURCE = ""
      + "attribute vec2 vertex;\n"
      + "varying vec3 texCoords;\n"
      + "varying vec2 tileCoords;\n"
      + "varying float edgeDist;\n"
      + "uniform vec4 textureTransform;\n"
      + "uniform mat4 modelMatrix;\n"
      + "uniform int projectionType;\n"
      + "uniform mat4 eyeFromModelMatrix;\n"  // Model to view transform (orientation only for SPH)
      + "uniform mat4 clipFromEyeMatrix;\n"  // View to clip projection
      + "uniform vec2 tileSizePixels;\n"
      + "uniform float edgeDistBias;\n"

      + "\n#define PI 3.1415926535897932384626433832795\n"
      + "vec3 cartesianFromSpherical(vec3 p) {\n"
      + "  float theta = p.y * PI;\n"
      + "  float phi = (.5 - p.x) * 2. * PI;\n"
      // note: returns head space (z towards user at center of the equirectangular sphere)
      + "  return p.z * vec3(sin(theta) * sin(phi),\n"
      + "                    cos(theta),\n"
      + "                    sin(theta) * cos(phi));\n"
      + "}\n"
      + "void main() {\n"
      + "  tileCoords = vertex;\n"
      // Unit square in tile coordinates
      + "  vec2 v = vertex;\n"
      + "  vec4 modelCoords = modelMatrix * vec4(tileCoords, 1., 1.);\n"
      // Only tiling on a sphere.
      + "  if (projectionType == "
      + ProjectionType.SPHERICAL.value
      + ") {\n"
      + "    modelCoords.xyz = cartesianFromSpherical(modelCoords.xyz);\n"
      + "  }\n"
      + "  vec4 eyeCoords = eyeFromModelMatrix * modelCoords;\n"
      + "  vec2 uv = tileCoords * textureTransform.xy + textureTransform.zw;\n"
      // Multiplied by eye z to work around OpenGL perspective correction.
      + "  texCoords = eyeCoords.z * vec3(uv, 1.);\n"
      + "  gl_Position = Distort(clipFromEyeMatrix * eyeCoords);\n"
      + "  vec2 edgeDists = tileSizePixels * min(tileCoords, vec2(1., 1.) - tileCoords);\n"
      // Approximation of edge distance in fragment coordinates.
      + "  edgeDist = min(edgeDists.x, edgeDists.y) + edgeDistBias;\n"
      + "}\n";

  /**
   * Fragment shader: samples the texture, multiplies alpha by the global alpha and an edge fade,
   * remaps each channel from [0, 1] to [rangeLow, rangeHigh], then blends toward a weighted gray
   * by the saturation. texture2DProj divides the uv * z coordinates by z, so the lookup lands on
   * uv. smoothstep(0, 1, edgeDist) is 0 at edgeDist 0 and 1 from edgeDist 1 on; saturation 0 gives
   * pure gray and 1 keeps the color.
   */
  private static String FRAGMENT_SHADER_SOURCE = ""
      + "#if defined(GL_FRAGMENT_PRECISION_HIGH) && GL_FRAGMENT_PRECISION_HIGH\n"
      + "  precision highp float;\n"
      + "#else\n"
      + "  precision mediump float;\n"
      + "#endif\n"
      + "varying vec3 texCoords;\n"
      + "varying vec2 tileCoords;\n"
      + "varying float edgeDist;\n"
      + "uniform sampler2D texture;\n"
      + "uniform vec4 colorParams;\n"  // rangeLow, rangeHigh, saturation, alpha
      + "void main() {\n"
      + "  vec4 color = texture2DProj(texture, texCoords);\n"
      + "  color.a *= colorParams.a * smoothstep(0., 1., edgeDist);\n"
      + "  color.rgb = mix(colorParams.rrr, colorParams.ggg, color.rgb);\n"
      + "  float gray = dot(vec3(.3, .6, .1), color.rgb);\n"
      + "  color.rgb = mix(vec3(gray, gray, gray), color.rgb, colorParams.b);\n"
      + "  gl_FragColor = color;\n"
      + "}\n";

  /**
   * Camera view; multiplied with each flat tile's model matrix for screen size, and sent as
   * eyeFromModelMatrix for non-spherical tiles.
   */
  private float[] viewMatrix = new float[16];
  /**
   * Copy of viewMatrix whose translation setViewMatrix zeroes, so spherical tiles stay centered on
   * the viewer.
   */
  private float[] viewMatrixNoTranslate = new float[16];  // Used for eyeFromModelMatrix
  /**
   * Public so callers can write the projection in place; starts as the orthographic projection set
   * in the constructor.
   */
  public final float[] projectionMatrix = new float[16];
  /**
   * Viewport size in pixels for the flat-tile measurement; 1024 by 768 until setViewportSize is
   * called.
   */
  private int viewportWidth = 1024;
  private int viewportHeight = 768;
  /**
   * Scratch matrices and vectors reused by each draw, so measuring a tile allocates nothing.
   */
  private TileScreenSize tileScreenSize = new TileScreenSize();
  private float[] tileWidthHeight = new float[2];
  private VertexDistorter vertexDistorter;
  /**
   * gvrViewerParams and eye should be set before bind, which passes them to the distorter on every
   * call.
   */
  public GvrViewerParams gvrViewerParams;
  public Eye eye;

  /**
   * Null until the first bind; draw checks it to skip drawing before then.
   */
  private ShaderProgram program = null;
  private Uniform texture = null;
  private Uniform textureTransform = null;
  private Uniform modelMatrix = null;
  private Uniform projectionType = null;
  private Uniform eyeFromModelMatrix = null;
  private Uniform clipFromEyeMatrix = null;
  private Uniform tileSizePixels = null;
  private Uniform edgeDistBias = null;
  private Uniform colorParams = null;
  private Attribute vertex = null;
  private Timer drawTimer = new Timer(Timer.Name.TILE_DRAW);

  /**
   * bind must have run on the same GL context so the program and vertex array are active. Returns
   * without drawing or timing while the program is missing or the tile is not ready; alpha
   * replaces the tile's own alpha.
   */
  public final void draw(TileRenderable renderable, float alpha) {
    if (program == null || !renderable.isReady()) {
      return;
    }

    drawTimer.start();

    // Update texture.
    texture.setTexture(renderable.getTexture(), 0);
    // xy scales and zw offsets tile coordinates into texture uv.
    GLES20.glUniform4fv(textureTransform.location, 1, renderable.textureTransform, 0);

    // Update geometry.
    modelMatrix.setMatrix4(renderable.modelMatrix);
    GLES20.glUniform1i(projectionType.location, renderable.projectionType.value);

    // Update rendering format.
    GLES20.glUniform4f(colorParams.location, renderable.rangeLow, renderable.rangeHigh,
        renderable.saturation, alpha);
    // tileSizePixels is updated only for flat tiles; for other tiles the uniform keeps the value
    // last set on this program.
    if (renderable.projectionType == ProjectionType.FLAT) {
      // Measure the tile's on-screen width and height in pixels.
      if (renderable.projectionType != ProjectionType.FLAT) {
        throw new IllegalArgumentException("Flat tiles only.");
      }
      // Corners go through the same chain as in the shader, model then view then projection, with
      // z = 1 and w = 1 matching vec4(tileCoords, 1, 1).
      Matrix.multiplyMM(tileScreenSize.modelViewMatrix, 0, viewMatrix, 0, renderable.modelMatrix, 0);
      Matrix.multiplyMM(tileScreenSize.modelViewProjectionMatrix, 0, projectionMatrix, 0,
          tileScreenSize.modelViewMatrix, 0);
      // Corner (0, 0) is the origin; (1, 0) and (0, 1) end the width and height edges.
      MatrixUtil.setVector(tileScreenSize.tempVec0, 0, 0, 1, 1);
      MatrixUtil.setVector(tileScreenSize.tempVec1, 1, 0, 1, 1);
      MatrixUtil.setVector(tileScreenSize.tempVec2, 0, 1, 1, 1);
      Matrix.multiplyMV(tileScreenSize.tempVec3, 0, tileScreenSize.modelViewProjectionMatrix, 0,
          tileScreenSize.tempVec0, 0);
      Matrix.multiplyMV(tileScreenSize.tempVec4, 0, tileScreenSize.modelViewProjectionMatrix, 0,
          tileScreenSize.tempVec1, 0);
      Matrix.multiplyMV(tileScreenSize.tempVec5, 0, tileScreenSize.modelViewProjectionMatrix, 0,
          tileScreenSize.tempVec2, 0);
      // Divide by w, then map clip coordinates to pixels with the viewport size, so the distances
      // come out in pixels.
      MatrixUtil.projectHomogeneous(tileScreenSize.tempVec3);
      MatrixUtil.projectHomogeneous(tileScreenSize.tempVec4);
      MatrixUtil.projectHomogeneous(tileScreenSize.tempVec5);
      MatrixUtil.convertClipToScreenCoords(tileScreenSize.tempVec3,
          viewportWidth, viewportHeight);
      MatrixUtil.convertClipToScreenCoords(tileScreenSize.tempVec4,
          viewportWidth, viewportHeight);
      MatrixUtil.convertClipToScreenCoords(tileScreenSize.tempVec5,
          viewportWidth, viewportHeight);
      // For a tile 200 pixels wide, the shader's edgeDists.x = 200 * min(x, 1 - x) reaches 1 pixel
      // at tile x = 0.005.
      tileWidthHeight[0] = MatrixUtil.distance2d(
          tileScreenSize.tempVec3, tileScreenSize.tempVec4);
      tileWidthHeight[1] = MatrixUtil.distance2d(
          tileScreenSize.tempVec3, tileScreenSize.tempVec5);
      GLES20.glUniform2f(tileSizePixels.location, tileWidthHeight[0], tileWidthHeight[1]);
    }

    // With antialiasing, bias 0 fades alpha across the tile's outer pixel; without it, bias 1
    // lifts edgeDist to at least 1, so smoothstep leaves alpha unchanged.
    GLES20.glUniform1f(edgeDistBias.location, renderable.antialiasingEnabled ? 0 : 1);
    // Spherical tiles use the translation-free view, so moving the camera only rotates the sphere.
    eyeFromModelMatrix.setMatrix4(
        renderable.projectionType == ProjectionType.SPHERICAL
            ? viewMatrixNoTranslate : viewMatrix);
    clipFromEyeMatrix.setMatrix4(projectionMatrix);

    // Vertex count is floats / 2, since each vertex has x and y: 8446 for the shared grid.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexBuffer.capacity() / 2);

    drawTimer.stop();
  }

  /** Renders a tile at its baked alpha value. */
  public final void draw(TileRenderable renderable) {
    draw(renderable, renderable.alpha);
  }

  /**
   * Activates the program and grid vertex array; call it with a current GL context before draw.
   * The first call compiles and links the program and looks up each attribute and uniform; later
   * calls reuse them.
   */
  public final void bind() {
    if (program == null) {
      program = new ShaderProgram(
          vertexDistorter.getVertexShaderSource() + VERTEX_SHADER_SOURCE, FRAGMENT_SHADER_SOURCE);
      vertex = program.getAttribute("vertex");
      texture = program.getUniform("texture");
      textureTransform = program.getUniform("textureTransform");
      modelMatrix = program.getUniform("modelMatrix");
      projectionType = program.getUniform("projectionType");
      eyeFromModelMatrix = program.getUniform("eyeFromModelMatrix");
      clipFromEyeMatrix = program.getUniform("clipFromEyeMatrix");
      colorParams = program.getUniform("colorParams");
      tileSizePixels = program.getUniform("tileSizePixels");
      edgeDistBias = program.getUniform("edgeDistBias");

      // Runs once, with the new program handle.
      vertexDistorter.init(program.programHandle);
    }

    GLES20.glUseProgram(program.programHandle);
    GLES20.glEnableVertexAttribArray(vertex.index);
    vertex.set(vertexBuffer, 2);
    // Distortion uniforms are refreshed on each bind from the current gvrViewerParams and eye.
    vertexDistorter.setUniforms(gvrViewerParams, eye);
  }

  public TileShader(VertexDistorter vertexDistorter) {
    this.vertexDistorter = vertexDistorter;
    Matrix.setIdentityM(viewMatrix, 0);  // Identity camera view
    // Maps x and y in [-1, 1] and depth from 1/16 to 16.
    Matrix.orthoM(projectionMatrix, 0, -1, 1, -1, 1, 1 / 16f, 16);  // Default ortho projection
  }

  public TileShader() {
    this(new NoopVertexDistorter());
  }

  /** Passes the view matrix to the renderer. */
  public final void setViewMatrix(float[] viewMatrix) {
    MatrixUtil.assignArray(this.viewMatrix, viewMatrix);
    MatrixUtil.assignArray(viewMatrixNoTranslate, viewMatrix);
    // Elements 12, 13 and 14 hold the translation in the column-major layout that
    // android.opengl.Matrix uses.
    this.viewMatrixNoTranslate[13] = this.viewMatrixNoTranslate[14] =
        this.viewMatrixNoTranslate[12] = 0;
  }

  /** Notifies the renderer of current viewport size for computing tile screen sizes. */
  public final void setViewportSize(int width, int height) {
    // Read only by the flat-tile size measurement in draw.
    this.viewportWidth = width;
    this.viewportHeight = height;
  }
}
