/*
 * run() chains three helpers. launch resolves and starts the launcher activity. follow picks up
 * each intent that the last activity, or the application, asked to start. start builds that
 * activity, settles the UI and background queues, and prints its shown texts. The chain is capped
 * at MAX_ACTIVITIES and stops at the first intent without a component. tap walks the view tree the
 * way collectTexts does and settles after its click, so follow then finds what the click started.
 */
package com.google.android.apps.cyclops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: runs the app in Robolectric as a launcher does. Robolectric creates the
 * application the manifest names; this resolves the MAIN / LAUNCHER activity from the manifest,
 * starts it, follows each activity it starts, and prints every activity reached with the texts on
 * its screen. It launches twice, as a user would: the first launch, a tap on the welcome's Skip
 * when the welcome shows, and a later launch.
 *
 * <p>Run with {@code mvn -B -q test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false}
 * (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
  /**
   * Cap on the activities followed per launch, so a chain of activities that keep starting others
   * cannot loop forever.
   */
  private static final int MAX_ACTIVITIES = 10;

  @Test
  public void run() {
    Application application = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + application.getClass().getName());

    System.out.println("== First launch");
    // Skip is tapped only if a shown view carries exactly that text, so a launch that went
    // straight past the welcome skips this step.
    Activity last = launch(application);
    if (last != null && tap(last.getWindow().getDecorView(), "Skip")) {
      System.out.println("== Tap \"Skip\"");
      follow(last);
    }
    System.out.println("== Later launch");
    // The second launch runs in the same application as the first, so whatever the first launch
    // stored is in effect.
    launch(application);
  }

  /** Starts the launcher activity as a launcher does and follows the activities it starts. */
  private static Activity launch(Application application) {
    Intent main = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(application.getPackageName());
    // Flags of 0 ask for no extra matching options; null means the manifest declares no activity
    // for the intent.
    ResolveInfo launcher = application.getPackageManager().resolveActivity(main, 0);
    if (launcher == null) {
      System.out.println("No MAIN / LAUNCHER activity in the manifest");
      return null;
    }
    // The resolved component makes the intent explicit, so start() can load its class by name; the
    // flags match what a launcher sends.
    main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    Activity activity = start(main);
    Activity next = follow(activity);
    // When the launcher activity started nothing, it is itself the last activity reached.
    return next != null ? next : activity;
  }

  /** Starts the activities that {@code activity} starts, one after another; returns the last. */
  private static Activity follow(Activity activity) {
    Activity last = null;
    for (int i = 0; activity != null && i < MAX_ACTIVITIES; i++) {
      // Activities started from the activity are recorded on its own shadow, and those started
      // through the application context on the application's shadow, so both are checked.
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next == null) {
        next = shadowOf(activity.getApplication()).getNextStartedActivity();
      }
      // An intent without a component cannot be built by class, so following stops there.
      if (next == null || next.getComponent() == null) {
        break;
      }
      // start returns null for an unknown class; last then becomes null and the loop ends, so
      // launch falls back to its first activity.
      activity = start(next);
      last = activity;
    }
    return last;
  }

  /**
   * Class.forName yields Class<?>, so the cast to an Activity class is unchecked.
   */
  @SuppressWarnings("unchecked")
  private static Activity start(Intent intent) {
    Class<? extends Activity> activityClass;
    try {
      activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      System.out.println("Not found: " + intent.getComponent().getClassName());
      return null;
    }
    // setup() starts the activity with the intent as its own; settle then lets posted and
    // background work fill the screen before its texts are read.
    Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
    settle();
    List<String> texts = new ArrayList<>();
    collectTexts(activity.getWindow().getDecorView(), texts);
    // Activities that finish right after starting the next one are marked, so the output shows
    // they were only passed through.
    System.out.println(activityClass.getName() + (activity.isFinishing() ? " (finishing)" : ""));
    for (String text : texts) {
      System.out.println("    " + text);
    }
    return activity;
  }

  /**
   * Runs what waits on the UI thread, waits for the background work queued so far on AsyncTask's
   * serial executor, then runs what that posted to the UI thread.
   */
  private static void settle() {
    shadowOf(Looper.getMainLooper()).idle();
    // AsyncTask.execute queues on the serial executor, so this no-op runs only after every task
    // queued before it; its countdown means those are done. The wait gives up after ten seconds
    // without failing.
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.execute(done::countDown);
    try {
      done.await(10, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag instead of swallowing it.
      Thread.currentThread().interrupt();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The texts of the text views on screen, in the order of the view tree. */
  private static void collectTexts(View view, List<String> texts) {
    // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
    // skipped whole.
    if (!view.isShown()) {
      return;
    }
    // getGlobalVisibleRect is false for a view with no part on screen, so only texts a user could
    // see are listed.
    if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        texts.add(text.toString());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  /** Clicks the shown view whose text is {@code label}; false when there is none. */
  private static boolean tap(View view, String label) {
    if (!view.isShown()) {
      return false;
    }
    // contentEquals compares the label with the CharSequence as text, so styled text matches too;
    // the first match in tree order wins.
    if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
      view.performClick();
      // Settling after the click lets the start the click caused be recorded before follow looks
      // for it.
      settle();
      return true;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (tap(group.getChildAt(i), label)) {
          return true;
        }
      }
    }
    return false;
  }
}
