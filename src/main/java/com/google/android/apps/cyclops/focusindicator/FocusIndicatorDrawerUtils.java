package com.google.android.apps.cyclops.focusindicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Utility methods for drawing the ring and splash drawables on the same path, centered within
 * the canvas.
 */
public final class FocusIndicatorDrawerUtils {
  /**
   * Draws the given drawable centered in the given canvas so that it has the given diameter.
   */
  public static void drawAtCenter(Canvas canvas, Drawable drawable, float diameter) {
    // Assumes a square canvas, since the height is never read.
    int size = canvas.getWidth();
    canvas.save();
    // Example: with a width of 100 and a diameter of 40, the offset is 30, the scale is 0.4, and
    // the drawable covers 30 to 70.
    canvas.translate((size - diameter) / 2, (size - diameter) / 2);
    float scaleFactor = diameter / size;
    canvas.scale(scaleFactor, scaleFactor);
    drawable.draw(canvas);
    // Restores the saved state so the next drawable starts from an unmodified canvas.
    canvas.restore();
  }

  /** Returns a ShapeDrawable of a circle filled with the given color. */
  public static ShapeDrawable solidCircleDrawable(int color) {
    ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
    drawable.getPaint().setColor(color);
    drawable.getPaint().setStyle(Paint.Style.FILL);
    drawable.getPaint().setAntiAlias(true);
    return drawable;
  }

  /** Returns a ShapeDrawable of a hollow circle with a stroke of the given color and width. */
  public static ShapeDrawable hollowCircleDrawable(int color, float strokeWidth) {
    ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
    drawable.getPaint().setColor(color);
    drawable.getPaint().setStyle(Paint.Style.STROKE);
    drawable.getPaint().setStrokeWidth(strokeWidth);
    drawable.getPaint().setAntiAlias(true);
    return drawable;
  }
}
