package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.cyclops.io.UriUtil;
import com.google.vr.cyclops.R;

import java.util.HashSet;

/** One of these per ViewPager page. */
public final class GalleryLoader implements LoaderManager.LoaderCallbacks {
  public final GalleryCursorAdapter adapter;
  public GalleryLoaderListener listener;
  public final GalleryParams params;
  private Context context;

  public GalleryLoader(Context context, AbsListView grid, GalleryParams params) {
    this.context = context;
    this.params = params;
    // Progress bars are laid out according to the right-to-left layout direction.
    boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

    // Progress shared by media store and downloaded cells.
    GalleryProgress localMediaProgress = new GalleryProgress(
        grid,
        new GalleryProgress.Style(true, 0.3f),
        isRtl);

    // Progress for task cells; partial on the shared tab (task type 200), full otherwise.
    GalleryProgress samplePhotoProgress = new GalleryProgress(
        grid,
        new GalleryProgress.Style(false, params.taskType == 200 ? 0.3f : 1.f),
        isRtl);

    // Binders used in the adapter.
    MediaStoreViewBinder mediaStoreViewBinder = new MediaStoreViewBinder(context, localMediaProgress);
    TaskViewBinder taskViewBinder = new TaskViewBinder(samplePhotoProgress);
    SampleViewBinder sampleViewBinder = new SampleViewBinder(context);
    DownloadViewBinder downloadViewBinder = new DownloadViewBinder(context, localMediaProgress);

    // Adapter for this grid.
    adapter = new GalleryCursorAdapter(context, null, mediaStoreViewBinder, taskViewBinder, sampleViewBinder, downloadViewBinder);
    // Assigned once at construction; cursors arrive later through onLoadFinished.
    grid.setAdapter(adapter);
  }

  public void setSelectable(boolean selection) {
    adapter.selectable = selection;
    // Every visible cell is rebound so its selection controls appear or disappear.
    adapter.notifyDataSetChanged();
  }

  public HashSet<Integer> getSelected() {
    // Returns the adapter's live set, not a copy, so callers changing it change the selection.
    return adapter.selectedPositions;
  }

  /** Gets path to the content of the asset at the given position in this container. */
  public String getContentUrl(int position) {
    Uri uri = getContentUri(position);
    return uri == null ? null : UriUtil.getUriPath(context.getContentResolver(), uri);
  }

  public Uri getContentUri(int position) {
    Cursor cursor = (Cursor) adapter.getItem(position);
    // Returns null when the position has no row.
    return cursor == null ? null : GalleryCursorLoader.getCursorUri(cursor);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    return new GalleryCursorLoader(context, params);
  }

  @Override // LoaderCallbacks
  public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    // swapCursor does not close the previous cursor; the loader manages cursor lifetime.
    adapter.swapCursor(cursor);

    if (listener != null) {
      listener.onLoadFinished();
    }
  }

  @Override // LoaderCallbacks
  public void onLoaderReset(Loader loader) {
    // Drops the reference so the adapter stops using a cursor the loader is releasing.
    adapter.swapCursor(null);
  }

  /** Shows the zero state once loading has finished. */
  public static class GalleryLoaderListener {
    public final TextView zeroStateHeader;
    public final ImageView zeroStateImage;
    public final TextView zeroStateText;
    public boolean visible;

    public GalleryLoaderListener(View view, int zeroStateIconId, int zeroStateMsgId) {
      // Starts hidden; the views sit under the list and are revealed after the first load.
      visible = false;
      // Finds the zero state UI elements.
      this.zeroStateHeader = (TextView) view.findViewById(R.id.zero_state_header);
      this.zeroStateImage = (ImageView) view.findViewById(R.id.zero_state_image);
      // Every view looked up here must exist in the page layout, or setting its content throws.
      zeroStateImage.setImageResource(zeroStateIconId);
      this.zeroStateText = (TextView) view.findViewById(R.id.zero_state_text);
      zeroStateText.setText(zeroStateMsgId);
      // Hides zero state until loading has finished.
      zeroStateHeader.setAlpha(0.f);
      zeroStateImage.setAlpha(0.f);
      zeroStateText.setAlpha(0.f);
    }

    /** Fades in the zero state the first time loading finishes. */
    public void onLoadFinished() {
      // The fade runs once; later reloads leave the zero state as it is.
      if (visible) {
        return; // Skip if currently visible.
      }
      visible = true;

      zeroStateHeader.animate().alpha(1.f).start();
      zeroStateImage.animate().alpha(1.f).start();
      zeroStateText.animate().alpha(1.f).start();
    }
  }
}
