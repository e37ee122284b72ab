/*
 * Shows one sprite of a sheet, stretched to fill the view, with sprites numbered row by row.
 * Without an animator sprite 0 is drawn. With one, onDraw works out the current frame from the
 * animator's stopwatch and posts its own next redraw for the start of the following frame, so the
 * view keeps animating until the animator is cleared.
 */
package com.google.android.apps.cyclops.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.apps.cyclops.R;
import com.google.android.apps.cyclops.common.Log;

import java.util.concurrent.TimeUnit;

/**
 * Draws part of a spritesheet (bitmap consisting of uniform tiles) to itself.
 *
 * The sheet comes from the {@code spritesheet}, {@code spriteWidth} and {@code spriteHeight}
 * attributes. Without an animator the first sprite is drawn; with one set through
 * {@link #setAnimator(SpritesheetAnimator)} the sprites are played in turn.
 */
public class SpritesheetView extends View {
    private Spritesheet spritesheet;
    public final int numIntroSprites;
    public final int numLoopingSprites;
    public SpritesheetAnimator animator = null;
    /**
     * FILTER_BITMAP_FLAG smooths the sprite as it is scaled to the canvas size.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SpritesheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SpritesheetView, 0/* defStyleAttr */, 0/* defStyleRes */);

        try {
            int spritesheetResId = typedArray.getResourceId(R.styleable.SpritesheetView_spritesheet,
                    0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With density scaling off the bitmap keeps its pixel size, so the sprite sizes from
            // the attributes still match the sheet on any screen density.
            options.inScaled = false;
            Bitmap spritesheetBitmap = BitmapFactory.decodeResource(typedArray.getResources(),
                    spritesheetResId, options);
            int spriteWidth = typedArray.getInt(R.styleable.SpritesheetView_spriteWidth, 1);
            int spriteHeight = typedArray.getInt(R.styleable.SpritesheetView_spriteHeight, 1);
            spritesheet = new Spritesheet(spritesheetBitmap, spriteWidth, spriteHeight);
            numIntroSprites = typedArray.getInt(R.styleable.SpritesheetView_numIntroSprites, 1);
            numLoopingSprites = typedArray.getInt(R.styleable.SpritesheetView_numLoopingSprites, 1);
        } finally {
            // Recycling in finally releases the TypedArray even when decoding or the Spritesheet
            // constructor throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int spriteIndex;
        if (animator == null) {
            spriteIndex = 0;
        } else {
            // Play the intro once, then cycle through the looping sprites.
            long frame = animator.stopwatch.elapsed(TimeUnit.MILLISECONDS) / animator.durationMs;
            if (frame > animator.numIntroSprites) {
                if (animator.numLoopingSprites > 0) {
                    // For example, with durationMs 42, 5 intro and 10 looping sprites, and 1000 ms
                    // elapsed: frame = 1000/42 = 23, and (23 - 5) % 10 + 5 = 13. With no looping
                    // sprites the frame stays on the last intro sprite.
                    frame = (frame - animator.numIntroSprites) % animator.numLoopingSprites
                            + animator.numIntroSprites;
                } else {
                    frame = animator.numIntroSprites - 1;
                }
            }
            spriteIndex = (int) frame;
        }
        Spritesheet spritesheet = this.spritesheet;
        Paint paint = this.paint;
        if (spriteIndex >= 0 && spriteIndex < spritesheet.numSpritesX * spritesheet.numSpritesY) {
            // Index 13 on a sheet 4 sprites wide is column 1, row 3, so the source rect starts one
            // sprite width in and three sprite heights down.
            int column = spriteIndex % spritesheet.numSpritesX;
            int row = spriteIndex / spritesheet.numSpritesX;
            int left = column * spritesheet.spriteWidth;
            int right = spritesheet.spriteWidth + left;
            int top = row * spritesheet.spriteHeight;
            int bottom = spritesheet.spriteHeight + top;
            spritesheet.spriteRect.set(left, top, right, bottom);
            spritesheet.canvasRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(spritesheet.spritesheet, spritesheet.spriteRect, spritesheet.canvasRect,
                    paint);
        } else {
            // An index outside the sheet draws nothing and only logs a warning.
            Log.w(Spritesheet.TAG, new StringBuilder(33)
                    .append("Invalid sprite index: ")
                    .append(spriteIndex)
                    .toString());
        }

        if (animator != null) {
            // Redraw when the next frame starts.
            int elapsedInFrame = (int) (animator.stopwatch.elapsed(TimeUnit.MILLISECONDS) % ((long) animator.durationMs));
            // At 1000 ms elapsed with 42 ms frames the draw is 1000 % 42 = 34 ms into its frame,
            // so the next draw is posted 8 ms later.
            postInvalidateDelayed(animator.durationMs - elapsedInFrame);
        }
    }

    public final void setAnimator(SpritesheetAnimator animator) {
        this.animator = animator;
        // invalidate starts the redraw cycle. Setting null makes the next draw show sprite 0 and
        // post no further redraws.
        invalidate();
    }
}
