/*
 * Checks the analytics logger under Robolectric in three cases. A logger from getInstance must
 * stay unconnected and leave an event without head-mount or application metadata. A logger made
 * through the private constructor, then given a display manager, API client, connection manager,
 * ClearcutLogger and context by reflection, must send the event with its code and metadata. finish
 * must store the time passed since create. pastTheCheck fills those private fields one by one
 * through set, which writes a single field by name.
 */
package com.google.android.apps.cyclops.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.apps.cyclops.gms.ConnectionManager;
import com.google.android.gms.clearcut.ClearcutLogger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.logging.nano.Vr;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.sdk.base.HeadMountedDisplayManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerLoggerTest {
  /**
   * The Robolectric application, shared by every logger and event these tests build.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void refusedCheckLeavesTheLoggerUnconnectedAndDropsEvents() {
    ServerLogger serverLogger = ServerLogger.getInstance(context);
    assertFalse(serverLogger.connected);

    Vr.VREvent event = ServerLogger.create(context);
    serverLogger.log(1005, event);
    // The test requires that logging through an unconnected logger leaves both metadata fields of
    // the event unset.
    assertNull(event.headMount);
    assertNull(event.application);
  }

  @Test
  public void connectedLoggerAddsMetadataAndSendsTheSerializedEventWithItsCode() throws Exception {
    // The logger the event should reach; its getLoggedEvents list is where the test reads back
    // what was sent.
    ClearcutLogger clearcutLogger = new ClearcutLogger(context, "VR", null);
    ServerLogger serverLogger = pastTheCheck(clearcutLogger);
    assertTrue(serverLogger.connected);

    Vr.VREvent event = ServerLogger.create(context);
    event.cyclops.view = new Vr.VREvent.Cyclops.View();
    // A field set before logging, so the round trip through the payload can be checked with a
    // known value.
    event.cyclops.view.numPanos = 3;
    serverLogger.log(1005, event);

    List<ClearcutLogger.LogEventBuilder> logged = clearcutLogger.getLoggedEvents();
    assertEquals(1, logged.size());
    assertEquals(1005, logged.get(0).eventCode);
    // The payload bytes are parsed into a fresh VREvent, so the assertions check what was
    // serialized rather than the caller's object.
    Vr.VREvent sent = MessageNano.mergeFrom(new Vr.VREvent(), logged.get(0).payload);
    assertNotNull(sent.headMount);
    assertEquals("com.google.vr.cyclops", sent.application.packageName);
    assertEquals("Cyclops", sent.application.name);
    assertEquals("1.0", sent.application.version);
    assertEquals(3, sent.cyclops.view.numPanos);
  }

  @Test
  public void finishSetsTheTimeSinceCreate() {
    Vr.VREvent event = ServerLogger.create(context);
    // Under Robolectric this sleep advances the simulated clock instead of waiting, which is why
    // an exact 1500 can be asserted.
    SystemClock.sleep(1500);
    assertEquals(1500, ServerLogger.finish(event).durationMs);
  }

  /**
   * A logger whose check refused (its constructor runs the check), given what the constructor
   * builds once the check passes, with the given ClearcutLogger as the one it logs to.
   */
  private ServerLogger pastTheCheck(ClearcutLogger clearcutLogger) throws Exception {
    // A fresh instance from the private constructor rather than the one getInstance hands out; it
    // still comes back unconnected.
    Constructor<ServerLogger> constructor = ServerLogger.class.getDeclaredConstructor(Context.class);
    constructor.setAccessible(true);
    final ServerLogger serverLogger = constructor.newInstance(context);
    assertFalse(serverLogger.connected);

    set(serverLogger, "hmdManager", new HeadMountedDisplayManager(context));
    GoogleApiClient client = new GoogleApiClient.Builder(context)
        .addApi(ClearcutLogger.API)
        .build();
    set(serverLogger, "client", client);
    ConnectionManager connectionManager = new ConnectionManager(client);
    set(serverLogger, "connectionManager", connectionManager);
    // The callback sets connected only on success, and the test asserts connected as soon as
    // pastTheCheck returns, so the result must arrive before then.
    connectionManager.connect(new ConnectionManager.ConnectionManagerResult() {
      @Override
      public void onResult(boolean succeeded) {
        if (succeeded) {
          serverLogger.connected = true;
        }
      }
    });
    set(serverLogger, "logger", clearcutLogger);
    set(serverLogger, "context", context);
    return serverLogger;
  }

  /**
   * A renamed field makes getDeclaredField throw NoSuchFieldException, so these tests fail
   * outright rather than run half set up.
   */
  private static void set(ServerLogger serverLogger, String name, Object value) throws Exception {
    Field field = ServerLogger.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(serverLogger, value);
  }
}
