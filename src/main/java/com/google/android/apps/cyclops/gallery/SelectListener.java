package com.google.android.apps.cyclops.gallery;

import android.app.Activity;
import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.processing.CaptureManager;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.apps.cyclops.share.ShareDialog;
import com.google.android.apps.cyclops.share.ShareUtils;
import com.google.common.logging.nano.Vr;
import com.google.vr.cyclops.R;

import java.util.ArrayList;

/** MultiChoiceModeListener to handle the various actions available for each
 *  media item.
 */
public final class SelectListener implements AbsListView.MultiChoiceModeListener {
    private Activity activity;
    private AbsListView listView;
    private GalleryLoader loader;
    private ActionMode activeMode;
    
    public SelectListener(Activity activity, AbsListView listView, GalleryLoader loader) {
        this.activity = activity;
        this.listView = listView;
        this.loader = loader;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Kept so cancelSelection can end the mode; cleared again when the mode is destroyed.
        this.activeMode = mode;
        setStatusBarColor(
                activity,
                activity.getResources().getColor(R.color.action_mode_primary_dark));
        // Hide the floating action button.
        activity.findViewById(R.id.gallery_capture_button).setVisibility(View.INVISIBLE);
        
        // Draw custom action bars for selection mode.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.gallery_actionbar_menu_select, menu);
        // Debug actions are added to the same menu only when the debug menu setting is on.
        if (new Settings(activity).debugMenu()) {
            inflater.inflate(R.menu.gallery_actionbar_menu_select_debug, menu);
        }
        
        // Enable the gallery for several options outside normal browsing.
        loader.setSelectable(true);
        
        ServerLogger.logEvent(activity, 1007);
        
        // Apply the fancy coloring.
        int primaryActionColor = activity.getResources().getColor(R.color.action_mode_primary);
        // Update the header colors
        View context = activity.findViewById(R.id.gallery_tabs);
        if (context != null) {
            context.setBackgroundColor(primaryActionColor);
        }
        // Update the header colors
        context = activity.findViewById(R.id.gallery_toolbar);
        if (context != null) {
            context.setBackgroundColor(primaryActionColor);
        }
        
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reset the status bar color
        setStatusBarColor(
                activity,
                activity.getResources().getColor(android.R.color.transparent));
        // Return the capture button to normal state.
        activity.findViewById(R.id.gallery_capture_button).setVisibility(View.VISIBLE);
        
        GalleryCursorAdapter adapter = loader.adapter;
        // The selection is cleared before selectable mode is turned off, so no cell keeps a
        // checked look.
        adapter.selectedPositions.clear();
        adapter.notifyDataSetChanged();
        loader.setSelectable(false);
        
        // Revert the header colors.
        int primaryColor = activity.getResources().getColor(R.color.primary);

        // Reset all the header colors.
        View header = activity.findViewById(R.id.gallery_tabs);
        if (header != null) {
            header.setBackgroundColor(primaryColor);
        }
        header = activity.findViewById(R.id.gallery_toolbar);
        if (header != null) {
            header.setBackgroundColor(primaryColor);
        }
        activeMode = null;
    }
    
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Disabled views can be selected, but shouldn't appear to be.
        // Don't update the adapter for this case, since it won't be visible.
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // Disabled cells, such as ones being processed, are checked by the list but never added to
        // the adapter's selection.
        if (item.isEnabled()) {
            GalleryCursorAdapter adapter = loader.adapter;
            if (checked) {
                adapter.selectedPositions.add(position);
            } else {
                adapter.selectedPositions.remove(position);
            }
            adapter.notifyDataSetChanged();
        }
        
        // Exit selection mode if no items are selected.
        if (loader.getSelected().size() == 0) {
            // Ending the mode runs onDestroyActionMode, which resets colors and the selection.
            cancelSelection();
        } else {
            Menu menu = mode.getMenu();
            
            boolean canShowAdvancedActions = loader.getSelected().size() == 1; // this item

            // Disable sharing of invalid files and of too many files.
            String fileUrl = loader.getContentUrl((Integer) loader.getSelected().iterator().next());
            boolean canShareFiles = fileUrl != null
                    && loader.getSelected().size() <= 8
                    && ShareUtils.isFileShareable(activity, fileUrl);
            // Disable the action if the item cannot be shared.
            MenuItem action = menu.findItem(R.id.action_share);
            if (action != null) {
                action.setVisible(canShareFiles);
            }
            
            // Show debug actions if the item is a dataset.
            Dataset dataset = null;
            if (canShowAdvancedActions) {
                dataset = InstanceMap.get(DatasetFactory.class).parseFromPanoPath(
                        activity,
                        fileUrl);
                // dataset is non-null only when canShowAdvancedActions is true, so the save check
                // below must stay behind that flag.
                canShowAdvancedActions &= dataset.exists();
            }
            
            // Sharing a dataset is a dev action, and can be seen as a DEBUG action.
            action = menu.findItem(R.id.action_share_dataset);
            if (action != null) {
                action.setVisible(canShowAdvancedActions);
            }
            
            // Reprocessing a pano is a dev action, and can be seen as a DEBUG action.
            action = menu.findItem(R.id.action_reprocess_pano);
            if (action != null) {
                action.setVisible(canShowAdvancedActions);
            }
            
            // Retracking a capture is a dev action, and can be seen as a DEBUG action.
            action = menu.findItem(R.id.action_retrack_capture);
            if (action != null) {
                action.setVisible(canShowAdvancedActions);
            }
            
            // Saving a dataset is a dev action, and can be seen as a DEBUG action.
            boolean enableSaveDataset = canShowAdvancedActions
                    && !dataset.getInternalFolder().startsWith(
                            IOUtil.getPublicDatasetsDir().getAbsolutePath());
            action = menu.findItem(R.id.action_save_dataset);
            if (action != null) {
                action.setVisible(enableSaveDataset);
            }
            // Show the selection count as the title.
            mode.setTitle(Integer.toString(loader.getSelected().size()));
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // The URIs are collected first because delete and share both act on all selected items.
        for (Integer position : loader.getSelected()) {
            uris.add(loader.getContentUri(position));
        }

        // Handle common actions for all items in basic menu.
        // Handle delete
        if (item.getItemId() == R.id.action_delete) {
            new DeleteAction(activity, uris, new Runnable() {
                @Override
                public void run() {
                    // Finishing the mode only after the delete completes keeps the selection
                    // intact while it runs.
                    mode.finish();
                }
            }).start();
            return true; // done
        }
        // Handle share (all items)
        else if (item.getItemId() == R.id.action_share) {
            Vr.VREvent event = ServerLogger.create(activity);
            event.cyclops.shareStart = new Vr.VREvent.Cyclops.ShareStart();
            event.cyclops.shareStart.numPhotos = uris.size();
            event.cyclops.shareStart.originScreen = 1;
            ServerLogger.getInstance(activity).log(1013, event);
            new ShareDialog(activity).show(uris);
            return true; // done
        }

        // The remaining actions apply to a single item only.
        if (loader.getSelected().size() != 1) {
            // Debug actions need exactly one item; a multi-item selection gets no action here.
            return false; // invalid state
        }

        // Handle advanced actions for all items in advanced menu (debug only).
        Integer position = loader.getSelected().iterator().next();
        Settings settings = new Settings(activity);
        // The setting is checked again here, so debug actions only run while the debug menu is
        // enabled.
        if (settings.debugMenu()) {
            // Handle share dataset (debug only)
            if (item.getItemId() == R.id.action_share_dataset) {
                DebugActions.shareDataset(activity, loader.getContentUrl(position));
                mode.finish();
                return true; // done
            }
            // Handling reprocess pano (debug only)
            else if (item.getItemId() == R.id.action_reprocess_pano) {
                CaptureManager.reprocessPano(activity,
                        loader.getContentUrl(position), settings.captureSound());
                mode.finish();
                return true; // done
            }
            // Handling retrack capture (debug only)
            else if (item.getItemId() == R.id.action_retrack_capture) {
                CaptureManager.retrackCapture(activity,
                        loader.getContentUrl(position), settings.captureSound());
                mode.finish();
                return true; // done
            }
            // Handle save dataset (debug only)
            else if (item.getItemId() == R.id.action_save_dataset) {
                DebugActions.saveDataset(activity, loader.getContentUrl(position));
                mode.finish();
                return true; // done
            }
        }

        return false; // no matching action found
    }

    public void cancelSelection() {
        // Does nothing when no action mode is active.
        if (activeMode != null) {
            activeMode.finish();
        }
    }

    /** Colours the status bar of the activity's window. */
    private static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
