/*
 * Builds the renderable tiles for one stereo panorama and animates how they appear. The
 * constructor makes a low-resolution root pair and a grid of full-resolution pairs, one per
 * 1024-pixel cell of the cropped image, for both eyes. All pairs are turned by the same extra
 * rotation and start transparent. Each call to update advances the mute animation and derives a
 * shared saturation and range from it. It then fades the root in once the root is ready and fades
 * each full tile in once its own pair is ready. setMuted desaturates and dims everything and fades
 * the full tiles out. unprepare releases each tile's resources but keeps the lists.
 */
package com.google.android.gms.internal;


import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.android.apps.cyclops.rendering.AnimatedValue;
import com.google.android.apps.cyclops.rendering.MatrixUtil;
import com.google.android.apps.cyclops.rendering.ProjectionType;
import com.google.android.apps.cyclops.rendering.TilePair;
import com.google.android.apps.cyclops.rendering.TileRenderable;
import com.google.android.apps.cyclops.rendering.TileSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the stereo tile pairs of one panorama: a low-resolution root pair plus a grid of full
 * tiles. Each has its own fade.
 */
public class ScenePano<L> {
    public final ArrayList<TilePair> tiles = new ArrayList<>();
    /**
     * Holds at most one pair, made from the first tile of each eye's root source.
     */
    public final ArrayList<TilePair> root = new ArrayList<>();
    /**
     * Holds the last setMuted argument; update reads it to decide whether ready tiles may fade in.
     */
    public boolean blurred = false;
    public AnimatedValue rootAlpha = new AnimatedValue(0.0d);
    /**
     * Entry i belongs to tiles entry i; the constructor fills both lists together.
     */
    public ArrayList<AnimatedValue> tileAlphas = new ArrayList<>();
    public AnimatedValue mute = new AnimatedValue(0.0d);
    public final StereoPanorama pano;

    public ScenePano(StereoPanorama pano, float rotationDeg) {
        this.pano = pano;
        StereoPanorama panorama = this.pano;
        float rotationFraction = rotationDeg / 360.0f;
        // The third entry holds the rotation as a fraction of a full turn; for example, 90 degrees
        // gives 0.25.
        float[] transform = {1.0f, 1.0f, rotationFraction, 0.0f};
        List<TileRenderable> leftRootTiles = new TileSource(panorama.getLeftRoot(), ProjectionType.SPHERICAL).setModelMatrix(MatrixUtil.getMatrixFromTransform(transform)).getTiles();
        List<TileRenderable> rightRootTiles = new TileSource(panorama.getRightRoot(), ProjectionType.SPHERICAL).setModelMatrix(MatrixUtil.getMatrixFromTransform(transform)).getTiles();
        // The root pair is added only when both eyes give at least one tile, so root may stay
        // empty.
        if (leftRootTiles.size() > 0 && rightRootTiles.size() > 0) {
            TilePair tilePair = new TilePair(leftRootTiles.get(0), rightRootTiles.get(0));
            this.root.add(tilePair);
            tilePair.setAlpha(0.0f);
        }
        boolean isThreeSixty = this.pano.panoMeta.isThreeSixty();
        // One tile per 1024 pixels in each direction.
        int tileColumns = (int) Math.ceil(this.pano.panoMeta.croppedAreaImageWidthPixels / 1024.0d);
        // Rows follow the same rule as columns. For example, a cropped width of 5000 gives
        // ceil(4.88) = 5 columns, and a height of 2500 gives 3 rows.
        int tileRows = (int) Math.ceil(this.pano.panoMeta.croppedAreaImageHeightPixels / 1024.0d);
        PanoMeta panoMeta = this.pano.panoMeta;
        float[] leftTransform = panoMeta.getTransform();
        // Adds the extra rotation to the panorama's own horizontal offset for each eye.
        leftTransform[2] = rotationFraction + leftTransform[2];
        float[] rightTransform = panoMeta.getTransform();
        rightTransform[2] = rotationFraction + rightTransform[2];
        // Only partial panoramas get horizontal feathering; a full 360 wraps around, so its seam
        // needs none. Vertical feathering is always 32.
        List<TileRenderable> leftTiles = new TileSource(this.pano.leftData, ProjectionType.SPHERICAL, tileColumns, tileRows).setModelMatrix(MatrixUtil.getMatrixFromTransform(leftTransform)).setFeatherSize(isThreeSixty ? 0 : 32, 32).getTiles();
        List<TileRenderable> rightTiles = new TileSource(this.pano.rightData, ProjectionType.SPHERICAL, tileColumns, tileRows).setModelMatrix(MatrixUtil.getMatrixFromTransform(rightTransform)).setFeatherSize(isThreeSixty ? 0 : 32, 32).getTiles();
        // Assumes both eyes produce the same number of tiles; the index stays aligned with
        // tileAlphas.
        for (int i = 0; i < leftTiles.size(); i++) {
            TilePair pair = new TilePair(leftTiles.get(i), rightTiles.get(i));
            this.tiles.add(pair);
            // Full tiles start invisible and appear only as their fade advances in update.
            pair.setAlpha(0.0f);
            AnimatedValue tileAlpha = new AnimatedValue(0.0d);
            tileAlpha.setSpeedMs(0.002d);
            this.tileAlphas.add(tileAlpha);
        }
        // The root and mute animations use the same speed as the tiles, so every fade in the
        // panorama moves at one rate.
        this.rootAlpha.setSpeedMs(0.002d);
        this.mute.setSpeedMs(0.002d);
    }

    public StereoPanorama getPano() {
        return this.pano;
    }

    public List<TilePair> getRoot() {
        return this.root;
    }

    public List<TilePair> getTiles() {
        return this.tiles;
    }

    public AnimatedValue getRootAlpha() {
        return this.rootAlpha;
    }

    public void setMuted(boolean muted) {
        // While muted, update() does not push tile alphas back to 1.
        this.blurred = muted;
        // The flag switches at once, while mute eases toward its target over the following
        // updates.
        this.mute.setTargetValue(muted ? 1.0d : 0.0d);
        Iterator<AnimatedValue> it = this.tileAlphas.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (hasNext) {
                // Unmuting aims every tile at full alpha even if it is not ready yet.
                it.next().setTargetValue(muted ? 0.0d : 1.0d);
            } else {
                return;
            }
        }
    }

    public void update() {
        // mute is advanced first so that the saturation and range below use this frame's value.
        this.mute.update();
        // Fully unmuted gives saturation 1 and range 0..1. Fully muted gives saturation 0.4 and
        // range 0..0.4.
        float saturation = (float) ((0.6d * (1.0d - this.mute.getCurrentValue())) + 0.4d);
        // Always 0, whatever the mute level.
        float rangeStart = (float) (0.0d * this.mute.getCurrentValue());
        // For example, at mute 0.5 the range end is 0.4 * 0.5 + 0.5 = 0.7, and saturation is 0.6 *
        // 0.5 + 0.4 = 0.7 as well.
        float rangeEnd = (float) ((0.4d * this.mute.getCurrentValue()) + (1.0d - this.mute.getCurrentValue()));
        updateRoot(saturation, rangeStart, rangeEnd);
        for (int i = 0; i < this.tiles.size(); i++) {
            TilePair tilePair = this.tiles.get(i);
            AnimatedValue tileAlpha = this.tileAlphas.get(i);
            // Once set, the target of 1 stays until setMuted lowers it, even if the pair later
            // stops reporting ready.
            if (!this.blurred && tilePair.isReady()) {
                tileAlpha.setTargetValue(1.0d);
            }
            // Every tile's fade advances on every frame, so while muted each tile keeps moving
            // toward 0.
            tileAlpha.update();
            tilePair.setRange(rangeStart, rangeEnd);
            tilePair.setSaturation(saturation);
            tilePair.setAlpha((float) tileAlpha.getCurrentValue());
        }
    }

    public void updateRoot(float saturation, float rangeStart, float rangeEnd) {
        Iterator<TilePair> it = this.root.iterator();
        while (it.hasNext()) {
            TilePair pair = it.next();
            // The root fade advances only while a ready root pair exists, so it stays paused until
            // then.
            if (pair.isReady()) {
                this.rootAlpha.setTargetValue(1.0d);
                this.rootAlpha.update();
                // Range and saturation are applied only to a ready root; a root that is not ready
                // keeps its earlier settings.
                pair.setRange(rangeStart, rangeEnd);
                pair.setSaturation(saturation);
                pair.setAlpha((float) this.rootAlpha.getCurrentValue());
            }
        }
    }

    /**
     * Releases both eyes of every full and root tile. The lists are kept, so the object can still
     * be updated.
     */
    public void unprepare() {
        Iterator<TilePair> tileIterator = this.tiles.iterator();
        while (tileIterator.hasNext()) {
            TilePair pair = tileIterator.next();
            pair.left.unprepare();
            pair.right.unprepare();
        }
        // Root pairs are released the same way. If root is empty, this loop does nothing.
        Iterator<TilePair> rootIterator = this.root.iterator();
        while (rootIterator.hasNext()) {
            TilePair rootPair = rootIterator.next();
            rootPair.left.unprepare();
            rootPair.right.unprepare();
        }
    }
}
