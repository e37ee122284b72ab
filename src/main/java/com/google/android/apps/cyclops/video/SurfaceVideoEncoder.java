/*
 * Sets up an AVC encoder that takes its input from a Surface instead of from buffers, and wraps
 * that surface for EGL rendering. The constructor configures the codec and creates its input
 * surface. createRecordSurface must then run where the camera texture's EGL context is current, so
 * that the record surface shares it. EncoderDrainer sets started and calls release when it stops.
 */
package com.google.android.apps.cyclops.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.Surface;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.rendering.shaders.VideoShader;
import com.google.android.libraries.vision.opengl.EglSurface;
import com.google.android.libraries.vision.opengl.Texture;

import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * An H.264 encoder fed through its input surface: the recording thread renders each camera frame
 * into recordSurface, whose context shares the camera texture with the GL thread.
 */
public final class SurfaceVideoEncoder {
  public static final Log.Tag TAG = new Log.Tag("SurfaceVideoEncoder");

  /** Size and rates of the encoded video. */
  public static final class Config {
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
    /** A sync frame is requested every minIframeInterval frames. */
    public int minIframeInterval;
  }

  /** Draws the camera texture into the current surface with a texture transform. */
  public static final class Renderer {
    private final VideoShader videoShader = new VideoShader();
    private final int width;
    private final int height;

    /**
     * The vertex transform is fixed to identity, so only the texture transform passed to render
     * changes what is drawn.
     */
    Renderer(Texture texture, int width, int height) {
      this.width = width;
      this.height = height;
      videoShader.texture = texture;
      float[] identity = new float[16];
      Matrix.setIdentityM(identity, 0);
      videoShader.setVertexTransform(identity);
    }

    public void render(float[] textureTransform) {
      // The viewport is set on every call to the encoded width and height, so the frame fills the
      // encoder's surface whatever viewport was set before.
      GLES20.glViewport(0, 0, width, height);
      videoShader.setTextureTransform(textureTransform);
      videoShader.draw();
    }
  }

  public final Config config;
  public final MediaCodec encoder;
  /** Parameters that ask the encoder for a sync frame. */
  public final Bundle syncParams = new Bundle();
  /** Held from the sending of a frame until the recording thread has rendered it. */
  public final Semaphore frameLock = new Semaphore(1);
  public EglSurface recordSurface;
  public Renderer renderer;
  /** True while the encoder runs, between the drainer's start and stop. */
  public volatile boolean started = false;
  public int numFrames = 0;
  private final Surface inputSurface;

  public SurfaceVideoEncoder(Config config) throws IOException {
    this.config = config;
    MediaFormat format = MediaFormat.createVideoFormat(
        MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
    // COLOR_FormatSurface tells the codec that its input comes from a Surface, which
    // createInputSurface needs.
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
    encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    // createInputSurface has to come after configure and before the codec is started.
    inputSurface = encoder.createInputSurface();
    // Passing syncParams to the codec's setParameters asks for a sync frame. The bundle is filled
    // once here and reused for every request.
    syncParams.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
  }

  /**
   * Makes the surface the recording thread renders into; runs on the GL thread, whose context
   * holds the camera texture.
   */
  public void createRecordSurface(Texture cameraTexture) {
    // Uses whatever context is current on the calling thread, so it must run where the camera
    // texture's context is current.
    recordSurface = new EglSurface(EGL14.eglGetCurrentContext(), inputSurface);
    renderer = new Renderer(cameraTexture, config.width, config.height);
  }

  /** Releases the codec and the surfaces; the encoder can't be used afterwards. */
  public void release() {
    // started is cleared first, so a later stop on the drainer does not signal end of stream to a
    // released codec.
    started = false;
    // recordSurface stays null until createRecordSurface has run.
    if (recordSurface != null) {
      recordSurface.release();
    }
    // The input surface goes with the codec.
    encoder.release();
  }
}
