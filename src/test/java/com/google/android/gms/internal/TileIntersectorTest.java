/*
 * Places one thumbnail with ThumbnailList at a chosen heading and intersects a gaze ray along -z
 * with the plane of its left tile. At heading 0 the ray hits, with both coordinates strictly
 * between 0 and 1; at heading 180 it misses.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.rendering.ProjectionType;
import com.google.android.apps.cyclops.rendering.ThumbnailList;
import com.google.android.apps.cyclops.rendering.ThumbnailSlot;
import com.google.android.apps.cyclops.rendering.ThumbnailView;
import com.google.android.apps.cyclops.rendering.TilePair;
import com.google.android.apps.cyclops.rendering.TileRenderable;
import com.google.android.apps.cyclops.rendering.TileSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gaze hit test of the VR thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class TileIntersectorTest {

  @Test
  public void theGazeHitsASlotStraightAheadAndMissesOneBehind() {
    float[] straightAhead = {0.0f, 0.0f, -1.0f};
    // Filled by intersectPlane; only its first two entries are checked.
    float[] hit = new float[4];

    // Hit in the slot's tile coordinates, which span 0 to 1 across the thumbnail.
    assertTrue(new TileIntersector<TileRenderable>()
        .intersectPlane(straightAhead, slotAtHeading(0.0f).tile.left.modelMatrix, hit));
    assertTrue(hit[0] > 0.0f && hit[0] < 1.0f);
    assertTrue(hit[1] > 0.0f && hit[1] < 1.0f);
    assertFalse(new TileIntersector<TileRenderable>()
        .intersectPlane(straightAhead, slotAtHeading(180.0f).tile.left.modelMatrix, hit));
  }

  /** A thumbnail in the second row of the list shown at the heading. */
  private static ThumbnailView slotAtHeading(float headingDeg) {
    // A blank 40 by 10 FLAT source; only its first tile is used, for both eyes of the pair.
    TileRenderable tile = new TileSource(
        Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888), ProjectionType.FLAT).getTiles().get(0);
    // Built with null arguments, since only the position from updatePosition is used.
    ThumbnailSlot slot = new ThumbnailSlot(null);
    slot.thumbnail = new ThumbnailView(new TilePair(tile, tile));
    ThumbnailList list = new ThumbnailList(null, null);
    // Set before updatePosition, which places the slot at this heading.
    list.thumbnailHeadingDeg = headingDeg;
    list.updatePosition(slot, 1);
    return slot.thumbnail;
  }
}
