/*
 * A vertical list of text entries inflated from one layout. The constructor adds a settings entry
 * and a help entry, and addEntry wraps each click handler so the drawer is closed before the
 * handler runs.
 */
package com.google.android.apps.cyclops.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.cyclops.SettingsActivity;
import com.google.android.apps.cyclops.feedback.HelpLauncher;
import com.google.vr.cyclops.R;

/**
 * The drawer's navigation list, hosted by the account switcher below the account header: the
 * settings screen and help. Each entry closes the drawer before it opens its screen.
 */
public final class NavigationView extends LinearLayout {
  public final Activity activity;
  /**
   * This may be null; addEntry then skips closing the drawer and just runs the handler.
   */
  public final DrawerLayout drawer;

  public NavigationView(Activity activity, DrawerLayout drawer) {
    super(activity);
    this.activity = activity;
    this.drawer = drawer;
    setOrientation(VERTICAL);
    // Entries appear in the order they are added, settings above help.
    addEntry(R.id.navigation_settings, R.string.settings, new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        NavigationView.this.activity.startActivity(
            new Intent(NavigationView.this.activity, SettingsActivity.class));
      }
    });
    addEntry(R.id.navigation_help, R.string.help, new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        HelpLauncher.launchHelpIntent(NavigationView.this.activity);
      }
    });
  }

  private void addEntry(int id, int textId, final View.OnClickListener listener) {
    // The entry is inflated without a parent, so the root's own layout parameters are ignored and
    // addView supplies the defaults.
    TextView entry = (TextView) View.inflate(activity, R.layout.navigation_entry, null);
    entry.setId(id);
    entry.setText(textId);
    entry.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        if (drawer != null) {
          drawer.closeDrawers();
        }
        // The wrapped handler gets the same clicked view after the drawer has been asked to close.
        listener.onClick(view);
      }
    });
    addView(entry);
  }
}
