package com.google.android.apps.cyclops.gallery;

import android.os.Environment;
import android.provider.MediaStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.vr.cyclops.R;

/** Container class describing SQL query parameters and strings for each gallery tab. */
public final class GalleryParams {
  private static String SELECT_DCIM = "%" + Environment.DIRECTORY_DCIM + "/CardboardCamera" + "%.jpg";
  /**
   * Matches files with ".vr" in the name under the downloads folder; it is excluded from the first
   * tab.
   */
  private static String SELECT_SHARED_VR = "%" + IOUtil.getDownloadsFolder() + "/%" + ".vr%" + ".jpg";
  /**
   * Each underscore in a LIKE pattern matches exactly one character, so the file name length is
   * fixed.
   */
  private static String SELECT_PICTURES = "%" + Environment.DIRECTORY_PICTURES + "/PANO________________.jpg";

  /** Pages in this app ViewPager. */
  public static final GalleryParams[] PAGES = new GalleryParams[] {
      // Photos registered with the system MediaStore.
      new GalleryParams(
          R.string.tab_your_photos,
          R.drawable.zero_state_photos,
          R.string.zero_state_photos_msg,
          null,
          "_data like ? "
          + " OR _data like ? "
          + " OR ("
          + " _data like ? "
          + " AND _data NOT like ? "
          + " )",
          new String[] {
            SELECT_DCIM,
            SELECT_PICTURES,
            "%.vr%.jpg",
            SELECT_SHARED_VR,
          },
          // Sort list starting with most recent ids first.
          // Most of the time this means the most recent photos first.
          MediaStore.Images.Media._ID + " DESC",
          false,
          100),

      // Photos shared to this side of this app.
      new GalleryParams(
          R.string.tab_shared_with_you,
          R.drawable.zero_state_shared,
          R.string.zero_state_shared_msg,
          null,
          null,
          null,
          null,
          true, // Showing author requires attributions.
          200),
  };

  /**
   * Also used as the loader id, so the value must differ between pages.
   */
  public final int titleId;
  public final int zeroStateIconId;
  public final int zeroStateMsgId;

  public final String[] projection;
  public final String selection;
  public final String[] selectionArgs;

  public final String sortOrder;

  public boolean showAttribution;
  /**
   * The second page uses 200, which GalleryLoader treats as the shared tab for progress style.
   */
  public int taskType;

  private GalleryParams(
      int titleId,
      int zeroStateIconId,
      int zeroStateMsgId,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder,
      boolean showAttribution,
      int taskType) {
    this.titleId = titleId;
    this.zeroStateIconId = zeroStateIconId;
    this.zeroStateMsgId = zeroStateMsgId;
    this.projection = projection;
    this.selection = selection;
    this.selectionArgs = selectionArgs;
    this.sortOrder = sortOrder;
    this.showAttribution = showAttribution;
    this.taskType = taskType;
  }
}
