// Stand-in for Play services' scrim of the account switcher: a translucent dark band over the top
// inset (behind the status bar).
package com.google.android.gms.people.accountswitcherview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ScrimDrawable extends Drawable {
  private final Paint mPaint = new Paint();
  private int mInsetTop;

  public ScrimDrawable() {
    this.mPaint.setColor(0x44000000);
  }

  public void setInsetTop(int insetTop) {
    this.mInsetTop = insetTop;
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + this.mInsetTop, this.mPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    this.mPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    this.mPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
