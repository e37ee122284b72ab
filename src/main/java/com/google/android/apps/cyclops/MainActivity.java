/*
 * Hosts the gallery and capture fragments on one screen and gives both one
 * FragmentTransitionManager, which records the current fragment and whether a transition is
 * animating. onCreate wires up the fragments, toolbar, account drawer and logger. The account
 * switcher connects in onStart and disconnects in onStop, while the logging event and Daydream
 * registration open in onResume and close in onPause. Key and touch dispatch, back presses and new
 * intents read the manager's current fragment to decide whether to start or stop a capture, close
 * the drawer or switch tabs. The VR photo capture action opens capture, and a "GalleryPage" extra
 * picks a gallery tab.
 */
package com.google.android.apps.cyclops;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.capture.StoppingStatus;
import com.google.android.apps.cyclops.common.DaydreamUtil;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.navigation.AccountSwitcher;
import com.google.android.apps.cyclops.navigation.ConnectionResultListener;
import com.google.android.gms.people.accountswitcherview.AccountSwitcherView;
import com.google.common.logging.nano.Vr;
import com.google.vr.cyclops.R;

/** Main app activity. */
public class MainActivity extends AppCompatActivity {

  /**
   * Created in onResume and finished and logged in onPause, so each visible period yields one
   * event.
   */
  private Vr.VREvent event;
  /**
   * Replaced on every resume and closed on every pause; it is null before the first resume, which
   * onPrepareOptionsMenu checks.
   */
  private DaydreamUtil daydreamUtil;
  private ServerLogger logger;

  public GalleryFragment galleryFragment = null;
  public CaptureFragment captureFragment = null;
  private FragmentTransitionManager transitionManager = null;

  public AccountSwitcher switcher = null;
  private ActionBarDrawerToggle drawerToggle = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_activity);

    // Set up fragments.
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Both fragments come from the layout, so both exist at once; only hiding and showing decides
    // which is seen.
    galleryFragment = (GalleryFragment) fragmentManager.findFragmentById(R.id.gallery_fragment);
    captureFragment = (CaptureFragment) fragmentManager.findFragmentById(R.id.capture_fragment);

    boolean triggerCapture =
        getIntent() != null
            && "com.google.intent.action.VR_PHOTO_CAPTURE".equals(getIntent().getAction());
    // The saved state lets the manager restore the previous fragment; without saved state, the
    // intent action chooses capture or gallery.
    transitionManager =
        new FragmentTransitionManager(
            this,
            savedInstanceState,
            triggerCapture
                ? FragmentTransitionManager.CAPTURE
                : FragmentTransitionManager.GALLERY);
    // Both fragments must point at this same manager so that transitions started from either side
    // update one shared state.
    galleryFragment.fragmentTransitionManager = transitionManager;
    captureFragment.fragmentTransitionListener.fragmentTransitionManager = transitionManager;

    configureToolbar();
    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.gallery_drawer_layout);

    switcher =
        new AccountSwitcher(
            this, (AccountSwitcherView) findViewById(R.id.left_drawer), drawerLayout);

    drawerToggle =
        new ActionBarDrawerToggle(
            this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
          @Override
          public final void onDrawerOpened(View drawer) {
            super.onDrawerOpened(drawer);
            // Refresh the current account while connected, otherwise drop the connection.
            if (switcher != null) {
              // Refreshing needs a connected client; otherwise the switcher is disconnected so it
              // holds no stale connection.
              if (switcher.client != null && switcher.client.isConnected()) {
                switcher.currentAccountName = switcher.settings.accountName();
                switcher.updateCurrent();
              } else {
                switcher.disconnect();
              }
            }
          }

          @Override
          public final void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // Any change of drawer state, including the start of a drag, cancels the gallery's
            // current selection.
            galleryFragment.pagerAdapter.cancelSelection();
          }

          @Override
          public final void onDrawerSlide(View drawerView, float slideOffset) {
            // Passing 0 instead of slideOffset keeps the toggle icon from animating as the drawer
            // slides.
            super.onDrawerSlide(drawerView, 0);
          }
        };
    drawerLayout.setDrawerListener(drawerToggle);

    logger = ServerLogger.getInstance(this);
    // Runs after galleryFragment is set, because a "GalleryPage" extra calls setTab on it.
    processIntent(getIntent());

    if (!IOUtil.hasStoragePermission(this)) {
      IOUtil.requestStoragePermission(this);
    }
  }

  /**
   * Builds the intent that processIntent reads; for example pageNumber 2 makes it call setTab(2,
   * true), and a negative number selects no tab.
   */
  public static Intent createViewPageIntent(Context context, int pageNumber) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("GalleryPage", pageNumber);
    return intent;
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstance) {
    // The stored value is one less than the manager's constant, so any code reading
    // "CurrentFragment" gets this offset value.
    savedInstance.putInt("CurrentFragment", transitionManager.currentFragment - 1);
    super.onSaveInstanceState(savedInstance);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;

    // The drawer toggle sees the item first, so the home button opens the drawer before the menu
    // items are checked.
    handled = drawerToggle.onOptionsItemSelected(item);
    if (!handled) {
      if (item.getItemId() == R.id.action_cardboard) {
        ServerLogger.logEvent(this, 1008);
        // The page index picks the gallery page fragment, whose ready listener then receives this
        // index.
        int currentItem = galleryFragment.viewPager.getCurrentItem();
        galleryFragment.pagerAdapter.fragments[currentItem]
            .setReadyListener(galleryFragment.new ReadyListener(currentItem));
        handled = true;
      } else {
        handled = super.onOptionsItemSelected(item);
      }
    }

    return handled;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (switcher != null) {
      if (switcher.connectionManager != null) {
        // Connecting on start pairs with the disconnect in onStop.
        switcher.connectionManager.connect(new ConnectionResultListener(switcher));
      }
    }
  }

  @Override
  public final void onResumeFragments() {
    super.onResumeFragments();
    // Show only the fragment that is current.
    if (transitionManager.currentFragment == FragmentTransitionManager.GALLERY) {
      transitionManager.fragmentManager.beginTransaction()
          .hide(transitionManager.captureFragment)
          .show(transitionManager.galleryFragment)
          .commit();
    } else {
      transitionManager.fragmentManager.beginTransaction()
          .hide(transitionManager.galleryFragment)
          .show(transitionManager.captureFragment)
          .commit();
    }
    // Sensor orientation, a hidden status bar and an active capture fragment are set only for
    // capture; the gallery path leaves them as they are.
    if (transitionManager.currentFragment == FragmentTransitionManager.CAPTURE) {
      transitionManager.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
      FragmentTransitionManager.hideStatusBar(transitionManager.activity);
      transitionManager.captureFragment.setActive(true);
    }
  }

  @Override
  public void onBackPressed() {
    // A back press first stops a capture or closes the open drawer, and only
    // otherwise goes to the parent activity.
    boolean handled = false;
    if (transitionManager.currentFragment == FragmentTransitionManager.CAPTURE) {
      // While capture is current, back is always consumed here, so it never reaches the parent
      // activity from capture.
      transitionManager.captureFragment.shutterListener.stopCapture(StoppingStatus.RESET);
      handled = true;
    } else if (transitionManager.drawerLayout.isDrawerOpen(
        transitionManager.activity.findViewById(R.id.left_drawer))) {
      transitionManager.drawerLayout.closeDrawers();
      handled = true;
    }
    if (!handled) {
      super.onBackPressed();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (switcher != null) {
      switcher.disconnect();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // An activity that is already running receives later intents here; the capture action switches
    // fragments before the extras are read.
    boolean triggerCapture =
        intent != null
            && "com.google.intent.action.VR_PHOTO_CAPTURE".equals(intent.getAction());
    if (triggerCapture) {
      transitionManager.transitionToCapture();
    }
    processIntent(intent);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent) {
    boolean accepted = false;
    // During a transition every key event is consumed without dispatch, so no input interrupts the
    // animation.
    if (!transitionManager.animating) {
      // Only the release of Enter is handled; Enter key-down and every other key fall through to
      // the default dispatch.
      boolean enterReleased =
          keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
              && keyEvent.getAction() == KeyEvent.ACTION_UP;
      if (transitionManager.currentFragment == FragmentTransitionManager.GALLERY) {
        if (enterReleased) {
          transitionManager.galleryFragment.startCaptureActivity();
          accepted = true;
        }
      } else {
        CaptureFragment capture = transitionManager.captureFragment;
        // The capture model and shutter listener may not exist yet, so Enter is only consumed once
        // both are set.
        if (enterReleased && capture.captureModel != null && capture.shutterListener != null) {
          // Enter toggles the capture.
          if (!capture.captureModel.isCapturing()) {
            capture.shutterListener.startCapture();
          } else {
            capture.shutterListener.stopCapture(StoppingStatus.RESET);
          }
          accepted = true;
        }
      }
    } else {
      accepted = true;
    }
    return accepted ? true : super.dispatchKeyEvent(keyEvent);
  }

  /**
   * Also called after onConfigurationChanged swaps the toolbar view, because the action bar must
   * be bound to the new view.
   */
  private final void configureToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.gallery_toolbar);
    setSupportActionBar(toolbar);
    ActionBar abar = getDelegate().getSupportActionBar();
    abar.setDisplayHomeAsUpEnabled(true);
    abar.setHomeButtonEnabled(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Matches the toggle indicator to the drawer's open or closed state each time the activity
    // resumes.
    drawerToggle.syncState();
    // Runs on every resume, not only at first launch.
    StartupTasks.runAll(this);
    event = ServerLogger.create(this);
    daydreamUtil = new DaydreamUtil(this);
    daydreamUtil.registerDaydreamIntent(DaydreamUtil.getPhotosVRIntent(null));
  }

  @Override
  public void onPause() {
    logger.log(1000, ServerLogger.finish(event));
    daydreamUtil.unregisterDaydreamIntent();
    daydreamUtil.close();
    super.onPause();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Uses the inflater of the gallery fragment's activity to fill the menu with the default
    // gallery action bar items.
    galleryFragment.activity.getMenuInflater().inflate(R.menu.gallery_actionbar_menu_default, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The gallery layout is inflated without a parent only to take a fresh toolbar built from the
    // resources of the new configuration.
    View inflatedView = getLayoutInflater().inflate(R.layout.gallery_fragment, null, false);
    Toolbar newToolbar = (Toolbar) inflatedView.findViewById(R.id.gallery_toolbar);
    View oldToolbar = findViewById(R.id.gallery_toolbar);
    replaceViews(oldToolbar, newToolbar);
    configureToolbar();
    // After replacing the toolbar, the toggle state is reapplied to it.
    drawerToggle.syncState();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem cardboard = menu.findItem(R.id.action_cardboard);
    // The cardboard item is hidden when the current viewer is Daydream; returning true keeps the
    // menu displayed.
    if (cardboard != null && daydreamUtil != null && daydreamUtil.isCurrentViewerDaydream()) {
      cardboard.setVisible(false);
    }
    return true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent e) {
    // Ignore touch events if animating.
    return transitionManager.animating ? true : super.dispatchTouchEvent(e);
  }

  /**
   * Opens the gallery tab named in the extras of {@code inputIntent}, then clears the extras.
   */
  private final void processIntent(Intent inputIntent) {
    if (inputIntent != null) {
      Bundle extras = inputIntent.getExtras();
      if (extras != null) {
        // A missing extra gives -1, so no tab is selected.
        int tab = extras.getInt("GalleryPage", -1);
        if (tab >= 0) {
          galleryFragment.setTab(tab, true);
        }
        extras.clear();
      }
    }
  }

  /** Puts newView in oldView's place in its parent, with oldView's layout parameters. */
  private static void replaceViews(View oldView, View newView) {
    ViewGroup parent = (ViewGroup) oldView.getParent();
    int index = parent.indexOfChild(oldView);
    parent.removeView(oldView);
    // The new toolbar still belongs to its temporarily inflated parent and must be detached first,
    // because addView throws for a child that already has a parent.
    if (newView.getParent() != null) {
      ((ViewGroup) newView.getParent()).removeView(newView);
    }
    // Reusing the old index and layout parameters keeps the new view at the same place and size.
    parent.addView(newView, index, oldView.getLayoutParams());
  }
}
