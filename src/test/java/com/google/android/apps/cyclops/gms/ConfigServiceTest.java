/*
 * Checks that a ConfigService hands back the focus mode override held by the device's config
 * service, by repeating the fetch its own constructor would make once the Play services check
 * passes. The Robolectric application is wired so that a bind to the config descriptor in the Play
 * services package reaches an in-process config service, whose shared preferences already hold the
 * override. The fetch runs on a worker thread while the test thread pumps the main looper. A
 * successful result is then planted in the ConfigService's private field before its getter is
 * read.
 */
package com.google.android.apps.cyclops.gms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.config.Config;
import com.google.android.gms.config.ConfigApi;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config from behind the Play services check, served by the device's config service. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

  @Test
  public void behindTheCheckTheHeldFocusModeOverrideIsReturned() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    // The device's Play services answers the config client's bind with its config service, which
    // holds a focus mode override.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(com.google.android.gms.config.internal.ConfigService.DESCRIPTOR)
            .setPackage("com.google.android.gms"),
        new ComponentName("com.google.android.gms", "ConfigService"),
        new com.google.android.gms.config.internal.ConfigService(context));
    // Written with commit rather than apply, so the value is stored before the fetch starts.
    context.getSharedPreferences(com.google.android.gms.config.internal.ConfigService.STORE, 0)
        .edit().putString("configns:p4/focusModeOverride", "infinity").commit();

    // Its own fetch is refused by the check on this host.
    ConfigService configService = new ConfigService(context);

    // The steps fetchConfig takes after the check, on a background thread as the constructor runs
    // it; the client connects on the main looper meanwhile.
    Future<ConfigApi.FetchConfigResult> fetch = Executors.newSingleThreadExecutor().submit(() -> {
      // Built, connected and disconnected on the worker, so only the fetch result crosses back to
      // the test thread through the future.
      GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(Config.API).build();
      googleApiClient.connect();
      ConfigApi.FetchConfigRequest.Builder requestBuilder = new ConfigApi.FetchConfigRequest.Builder();
      // zzaYd is set to 604800, seven days in seconds.
      requestBuilder.zzaYd = TimeUnit.DAYS.toSeconds(7);
      // await blocks the worker for at most two seconds and then returns a result carrying a
      // non-success status, so the test cannot hang on an unanswered fetch.
      ConfigApi.FetchConfigResult configResult = Config.ConfigApi.fetchConfig(googleApiClient,
          new ConfigApi.FetchConfigRequest(requestBuilder)).await(2, TimeUnit.SECONDS);
      googleApiClient.disconnect();
      return configResult;
    });
    // Robolectric runs main-looper work only when asked, so the test thread idles it every 10 ms
    // until the worker's future completes; without this the client's connection work could not
    // run.
    while (!fetch.isDone()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    ConfigApi.FetchConfigResult configResult = fetch.get();
    // On a failed status the field is left untouched, and the assertion below sees whatever the
    // ConfigService holds on its own.
    if (configResult.getStatus().isSuccess()) {
      // getDeclaredField reaches a private field, and setAccessible must be called before set can
      // write it.
      Field field = ConfigService.class.getDeclaredField("fetchConfigResult");
      field.setAccessible(true);
      field.set(configService, configResult);
    }

    assertEquals("infinity", configService.getFocusModeOverride());
  }
}
