/*
 * Holds the audio player, scene and renderer it is given, plus a StereoPanoramaIO taken from
 * InstanceMap, and turns a gallery page into a list of file paths. queryPanoPaths opens a cursor
 * for one page, walks every row, resolves each row's Uri to a path through the content resolver
 * and closes the cursor.
 */
package com.google.android.apps.cyclops.rendering;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.apps.cyclops.audio.AudioPlayer;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.gallery.GalleryCursorLoader;
import com.google.android.apps.cyclops.gallery.GalleryParams;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.io.UriUtil;
import com.google.android.gms.internal.CardboardScene;

import java.util.ArrayList;

public final class CardboardViewer {
  static {
    new Log.Tag("CardboardViewer");
  }

  public final AudioPlayer audioPlayer;
  public final CardboardScene scene;
  public final CardboardRenderer renderer;
  /**
   * Resolved once when the viewer is built; PanoLoadTask reads panorama files through this
   * instance.
   */
  public final StereoPanoramaIO stereoPanoIO = InstanceMap.get(StereoPanoramaIO.class);
  private Context context;

  public CardboardViewer(AudioPlayer audioPlayer, CardboardScene cardboardScene,
                         CardboardRenderer cardboardViewRenderer, Context context) {
    this.audioPlayer = audioPlayer;
    this.scene = cardboardScene;
    this.renderer = cardboardViewRenderer;
    this.context = context;
  }

  /**
   * The argument indexes GalleryParams.PAGES, so it must lie within that array. A null or empty
   * cursor yields an empty list, and rows without a Uri are skipped, so the list can be shorter
   * than the row count; order follows the cursor.
   */
  final ArrayList<String> queryPanoPaths(int i) {
    ArrayList<String> arrayList = new ArrayList<String>();
    Cursor cursor = GalleryCursorLoader.createCursor(context, GalleryParams.PAGES[i]);
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          Uri uri = GalleryCursorLoader.getCursorUri(cursor);
          if (uri != null) {
            arrayList.add(UriUtil.getUriPath(context.getContentResolver(), uri));
          }
          cursor.moveToNext();
        }
      }
      cursor.close();
    }
    return arrayList;
  }
}
