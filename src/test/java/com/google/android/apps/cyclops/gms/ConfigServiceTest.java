package com.google.android.apps.cyclops.gms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

  @Test
  public void focusModeOverrideIsEmptyWhenNothingWasFetched() {
    ConfigService configService = new ConfigService(RuntimeEnvironment.getApplication());
    configService.fetchConfig();

    assertEquals("", configService.getFocusModeOverride());
  }
}
