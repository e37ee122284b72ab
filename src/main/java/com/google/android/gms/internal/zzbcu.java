package com.google.android.gms.internal;

import android.support.v7.widget.ActionMenuView;

import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.android.apps.cyclops.rendering.TilePair;
import com.google.android.apps.cyclops.rendering.TileRenderable;
import com.google.android.apps.cyclops.rendering.TileRenderable$ProjectionType;
import com.google.android.apps.cyclops.rendering.TileSource;
import com.google.android.gms.common.internal.zzr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the stereo tile pairs of one panorama: a low-resolution root pair plus a grid of full
 * tiles. Each has its own fade.
 */
public class zzbcu<L> {
    public final ArrayList<TilePair> tiles = new ArrayList<>();
    public final ArrayList<TilePair> root = new ArrayList<>();
    public boolean blurred = false;
    public zzr rootAlpha$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0 = new zzr(0.0d);
    public ArrayList<zzr> tileAlphas = new ArrayList<>();
    public zzr mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0 = new zzr(0.0d);
    public final StereoPanorama pano;

    public zzbcu(StereoPanorama pano, float rotationDeg) {
        this.pano = pano;
        StereoPanorama panorama = this.pano;
        float rotationFraction = rotationDeg / 360.0f;
        // The third entry holds the rotation as a fraction of a full turn; for example, 90 degrees
        // gives 0.25.
        float[] transform = {1.0f, 1.0f, rotationFraction, 0.0f};
        List<TileRenderable> leftRootTiles = new TileSource(panorama.getLeftRoot(), TileRenderable$ProjectionType.SPHERICAL).setModelMatrix(ActionMenuView.ActionMenuPresenterCallback.getMatrixFromTransform(transform)).getTiles();
        List<TileRenderable> rightRootTiles = new TileSource(panorama.getRightRoot(), TileRenderable$ProjectionType.SPHERICAL).setModelMatrix(ActionMenuView.ActionMenuPresenterCallback.getMatrixFromTransform(transform)).getTiles();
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
        int tileRows = (int) Math.ceil(this.pano.panoMeta.croppedAreaImageHeightPixels / 1024.0d);
        PanoMeta panoMeta = this.pano.panoMeta;
        float[] leftTransform = panoMeta.getTransform();
        // Adds the extra rotation to the panorama's own horizontal offset for each eye.
        leftTransform[2] = rotationFraction + leftTransform[2];
        float[] rightTransform = panoMeta.getTransform();
        rightTransform[2] = rotationFraction + rightTransform[2];
        // Only partial panoramas get horizontal feathering; a full 360 wraps around, so its seam
        // needs none. Vertical feathering is always 32.
        List<TileRenderable> leftTiles = new TileSource(this.pano.leftData, TileRenderable$ProjectionType.SPHERICAL, tileColumns, tileRows).setModelMatrix(ActionMenuView.ActionMenuPresenterCallback.getMatrixFromTransform(leftTransform)).setFeatherSize(isThreeSixty ? 0 : 32, 32).getTiles();
        List<TileRenderable> rightTiles = new TileSource(this.pano.rightData, TileRenderable$ProjectionType.SPHERICAL, tileColumns, tileRows).setModelMatrix(ActionMenuView.ActionMenuPresenterCallback.getMatrixFromTransform(rightTransform)).setFeatherSize(isThreeSixty ? 0 : 32, 32).getTiles();
        // Assumes both eyes produce the same number of tiles; the index stays aligned with
        // tileAlphas.
        for (int i = 0; i < leftTiles.size(); i++) {
            TilePair pair = new TilePair(leftTiles.get(i), rightTiles.get(i));
            this.tiles.add(pair);
            pair.setAlpha(0.0f);
            zzr tileAlpha = new zzr(0.0d);
            tileAlpha.setSpeedMs(0.002d);
            this.tileAlphas.add(tileAlpha);
        }
        this.rootAlpha$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.setSpeedMs(0.002d);
        this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.setSpeedMs(0.002d);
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

    public zzr getRootAlpha$50KKOORFDKNMERRFCTM6ABR1DPI74RR9CGNM2S3GECNM6UB3DHNN0SPFE9IMSP35E9KMSPPF85N6IRB1EHIM8LJ1DHQMAEO_0() {
        return this.rootAlpha$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0;
    }

    public void setMuted(boolean muted) {
        // While muted, update() does not push tile alphas back to 1.
        this.blurred = muted;
        this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.setTargetValue(muted ? 1.0d : 0.0d);
        Iterator<zzr> it = this.tileAlphas.iterator();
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
        this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.update();
        // Fully unmuted gives saturation 1 and range 0..1. Fully muted gives saturation 0.4 and
        // range 0..0.4.
        float saturation = (float) ((0.6d * (1.0d - this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.getCurrentValue())) + 0.4d);
        // Always 0, whatever the mute level.
        float rangeStart = (float) (0.0d * this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.getCurrentValue());
        float rangeEnd = (float) ((0.4d * this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.getCurrentValue()) + (1.0d - this.mute$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.getCurrentValue()));
        updateRoot(saturation, rangeStart, rangeEnd);
        for (int i = 0; i < this.tiles.size(); i++) {
            TilePair tilePair = this.tiles.get(i);
            zzr tileAlpha = this.tileAlphas.get(i);
            if (!this.blurred && tilePair.isReady()) {
                tileAlpha.setTargetValue(1.0d);
            }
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
                this.rootAlpha$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.setTargetValue(1.0d);
                this.rootAlpha$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.update();
                pair.setRange(rangeStart, rangeEnd);
                pair.setSaturation(saturation);
                pair.setAlpha((float) this.rootAlpha$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGBED5MM2T35CHB62R3LCKTG____0.getCurrentValue());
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
        Iterator<TilePair> rootIterator = this.root.iterator();
        while (rootIterator.hasNext()) {
            TilePair rootPair = rootIterator.next();
            rootPair.left.unprepare();
            rootPair.right.unprepare();
        }
    }
}
