/*
 * Hosts the gallery screen: a ViewPager of gallery pages with tabs, plus a capture button whose
 * look and click action depend on device checks and the camera permission. onAttach stores the
 * activity and registers three directory size monitors. onCreateView builds the pager, the
 * snackbar factory and the two error managers, and onActivityCreated may move to the second tab
 * when the first page is empty. Each onResume trims the monitored directories in the background,
 * starts the error managers, reconfigures the button and opens a logging event. onPause stops the
 * managers and finishes and sends that event. Capture itself is delegated to
 * fragmentTransitionManager when one is set.
 */
package com.google.android.apps.cyclops;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.camera.Camera1Preview;
import com.google.android.apps.cyclops.capture.CaptureRequirements;
import com.google.android.apps.cyclops.common.ErrorManager;
import com.google.android.apps.cyclops.common.ErrorReporter;
import com.google.android.apps.cyclops.common.SnackbarFactory;
import com.google.android.apps.cyclops.gallery.DirectorySizeMonitor;
import com.google.android.apps.cyclops.gallery.GalleryCursorLoader;
import com.google.android.apps.cyclops.gallery.GalleryListFragment;
import com.google.android.apps.cyclops.gallery.GalleryPagerAdapter;
import com.google.android.apps.cyclops.gallery.GalleryParams;
import com.google.android.apps.cyclops.gallery.TrimTask;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.processing.CaptureErrorManager;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.apps.cyclops.share.DownloadErrorManager;
import com.google.common.logging.nano.Vr;
import com.google.vr.cyclops.R;

import java.util.ArrayList;

/**
 * Fragment that shows the gallery tabs and the capture button.
 */
public class GalleryFragment extends Fragment {

    /**
     * Set in onAttach and used as the context by every later step, so anything that runs before
     * attach finds it null.
     */
    public AppCompatActivity activity;

    /**
     * Built in onCreateView; the page change listener calls its cancelSelection on every tab
     * change.
     */
    public GalleryPagerAdapter pagerAdapter;

    /**
     * Filled in onAttach and walked on each onResume, with one background trim task per monitor.
     */
    private ArrayList<DirectorySizeMonitor> cacheMonitors;

    /**
     * Created in onCreateView, so onResume and onPause, which start and stop each manager, rely on
     * the view having been built first.
     */
    private ArrayList<ErrorManager> errorManagers;

    private ServerLogger logger;
    /**
     * Opened in onResume and finished and logged in onPause, so one event covers one visible span
     * of the gallery.
     */
    private Vr.VREvent event;

    /**
     * Public and left null by the constructor; until the host sets it, startCaptureActivity does
     * nothing.
     */
    public FragmentTransitionManager fragmentTransitionManager;
    public ViewPager viewPager;

    /**
     * Anchored on the capture button and shared, through the ErrorReporter, by both error
     * managers.
     */
    public SnackbarFactory snackbarFactory;

    /**
     * Set by setTab; once it is true, onActivityCreated skips its empty-first-page check, so a tab
     * that was already chosen is not overridden.
     */
    private boolean tabSet;

    /** Request code of the camera permission request. */
    private static final int CAMERA_PERMISSION_REQUEST = 1;

    public GalleryFragment() {
        super();

        cacheMonitors = new ArrayList<>();
        fragmentTransitionManager = null;
        viewPager = null;

        tabSet = false;
    }

    /**
     * Updates the capture button and its related features based on whether
     * or not device requirements and permissions are met.
     */
    private void configureCaptureButton() {
        // Leaves the button in one of three states. If the device fails a check, it is dimmed and
        // shows a requirements toast. If the permission is missing and the stored
        // canRequestCameraAccess flag is false, it is dimmed and shows a permission toast.
        // Otherwise it is fully opaque and, on click, asks for the permission or starts capture.
        // getView() is dereferenced, so the view must exist.
        final View captureButton = getView().findViewById(R.id.gallery_capture_button);

        // Creates the shared instance lazily when no other code has made it yet.
        if (CaptureRequirements.instance == null) {
            CaptureRequirements.instance = new CaptureRequirements();
        }

        // Configure the button if requirements are met:
        //      (1) Gyroscope sensor present.
        //      (2) No x86 or MIPS ABI.
        //      (3) Has at least one back-facing camera.
        boolean hasGyroscope = !((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                .getSensorList(Sensor.TYPE_GYROSCOPE).isEmpty();
        boolean hasSupportedAbi;
        // From API 21, every ABI in SUPPORTED_ABIS is checked: a list such as arm64-v8a,
        // armeabi-v7a passes, while x86_64 anywhere in the list fails the device. Older releases
        // expose only CPU_ABI and CPU_ABI2, so both of those are tested.
        if (Build.VERSION.SDK_INT >= 21) {
            hasSupportedAbi = true;
            for (String abi : Build.SUPPORTED_ABIS) {
                if (abi.startsWith("x86") || abi.startsWith("mips")) {
                    hasSupportedAbi = false;
                    break;
                }
            }
        } else {
            hasSupportedAbi = !Build.CPU_ABI.startsWith("x86") && !Build.CPU_ABI.startsWith("mips")
                    && !Build.CPU_ABI2.startsWith("x86") && !Build.CPU_ABI2.startsWith("mips");
        }
        boolean areRequirementsMet = hasGyroscope && hasSupportedAbi
                && Camera1Preview.numBackFacingCameras() > 0;
        if (areRequirementsMet) {
            // The flag defaults to true, so the dimmed permission state is entered only once false
            // has been stored, as onRequestPermissionsResult does after a permanent denial.
            if (!hasCameraPermission(activity)
                    && !PreferenceManager.getDefaultSharedPreferences(new Settings(activity).context)
                            .getBoolean("canRequestCameraAccess", true)) {
                captureButton.setAlpha(0.5f);
                captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Toast.makeText(
                                /* context= */ activity,
                                /* resourceId= */ R.string.error_camera_permission,
                                /* duration= */ Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                captureButton.setAlpha(1.0f);
                captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Permission is checked again at click time, since it may have changed
                        // after the button was configured.
                        if (!hasCameraPermission(activity)) {
                            requestCameraPermission(GalleryFragment.this);
                        } else {
                            startCaptureActivity();
                        }
                    }
                });
            }

        } else {
            captureButton.setAlpha(0.5f);
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Toast.makeText(
                            /* context= */ activity,
                            /* resourceId= */ R.string.error_requirements_not_met,
                            /* duration= */ Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Enqueues the directory size checks on AsyncTask's default executor.
        for (DirectorySizeMonitor cacheMonitor : cacheMonitors) {
            // Each monitor gets its own task, so the three directories are trimmed off the UI
            // thread and independently of one another.
            AsyncTask.execute(new TrimTask(cacheMonitor));
        }

        for (ErrorManager errorManager : errorManagers) {
            errorManager.start();
        }

        // Reconfigured on each resume, so a permission changed in the system settings while paused
        // is reflected.
        configureCaptureButton();

        this.event = ServerLogger.create(this.activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment, /*root=*/null);

        viewPager = (ViewPager) view.findViewById(R.id.gallery_pager);
        pagerAdapter = new GalleryPagerAdapter(
                /* activity= */ activity,
                /* fragmentManager= */ activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Set page margin.
        float density = getResources().getDisplayMetrics().density;
        // Four density-independent pixels, truncated to an int: a density of 2.75 gives (int) 11.0
        // = 11 pixels, and 1.5 gives 6.
        int pageMarginInPixel = (int) (density * 4.0f);
        viewPager.setPageMargin(pageMarginInPixel);

        // Configure tab layout.
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.gallery_tabs);

        if (tabLayout != null) {
            // Bind with view pager.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // The listener subclass keeps the tab indicator in step with swipes and clears any
            // selection in the adapter on each page change.
            viewPager.setOnPageChangeListener(
                    new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);

                            // Ensures nothing is selected upon tab changed.
                            pagerAdapter.cancelSelection();
                        }
                    }
            );
        }

        // Initial snackbar factory.
        snackbarFactory = new SnackbarFactory(view.findViewById(R.id.gallery_capture_button));

        // Error management:
        ErrorReporter errorReporter = new ErrorReporter(
                /* context= */ activity,
                /* snackbarFactory= */ snackbarFactory);

        // Rebuilt each time the view is created, so the managers that onResume starts report
        // through the current view's snackbar factory.
        errorManagers = new ArrayList<>();
        errorManagers.add(new CaptureErrorManager(
            /* loaderManager= */ getLoaderManager(),
            /* errorReporter= */ errorReporter));
        errorManagers.add(new DownloadErrorManager(
            /* loaderManager= */ getLoaderManager(),
            /* errorReporter= */ errorReporter));

        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;

        // Appended to the list made in the constructor, so every attach of this instance adds
        // three monitors. The third one passes the explicit arguments 0L and 1L, while the first
        // two use the constructor's own defaults.
        cacheMonitors.add(new DirectorySizeMonitor(IOUtil.getShareCacheDir(activity)));
        cacheMonitors.add(new DirectorySizeMonitor(IOUtil.getThumbnailCacheDir(activity)));
        cacheMonitors.add(
                new DirectorySizeMonitor(
                        IOUtil.getPrivateDatasetsDir(activity),
                        0L,
                        1L));

        // Kept for onPause, which sends the finished event through it.
        logger = ServerLogger.getInstance(activity);
    }

    @Override
    public final void onActivityCreated(Bundle instance) {
        super.onActivityCreated(instance);

        // Switch to the second tab if the first page has no entries.
        if (!tabSet) {
          (new AsyncTask<Void, Void, Boolean>() {
              @Override
              protected Boolean doInBackground(Void... nothing) {
                  // Runs off the UI thread. It queries the first gallery page and reports only
                  // whether it has rows, closing the cursor before returning.
                  Cursor cursor = GalleryCursorLoader.createCursor(activity, GalleryParams.PAGES[0]);
                  boolean hasPanos = cursor.getCount() > 0;
                  cursor.close();
                  return hasPanos;
              }

              @Override
              protected void onPostExecute(Boolean hasPanos) {
                  // Runs on the UI thread, so setTab may touch the pager; it also sets tabSet,
                  // which makes later onActivityCreated calls skip the query.
                  if (!hasPanos) {
                      setTab(/* tab= */ 1, /* smoothscroll= */ false);
                  }
              }
          }).execute();
        }
    }

    /**
     * Relies on onResume having set event, since it is finished and logged here after the managers
     * are stopped.
     */
    @Override
    public final void onPause() {
        // Reset error logic.
        for (ErrorManager errorManager : errorManagers) {
            errorManager.stop();
        }

        // Log data for gallery session.
        logger.log(
                1000,
                ServerLogger.finish(event));

        super.onPause();
    }

    /**
     * Moves the pager and records that a tab was chosen. viewPager is null before onCreateView, so
     * callers must wait for the view.
     */
    public final void setTab(int tab, boolean smoothScroll) {
        viewPager.setCurrentItem(tab, smoothScroll);
        tabSet = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled. A denial that may still be asked again changes
        // nothing, so the next tap requests the permission once more.
        if (isCameraRequest(requestCode)) {
            // Received permission result for camera.
            if (hasCameraPermission(this.activity)) {
                // Permission was granted and initializes camera activity.
                new Settings(this.activity).setCanRequestCameraAccess(true);
                // Granting also stores true again, so a later revoke leads back to the requesting
                // state rather than the dimmed one.
                startCaptureActivity();

            } else if (!canShowCameraPermissionsAgain(this.activity)) {
                // Camera permission was denied and user won't be asked again.
                new Settings(this.activity).setCanRequestCameraAccess(false);
                // Rebuilt so the button drops into the dimmed permission state at once.
                configureCaptureButton();

            }
        }
    }

    /**
     * Asks the transition manager, if one is set, to switch to capture.
     */
    final void startCaptureActivity() {
        if (this.fragmentTransitionManager != null) {
            this.fragmentTransitionManager.transitionToCapture();
        }
    }

    private static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static void requestCameraPermission(Fragment fragment) {
        fragment.requestPermissions(
                new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }

    private static boolean isCameraRequest(int requestCode) {
        return requestCode == CAMERA_PERMISSION_REQUEST;
    }

    /** False once the user refused the camera permission for good. */
    private static boolean canShowCameraPermissionsAgain(Activity activity) {
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
    }

    /**
     * Once a gallery list is ready, opens the viewer on the tab this listener was given.
     */
    final class ReadyListener implements GalleryListFragment.ReadyListener {

        // Tab passed on to the gallery intent.
        private int tab;

        public ReadyListener(int tab) {
            this.tab = tab;
        }

        @Override
        public final void onFragmentReady(GalleryListFragment fragment) {
            // Open the entry in the middle of the visible range.
            ListView listView = fragment.getListView();
            // An empty list opens nothing.
            if (listView.getCount() > 0) {
                // The middle of the visible rows, rounded down: a first position of 3 and a last
                // of 8 give (3 + 8) / 2 = 5.
                int position = (listView.getFirstVisiblePosition() + listView.getLastVisiblePosition()) / 2;
                startActivity(GvrViewerActivity.createOpenGalleryIntent(activity, tab, position));
            }
        }
    }
}
