/*
 * Holds a sprite sheet bitmap with its sprite size and how many sprites fit across and down. Its
 * two Rects are reused by SpritesheetView on every draw instead of allocating new ones.
 */
package com.google.android.apps.cyclops.image;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.apps.cyclops.common.Log;

/**
 * Data about how to read a spritesheet and how to draw a given sprite to a given canvas.
 */
public final class Spritesheet {
    public static final Log.Tag TAG = new Log.Tag("Spritesheet");

    public final Bitmap spritesheet;
    public final int spriteWidth;
    public final int spriteHeight;
    public final int numSpritesX;
    public final int numSpritesY;
    // Bookkeeping stuff:
    public final Rect spriteRect = new Rect();
    public final Rect canvasRect = new Rect();

    public Spritesheet(Bitmap spritesheet, int spriteWidth, int spriteHeight) {
        this.spritesheet = spritesheet;
        this.spriteWidth = spriteWidth;
        this.spriteHeight = spriteHeight;
        // Integer division drops any remainder: a 100-pixel-wide sheet with 30-pixel sprites gives
        // 3 columns, and the last 10 pixels are never drawn. The check below only logs this. A
        // sprite size of zero throws ArithmeticException here.
        this.numSpritesX = spritesheet.getWidth() / spriteWidth;
        this.numSpritesY = spritesheet.getHeight() / spriteHeight;

        if (this.numSpritesX * spriteWidth != spritesheet.getWidth()
                || this.numSpritesY * spriteHeight != spritesheet.getHeight()) {
            int width = spritesheet.getWidth();
            int height = spritesheet.getHeight();
            Log.w(TAG, new StringBuilder(95).append("Sprites (").append(spriteWidth).append(", ")
                    .append(spriteHeight).append(") do not evenly divide spritesheet (")
                    .append(width).append(", ").append(height).append(").").toString());
        }
    }
}
