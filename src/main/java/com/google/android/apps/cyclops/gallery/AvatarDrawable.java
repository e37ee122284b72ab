/*
 * Draws a bitmap clipped to a rounded rectangle whose corner radius is half the shorter side, so
 * square bounds give a circle. The bitmap is painted through a clamped BitmapShader held by the
 * paint. onBoundsChange rescales the shader to fill the bounds and recomputes the rect and radius,
 * so draw shows nothing useful until bounds have been set.
 */
package com.google.android.apps.cyclops.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class AvatarDrawable extends Drawable {
    private RectF rect;
    private float radius;
    private Paint paint;
    private float width;
    private BitmapShader shader;
    private float height;

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.rect.set(0.0f, 0.0f, bounds.width(), bounds.height());
        Matrix matrix = new Matrix();
        // Example: a 120x120 bitmap in 60x60 bounds gives scale 0.5 on both axes and radius 30, so
        // the whole image fills the circle; non-square bounds stretch the image unevenly.
        matrix.setScale(bounds.width() / this.width, bounds.height() / this.height);
        this.shader.setLocalMatrix(matrix);
        // Integer division: bounds of 61x80 give a radius of 30, not 30.5.
        this.radius = Math.min(bounds.width(), bounds.height()) / 2;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the corners outside the rounded shape are left
        // transparent.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public AvatarDrawable(Bitmap bitmap) {
        // CLAMP repeats edge pixels if the scaled shader ever falls short of the bounds.
        this(bitmap, new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP), new RectF(), new Paint());
    }

    private AvatarDrawable(Bitmap bitmap, BitmapShader bitmapShader, RectF rectF, Paint paint) {
        this.shader = bitmapShader;
        this.rect = rectF;
        this.paint = paint;
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
        this.width = (float) bitmap.getWidth();
        this.height = (float) bitmap.getHeight();
    }
}
