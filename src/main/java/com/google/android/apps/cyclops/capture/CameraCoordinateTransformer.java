package com.google.android.apps.cyclops.capture;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Assumes a fill-type scale is used to map camera coordinates to preview coordinates. */
public final class CameraCoordinateTransformer {
  /**
   * Camera space is the unit square, as in CameraPreview.triggerFocus.
   */
  private static RectF CAMERA_RECT = new RectF(0, 0, 1, 1);

  /** Map preview positions to camera coordinates. */
  public final Matrix previewToCameraMatrix;

  /**
   * @param previewRect Rect of the preview.
   * @param cameraOrientation Orientation of the camera.
   */
  CameraCoordinateTransformer(RectF previewRect, int cameraOrientation) {
    Matrix previewToCameraMatrix = new Matrix();

    Matrix rotationMatrix = new Matrix();
    // Rotating the unit square first gives the camera rect's bounds in preview orientation.
    rotationMatrix.postRotate(cameraOrientation);

    RectF cameraToPreviewRect = new RectF();
    rotationMatrix.mapRect(cameraToPreviewRect, CAMERA_RECT);

    Matrix fillTypeScaleMatrix = new Matrix();
    // FILL stretches each axis separately, so aspect ratio is not kept.
    fillTypeScaleMatrix.setRectToRect(cameraToPreviewRect, previewRect, Matrix.ScaleToFit.FILL);

    // Camera to preview is rotate then scale; inverting it gives preview to camera.
    rotationMatrix.setConcat(fillTypeScaleMatrix, rotationMatrix);

    // If the rect is degenerate, invert fails and the matrix stays identity.
    rotationMatrix.invert(previewToCameraMatrix);
    this.previewToCameraMatrix = previewToCameraMatrix;
  }
}
