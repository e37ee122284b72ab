/*
 * Builds one arrow tile from a bitmap resource and, on each update, places it around the viewer at
 * a heading. It then tests whether the view ray lands on the arrow and animates the arrow's
 * brightness and opacity. update is meant to run every frame: it rebuilds the model matrix from
 * headingDeg and dir, feeds the hit test into the highlight animation, maps the highlight onto the
 * tile range, applies the fade to the tile alpha and, while the arrow is visible, appends its pair
 * to the caller's draw list. setHeading and setVisible only store values for the next update to
 * pick up.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import com.google.android.apps.cyclops.rendering.AnimatedValue;
import com.google.android.apps.cyclops.rendering.ProjectionType;
import com.google.android.apps.cyclops.rendering.TilePair;
import com.google.android.apps.cyclops.rendering.TileRenderable;
import com.google.android.apps.cyclops.rendering.TileSource;
import com.google.vr.cyclops.R;

import java.util.List;

/**
 * Arrow marker drawn in the scene for one direction; it fades in and out and brightens while the
 * view ray falls on its enlarged hit area.
 */
public class SceneArrow {
    /** Directions of an arrow. */
    public static final int UP = 0;
    public static final int DOWN = 1;

    public final TileRenderable tile;
    public final TilePair tilePair;
    public float headingDeg;
    /**
     * Each arrow owns its own intersector, so the scratch arrays inside it are never shared with
     * another arrow.
     */
    public final TileIntersector tileIntersector;
    /**
     * Receives the hit point from intersectPlane, which writes only entries 0 and 1 (x and y).
     */
    public final float[] tempVec = new float[4];
    public final float[] tempMat = new float[16];
    public final int dir;
    /**
     * Both animations start at 0, so a new arrow is invisible and unhighlighted until
     * setVisible(true) is called and update runs.
     */
    public final AnimatedValue highlight = new AnimatedValue(0.0d);
    public final AnimatedValue alpha = new AnimatedValue(0.0d);

    public SceneArrow(Context context, int direction) {
        this.tileIntersector = new TileIntersector<>();
        this.dir = direction;
        // Any direction other than UP gets the down-arrow bitmap, and the rest of the class treats
        // it as pointing down.
        this.tile = makeTile(BitmapFactory.decodeResource(context.getResources(), direction == UP ? R.drawable.quantum_ic_keyboard_arrow_up_white_48 : R.drawable.quantum_ic_keyboard_arrow_down_white_48));
        // The same tile is used for both eyes, so the arrow has no stereo offset.
        this.tilePair = new TilePair(this.tile, this.tile);
        // Both animated values are set to the same speed, so highlight and fade change at the same
        // rate.
        this.highlight.setSpeedMs(0.006666666666666667d);
        this.alpha.setSpeedMs(0.006666666666666667d);
    }

    public static TileRenderable makeTile(Bitmap bitmap) {
        TileSource tileSource = new TileSource(bitmap, ProjectionType.FLAT);
        // A flat source built from a single bitmap is expected to give at least one tile; only the
        // first is used.
        return (TileRenderable) tileSource.getTiles().get(0);
    }

    public void setHeading(float headingDeg) {
        // The new heading takes effect at the next update, which rebuilds the transform from it.
        this.headingDeg = headingDeg;
    }

    public void setVisible(boolean visible) {
        // Only the target changes here. The visible alpha moves toward it a step at a time in
        // update, so a fade needs many frames.
        this.alpha.setTargetValue(visible ? 1.0d : 0.0d);
    }

    public boolean isHighlighted() {
        // True only once the fade-in and the highlight have both fully reached 1, not while either
        // is still changing.
        return this.alpha.getCurrentValue() == 1.0d && this.highlight.getCurrentValue() == 1.0d;
    }

    /**
     * The transform is rebuilt before the hit test, because the intersection uses the tile's
     * current model matrix.
     */
    public void update(float[] viewVector, List<TilePair> list) {
        updateTransform();
        // The hit test runs even while the arrow is fully transparent, so a faded-out arrow can
        // still build up highlight.
        this.highlight.setTargetValue(viewVectorIntersects(viewVector) ? 1.0d : 0.0d);
        this.highlight.update();
        // Maps highlight 0..1 onto a range end of 0.5..1; for example, a highlight of 0.5 gives
        // 0.75.
        float currentValue = (float) ((this.highlight.getCurrentValue() * 0.5d) + 0.5d);
        this.tile.setRange(0.0f, currentValue);
        this.alpha.update();
        this.tile.alpha = (float) this.alpha.getCurrentValue();
        // A fully faded arrow is left out of the draw list, though its animations still advance
        // every frame.
        if (this.tile.alpha > 0.0f) {
            // The caller's list is only appended to, never cleared, so several arrows can add to
            // one draw list in the same frame.
            list.add(this.tilePair);
        }
    }

    public void updateTransform() {
        float[] matrix = this.tempMat;
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, -this.headingDeg, 0.0f, 1.0f, 0.0f);
        // Tilts the arrow 10 degrees about the x axis after turning it to face the heading.
        Matrix.rotateM(matrix, 0, -10.0f, 1.0f, 0.0f, 0.0f);
        // Up arrows sit above the horizon, down arrows below it.
        Matrix.translateM(matrix, 0, 0.0f, (this.dir == UP ? 1 : -1) * 0.625625f, 0.0f);
        // Flips y and z so the bitmap is upright and faces the viewer.
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, -1.0f);
        // The arrow is 0.3 units tall and keeps the bitmap's width-to-height ratio.
        Matrix.scaleM(matrix, 0, this.tile.getAspectRatio() * 0.3f, 0.3f, 1.0f);
        // Centres the unit tile on the anchor point before the scales are applied.
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
        this.tile.setModelMatrix(matrix);
    }

    public boolean viewVectorIntersects(float[] viewVector) {
        // Uses the matrix that updateTransform last set. In model space the unit tile spans 0..1,
        // so the accepted x range adds one tile width on each side, and y accepts -1..1 for UP or
        // 0..2 for DOWN.
        if (!this.tileIntersector.intersectPlane(viewVector, this.tile.modelMatrix, this.tempVec)) {
            return false;
        }
        // Hit area in tile space is enlarged beyond the arrow, extending away from the horizon.
        return this.tempVec[0] > -1.0f && this.tempVec[0] < 2.0f && this.tempVec[1] > ((float) (this.dir == UP ? -1 : 0)) && this.tempVec[1] < ((float) (this.dir == UP ? 1 : 2));
    }
}
