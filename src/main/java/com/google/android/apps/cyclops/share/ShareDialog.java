/*
 * Shows a bottom-anchored dialog with a grid of the apps that handle a plain-text SEND intent,
 * letting the user pick where to share the given photos. show first needs a non-empty photo list,
 * a passing GMS check and an account name; it then creates a ShareEvent that its click and cancel
 * listeners read back through the event field. Each grid cell gets its label from prepareList,
 * while its ImageView is bound by a custom ViewBinder that dims disabled apps and loads the icon
 * on a background thread with IconLoader. Tapping an enabled cell starts a ShareLinkTask and
 * dismisses the dialog; cancelling logs a cancellation.
 */
package com.google.android.apps.cyclops.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.gms.GMSChecker;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.vr.cyclops.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareDialog {
  
  /**
   * Loads the icon of a target app off the main thread.
   */
  static final class IconLoader extends AsyncTask<TargetApp, Void, Drawable> {

    private PackageManager pm;

    private ImageView view;

    public IconLoader(PackageManager pm, ImageView view) {
      this.pm = pm;
      this.view = view;
    }

    @Override
    protected final Drawable doInBackground(TargetApp[] params) {
      // Only the first element is read; show always passes exactly one TargetApp.
      return params[0].resolveInfo.loadIcon(this.pm);
    }
    
    @Override
    protected final void onPostExecute(Drawable result) {
      // Runs on the UI thread, so the ImageView can be updated here.
      Drawable drawable = result;
      this.view.setImageDrawable(drawable);
    }
  }
    
  /**
   * Replaced on every show call; the listeners read ShareDialog.this.event when they fire, so a
   * later show changes which event an earlier dialog's listeners use.
   */
  public ShareEvent event;
  
  public final Context context;
  
  private Settings settings;
  
  private GMSChecker gmsChecker;
  
  private Dialog dialog;
  
  public ShareDialog(Context context) {
    this(context, new Settings(context), new GMSChecker(context));
  }

  /**
   * Each map holds the TargetApp under "app" and its label text under "label", matching the
   * from-keys given to the SimpleAdapter, in the same order as targetApps. If loadLabel returns
   * null the activity class name is used.
   */
  private final List<Map<String, Object>> prepareList(List<TargetApp> targetApps) {
    List<Map<String, Object>> targets = new ArrayList<Map<String, Object>>();
    for (TargetApp target : targetApps) {
      Map<String, Object> targetMap = new HashMap<String, Object>();
      targetMap.put("app", target);
      ResolveInfo appResolveInfo = target.resolveInfo;
      CharSequence label = appResolveInfo.loadLabel(this.context.getPackageManager());
      if (label == null) {
        label = appResolveInfo.activityInfo.name;
      }
      targetMap.put("label", label != null ? label.toString() : null);
      targets.add(targetMap);
    }
    return targets;
  }

  private ShareDialog(Context context, Settings settings, GMSChecker gmsChecker) {
    InstanceMap.<com.google.android.apps.cyclops.image.StereoPanoramaIO>get(StereoPanoramaIO.class);
    this.context = context;
    this.settings = settings;
    this.gmsChecker = gmsChecker;
  }

  public final void show(final List<Uri> photosToShare) {
    // The empty check comes first, so checkAndWarn is not called for an empty list; either failure
    // returns without any UI or event.
    if (photosToShare.isEmpty() || !gmsChecker.checkAndWarn()) {
      return;
    }
    
    String accountName = settings.accountName();
    // Without an account, only an error alert is shown: no ShareEvent is created and no share
    // dialog is built.
    if (accountName == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
      builder.setTitle(R.string.error_sharing_title).setMessage(R.string.error_sharing_msg).setNeutralButton(17039370, null);
      builder.show();
      return;
    }
    this.event = new ShareEvent(this.context, photosToShare.size());
    this.dialog = new Dialog(this.context, R.style.share_theme);
    this.dialog.setContentView(R.layout.share_dialog);
    Window window = this.dialog.getWindow();
    // Anchor the dialog to the bottom of the screen.
    window.getAttributes().gravity = 80;
    GridView gridView = (GridView) this.dialog.findViewById(R.id.share_grid_view);
    Intent sendIntent = new Intent("android.intent.action.SEND");
    sendIntent.setType("text/plain");
    TargetAppLoader targetAppLoader = new TargetAppLoader(this.context);
    List<TargetApp> apps = targetAppLoader.gatherAppList(sendIntent);
    // Paired by position with the view ids: "app" binds to the image view, "label" to the label
    // view.
    String[] strArr = {"app", "label"};
    SimpleAdapter shareCellAdapter = new SimpleAdapter(this.context, prepareList(apps), R.layout.share_cell, strArr, new int[]{R.id.share_cell_image, R.id.share_cell_label});
    // Handles only the image view: returning false for other views lets SimpleAdapter bind the
    // label text itself, and returning true stops it from trying to bind the TargetApp object to
    // the ImageView.
    SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {
      @Override
      public final boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean bindHandled = false;
        if (view.getId() != R.id.share_cell_image) {
          return bindHandled;
        }
        TargetApp app = (TargetApp) data;
        View parentView = (View) view.getParent();
        if (!app.enabled) {
          // The disabled state set on the parent cell is what the click listener checks, so dimmed
          // apps cannot be chosen.
          parentView.setEnabled(false);
          parentView.setAlpha(0.2F);
        }
        else {
          parentView.setEnabled(true);
          parentView.setAlpha(1.0F);
        }
        IconLoader iconLoader = new IconLoader(context.getPackageManager(), (ImageView) view);
        iconLoader.execute(new TargetApp[]{app});
        
        return true;
      }
    };
    shareCellAdapter.setViewBinder(viewBinder);
    gridView.setAdapter(shareCellAdapter);
    // A final local copy lets the anonymous listener dismiss the dialog created by this call even
    // after the field is reassigned.
    final Dialog dialog = this.dialog;
    GridView shareGrid = (GridView) dialog.findViewById(R.id.share_grid_view);
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
      
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on disabled cells are ignored.
        if (view.isEnabled()) {
          Map targetMap = (Map) parent.getItemAtPosition(position);
          ShareDialog shareDialog = ShareDialog.this;
          // The task receives this call's photo list and the current event, so the share is logged
          // against the same event.
          ShareLinkTask task = new ShareLinkTask(photosToShare, (TargetApp) targetMap.get("app"), shareDialog.event, shareDialog.context);
          task.execute(new Void[0]);
          dialog.dismiss();
        }
      }
    };
    shareGrid.setOnItemClickListener(listener);
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
      
      @Override
      public final void onCancel(DialogInterface dialog) {
        ShareDialog.this.event.logCancellation();
      }
    };
    this.dialog.setOnCancelListener(onCancelListener);
    // The warning view is made visible only for account names with this suffix; for other accounts
    // it keeps the visibility from the layout.
    if (accountName.endsWith("@google.com")) {
      this.dialog.findViewById(R.id.share_warning).setVisibility(View.VISIBLE);
    }
    this.dialog.show();
  }
}
