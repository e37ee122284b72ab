/*
 * Drives AccountSwitcher against accounts added to Robolectric's AccountManager, with an
 * in-process people service answering the Play services bind. The switcher's constructor builds no
 * client when the check fails here, so openDrawer plants a People client and a ConnectionManager
 * in its public fields by reflection and connects it. It then idles the main looper so the
 * accounts are loaded and one is chosen before any assertion. Tests read the stored account from
 * Settings and the domain from default shared preferences, and they find and click the drawer's
 * text views by their text. tearDown disconnects and advances the looper ten seconds so the next
 * test binds the service afresh.
 */
package com.google.android.apps.cyclops.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.gms.ConnectionManager;
import com.google.android.apps.cyclops.gms.GMSUtil;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.People;
import com.google.android.gms.people.accountswitcherview.AccountSwitcherView;
import com.google.android.gms.people.internal.PeopleService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account drawer from behind the Play services check: the device's Google accounts, served by
 * the people service, become the owners, and the current account is chosen and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitcherTest {
  private Activity activity;
  private Settings settings;
  /**
   * Kept so tearDown can disconnect it; stays null in a test that never opens the drawer.
   */
  private AccountSwitcher switcher;
  private AccountSwitcherView view;

  @Before
  public void setUp() {
    // As CyclopsApplication provides it.
    InstanceMap.put(GMSUtil.class, new GMSUtil());
    this.activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Used both to seed a saved account and to read back the account the switcher stores.
    this.settings = new Settings(this.activity);
    // The device's Play services answers the people client's bind with its people service.
    shadowOf(this.activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(PeopleService.DESCRIPTOR).setPackage("com.google.android.gms"),
        new ComponentName("com.google.android.gms", "PeopleService"),
        new PeopleService(this.activity));
  }

  /**
   * The drawer lets go of its client as MainActivity does; the binding manager (one for the
   * process) unbinds the people service a few seconds later, so the next test binds afresh.
   */
  @After
  public void tearDown() {
    if (this.switcher != null) {
      this.switcher.disconnect();
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
  }

  private void addAccounts(String... names) {
    for (String name : names) {
      // Accounts of type com.google are added in the order given; the tests that expect the first
      // owner to be chosen depend on that order.
      shadowOf(AccountManager.get(this.activity)).addAccount(new Account(name, "com.google"));
    }
  }

  /**
   * Builds the switcher (the check refuses on this host), gives it the People client the
   * constructor builds once the check passes, and connects it as MainActivity.onStart does.
   */
  private AccountSwitcher openDrawer() throws Exception {
    DrawerLayout drawer = new DrawerLayout(this.activity);
    this.view = new AccountSwitcherView(this.activity);
    AccountSwitcher switcher = new AccountSwitcher(this.activity, this.view, drawer);
    this.switcher = switcher;
    // The People client is built with the first-party API and these options, then planted in place
    // of the one the constructor would build.
    People.PeopleOptions1p options = new People.PeopleOptions1p.Builder().setClientApplicationId(520).build();
    GoogleApiClient client = new GoogleApiClient.Builder(this.activity).addApi(People.API_1P, options).build();
    set(switcher, "client", client);
    set(switcher, "connectionManager", new ConnectionManager(client));
    // The idle that follows runs whatever the connection posted to the main looper, so by the time
    // openDrawer returns an account has been chosen.
    switcher.connectionManager.connect(new ConnectionResultListener(switcher));
    shadowOf(Looper.getMainLooper()).idle();
    return switcher;
  }

  private static void set(AccountSwitcher switcher, String name, Object value) throws Exception {
    // getField only finds public fields, so client and connectionManager must stay public on
    // AccountSwitcher or this throws NoSuchFieldException.
    Field field = AccountSwitcher.class.getField(name);
    field.setAccessible(true);
    field.set(switcher, value);
  }

  @Test
  public void drawerChoosesTheFirstDasherAccountAndStoresIt() throws Exception {
    // The second name added is chosen even though the first comes first, and the stored domain is
    // the part of the name after the @.
    addAccounts("pat@gmail.com", "pat@example.com", "kim@example.org");
    AccountSwitcher switcher = openDrawer();
    assertEquals("pat@example.com", switcher.currentAccountName);
    assertEquals("pat@example.com", this.settings.accountName());
    assertEquals("example.com", accountDomain());
  }

  @Test
  public void savedAccountWins() throws Exception {
    // A saved name that is present among the accounts is kept, and no domain is stored for it.
    addAccounts("pat@example.com", "kim@gmail.com");
    this.settings.setAccountName("kim@gmail.com");
    openDrawer();
    assertEquals("kim@gmail.com", this.settings.accountName());
    assertNull(accountDomain());
  }

  @Test
  public void withoutSavedOrDasherAccountTheFirstOwnerIsChosen() throws Exception {
    // Neither name is taken as Dasher, so the first one added is chosen.
    addAccounts("pat@gmail.com", "kim@gmail.com");
    openDrawer();
    assertEquals("pat@gmail.com", this.settings.accountName());
  }

  @Test
  public void withoutAnyAccountTheStoredAccountIsCleared() throws Exception {
    // Stale values with no matching account on the device: both stored values are cleared and the
    // current name becomes null.
    this.settings.setAccountName("gone@example.com");
    this.settings.setAccountDomain("example.com");
    AccountSwitcher switcher = openDrawer();
    assertNull(switcher.currentAccountName);
    assertNull(this.settings.accountName());
    assertNull(accountDomain());
  }

  @Test
  public void tappingAnotherAccountMakesItCurrentAndStoresIt() throws Exception {
    addAccounts("pat@gmail.com", "pat@example.com", "kim@example.org");
    openDrawer();
    // The current account comes first, then the others in the order added, then the manage entry;
    // only the first four texts are compared.
    assertEquals(
        Arrays.asList("pat@example.com", "pat@gmail.com", "kim@example.org", "Manage accounts"),
        texts(this.view).subList(0, 4));

    // After the tap, the tapped account leads and the previously current one moves to the end of
    // the three.
    tap("kim@example.org");
    assertEquals("kim@example.org", this.settings.accountName());
    assertEquals("example.org", accountDomain());
    assertEquals(Arrays.asList("kim@example.org", "pat@gmail.com", "pat@example.com"),
        texts(this.view).subList(0, 3));
  }

  @Test
  public void manageAndAddStartTheirSettingsScreens() throws Exception {
    addAccounts("pat@gmail.com");
    openDrawer();
    // getNextStartedActivity removes the intent it returns, so each check sees only the screen
    // started by its own tap.
    tap("Manage accounts");
    assertEquals(android.provider.Settings.ACTION_SYNC_SETTINGS,
        shadowOf(this.activity).getNextStartedActivity().getAction());
    tap("Add account");
    assertEquals(android.provider.Settings.ACTION_ADD_ACCOUNT,
        shadowOf(this.activity).getNextStartedActivity().getAction());
  }

  /** The texts of the text views under the view, in the order of the view tree. */
  private static List<String> texts(View view) {
    // Depth-first, with a parent before its children, so the list follows the order of the view
    // tree that the subList checks compare.
    List<String> texts = new ArrayList<>();
    if (view instanceof TextView) {
      texts.add(String.valueOf(((TextView) view).getText()));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }

  /** Taps the drawer's text view that shows the text. */
  private void tap(String text) {
    ArrayList<View> found = new ArrayList<>();
    // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, and
    // the first match is clicked; a text that matches nothing throws IndexOutOfBoundsException.
    this.view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    found.get(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String accountDomain() {
    // Read straight from the default preferences under accountDomain, giving null when the key is
    // absent.
    return PreferenceManager.getDefaultSharedPreferences(this.activity).getString("accountDomain", null);
  }
}
