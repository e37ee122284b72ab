package com.google.android.apps.cyclops.gallery;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.apps.cyclops.ViewerActivity;
import com.google.android.apps.cyclops.common.Log;
import com.google.vr.cyclops.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A ListFragment that handles click response. Clicking an item in this list opens it in the
 * image viewer activity.
 * On resume the loader is restarted, selection is cancelled and the ready listener is notified.
 * Callers can set a ready listener after which they will be notified as needed.
 */
public final class GalleryListFragment extends ListFragment implements AdapterView.OnItemClickListener {

  private static Log.Tag TAG = new Log.Tag("GalleryListFragment");

  /**
   * Read and written in synchronized methods together with readyListener, so a listener is either
   * notified at once or stored, never lost.
   */
  private AtomicBoolean ready = new AtomicBoolean(false); // True from resume until the view is destroyed.
  private ReadyListener readyListener;
  private GalleryParams galleryParams;
  private GalleryLoader.GalleryLoaderListener zeroStateListener;
  private GalleryLoader loader;
  public SelectListener selectListener;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This needs the list view and the zero state listener, so it must run after onViewCreated.
    loader = new GalleryLoader(getActivity(), getListView(), galleryParams);
    loader.listener = zeroStateListener;
    // The page title resource id doubles as the loader id, so each tab needs a distinct title.
    getLoaderManager().initLoader(loader.params.titleId, null, loader);

    ListView listView = getListView();
    listView.setOnItemClickListener(this);
    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

    // Dividers use the gallery background color and the thumbnail top padding as height.
    Resources res = getResources();
    listView.setDivider(new ColorDrawable(res.getColor(R.color.gallery_background)));
    // The divider height equals the thumbnail top padding, keeping vertical spacing consistent
    // with the thumbnail padding.
    listView.setDividerHeight(ThumbnailView.getTopPaddingPixels(res.getDisplayMetrics()));

    // Enable selection controls.
    FragmentActivity activity = getActivity();
    selectListener = new SelectListener(activity, listView, loader);
    listView.setMultiChoiceModeListener(selectListener);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    int paramsId = args.getInt("GalleryParamsId");
    // The argument comes from GalleryPagerAdapter.getItem, so it must be a valid index into PAGES.
    galleryParams = GalleryParams.PAGES[paramsId];
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.gallery_page, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Finds zero state UI elements.
    zeroStateListener = new GalleryLoader.GalleryLoaderListener(view, galleryParams.zeroStateIconId, galleryParams.zeroStateMsgId);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarting here reloads the cursor each time the fragment resumes, picking up changes made
    // while it was paused.
    getLoaderManager().restartLoader(loader.params.titleId, null, loader); // Refresh loader each time this fragment is resumed.
    // Selection positions would be stale after the reload, so any selection is dropped.
    selectListener.cancelSelection();
    notifyReady();
  }

  /**
   * A listener set before readiness is stored and notified once; a later call replaces an earlier
   * waiting listener.
   */
  public synchronized void setReadyListener(ReadyListener listener) {
    if (ready.get()) { // If already ready then notify immediately.
      listener.onFragmentReady(this);
    } else {
      this.readyListener = listener;
    }
  }

  private synchronized void notifyReady() {
    ready.set(true);
    if (readyListener != null) { // Notifies ready listener about getting ready.
      readyListener.onFragmentReady(this);
      readyListener = null; // Only one notification per setReadyListener call.
    }
  }

  @Override
  public void onDestroyView() {
    // Cleared so that a listener set after the view is gone waits for the next resume.
    ready.set(false);
    super.onDestroyView();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Task cells are disabled, so they never open in the viewer.
    if (!view.isEnabled()) {
      return;
    }
    final Uri uri = loader.getContentUri(position);
    if (uri == null) {
      Log.e(TAG, "The item does not have a valid uri");
      return;
    }
    Intent intent = new Intent(getActivity(), ViewerActivity.class);
    intent.setDataAndType(uri, "image/jpeg");
    // startActivity can throw, for example when no activity resolves the intent; the error is
    // logged and the click is dropped.
    try {
      startActivity(intent);
    } catch (RuntimeException e) {
      Log.e(TAG, e.getMessage());
    }
  }

  /** Ready listener instances are notified when the fragment becomes ready after a resume. */
  public interface ReadyListener {
    /** Called once the fragment has resumed and is in a ready state. */
    void onFragmentReady(GalleryListFragment galleryListFragment);
  }
}
