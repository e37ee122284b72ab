/*
 * Wraps a source image and cuts it into TileRenderables; the image is either an in-memory bitmap
 * or encoded bytes read through a region decoder. A bitmap yields one tile covering the unit
 * square, while a decoder yields a numTilesX by numTilesY grid built by getTileRects. For each
 * tile, getTile combines the shared model matrix with that tile's scale and offset in unit
 * coordinates. setModelMatrix and setFeatherSize return this, so they can be chained before
 * getTiles.
 */
package com.google.android.apps.cyclops.rendering;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.image.BitmapProcessor;

import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Source image, either a bitmap or an encoded image read through a region decoder,
 * split into tiles for rendering.
 */
public final class TileSource {
    public static final Log.Tag TAG = new Log.Tag("TileSource");

    public static int maxTextureSize = -1;

    /** Returns the maximum size of a texture in pixels on the local OpenGL system. */
    static int queryMaxTextureSize() {
        IntBuffer _maxTextureSize = IntBuffer.allocate(1);
        // glGetIntegerv writes a single int into the buffer, and it needs a current GL context on
        // the calling thread.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, _maxTextureSize);
        return _maxTextureSize.get(0);
    }

    public final BitmapProcessor bitmapProcessor;
    private ProjectionType projectionType;
    private float[] modelMatrix = new float[16];
    private int numTilesX;
    private int numTilesY;

    public BitmapRegionDecoder regionDecoder = null;
    public Bitmap sourceBitmap = null;

    public int featherWidth = 0;
    public int featherHeight = 0;

    public TileSource(Bitmap sourceBitmap, ProjectionType type) {
        bitmapProcessor = InstanceMap.get(BitmapProcessor.class);
        this.sourceBitmap = sourceBitmap;  // Defaults to 1x1
        projectionType = type;
        Matrix.setIdentityM(modelMatrix, 0);

        // A bitmap source is never split, so the grid is fixed at one tile.
        this.numTilesX = 1;
        this.numTilesY = 1;
    }

    public TileSource(byte[] image, ProjectionType type,
                      int numTilesX, int numTilesY) {
        this.bitmapProcessor = InstanceMap.get(BitmapProcessor.class);
        this.projectionType = type;
        this.numTilesX = numTilesX;
        this.numTilesY = numTilesY;
        Matrix.setIdentityM(modelMatrix, 0);
        try {
            this.regionDecoder = BitmapRegionDecoder.newInstance(image, 0, image.length, true);
        } catch (IOException e) {
            // Decoding covers the whole array from offset 0. On failure the decoder stays null
            // and, with no bitmap, getTiles returns an empty list.
            this.regionDecoder = null;
            Log.e(TAG, e.getMessage());
        }
    }

    public int getWidth() {
        // One of sourceBitmap or regionDecoder must be non-null. The bitmap takes precedence when
        // both are set.
        return (sourceBitmap != null) ? sourceBitmap.getWidth() : regionDecoder.getWidth();
    }

    public int getHeight() {
        return (sourceBitmap != null) ? sourceBitmap.getHeight() : regionDecoder.getHeight();
    }

    /** Sets the matrix that will be applied at every vertex of the TileRenderable list. */
    public TileSource setModelMatrix(float[] matrix) {
        if (matrix.length != 16) {
            throw new IllegalArgumentException();
        }
        // Copies the values, so later changes to the caller's array do not affect the stored
        // matrix.
        System.arraycopy(matrix, 0, this.modelMatrix, 0, 16);
        return this;
    }

    /** Sets the feather width and height. */
    public TileSource setFeatherSize(int width, int height) {
        this.featherWidth = width;
        this.featherHeight = height;
        return this;
    }

    /**
     * Returns a list of TileRenderables wrapping the source image.
     */
    public ArrayList<TileRenderable> getTiles() {
        ArrayList<TileRenderable> tiles = new ArrayList<TileRenderable>();

        if (regionDecoder == null && sourceBitmap == null) {
            return tiles;
        }

        // A bitmap source takes precedence over the decoder, and its single tile spans the unit
        // square.
        if (sourceBitmap != null) {
            tiles.add(getTile(new RectF(0f, 0f, 1f, 1f)));
        } else {
            Iterable<RectF> tileRects = getTileRects();
            for (RectF rect : tileRects) {
                tiles.add(getTile(rect));
            }
        }
        return tiles;
    }

    /** Creates the renderable for the given tile rectangle in [0,1]x[0,1]. */
    private TileRenderable getTile(RectF ref) {
        float width = getWidth();
        float height = getHeight();
        // Multiplying and dividing by the image size cancels out, so the scale equals the tile's
        // unit size and the offset equals its top-left corner. For tile (0.5, 0, 1, 0.5) this
        // gives scale 0.5, 0.5 and offset 0.5, 0, packed in that order.
        float scalingX = width * ref.width() / width;
        float scalingY = height * ref.height() / height;
        float translationX = width * ref.left / width;
        float translationY = height * ref.top / height;
        float[] scaleTranslation = {scalingX, scalingY, translationX, translationY};
        float[] matrix = new float[16];
        // The model matrix is on the left of the product, so the tile's own transform is applied
        // to vertices first and the model matrix after it.
        Matrix.multiplyMM(
                matrix, 0, this.modelMatrix, 0,
                MatrixUtil.getMatrixFromTransform(scaleTranslation), 0);
        return new TileRenderable(
                ref, this, MatrixUtil.getIdentityTransform(), matrix,
                this.projectionType);
    }

    /** Splits [0,1]x[0,1] into a numTilesX by numTilesY grid of tile rectangles. */
    private ArrayList<RectF> getTileRects() {
        ArrayList<RectF> tiles = new ArrayList<RectF>();

        for (int y = 0; y < this.numTilesY; ++y) {
            float topV = (float) y / this.numTilesY;
            // The last row and column are pinned to exactly 1 so float rounding leaves no gap at
            // the far edge; with three columns the edges are 0, 1/3, 2/3 and 1. Tiles are added
            // row by row from the top, and a zero count gives an empty list.
            float bottomV = (y < this.numTilesY - 1) ? (float) (y + 1) / this.numTilesY : 1f;
            for (int x = 0; x < this.numTilesX; ++x) {
                float leftU = (float) x / this.numTilesX;
                float rightU = (x < this.numTilesX - 1) ? (float) (x + 1) / this.numTilesX : 1f;
                RectF uv = new RectF(leftU, topV, rightU, bottomV);
                tiles.add(uv);
            }
        }
        return tiles;
    }
}
