package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader$ForceLoadContentObserver;
import android.support.v7.widget.ActionMenuView;

/** Asynchronously loads a gallery cursor and ensures it gets refreshed when its content changes. */
public final class GalleryCursorLoader extends CursorLoader {

  private GalleryParams params;

  private Loader$ForceLoadContentObserver observer;

  public GalleryCursorLoader(Context context, GalleryParams params) {
    super(context);
    this.params = params;
    this.observer = new Loader$ForceLoadContentObserver(this);
  }

  @Override
  public Cursor loadInBackground() {
    // May return null; in that case no observer is registered and the loader delivers null.
    Cursor cursor = ActionMenuView.ActionMenuPresenterCallback.createCursor(mContext, params);
    if (cursor != null) {
      // Forcing the count here runs the query on the background thread rather than later on the
      // main thread.
      cursor.getCount(); // Ensure that cursor count is populated.
      // Any change to the underlying content forces a reload through this observer.
      cursor.registerContentObserver(observer);
    }
    return cursor;
  }
}
