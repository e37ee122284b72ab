package com.google.android.apps.cyclops.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.SystemClock;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.gms.ConnectionManager;
import com.google.android.apps.cyclops.gms.GMSChecker;
import com.google.android.gms.clearcut.ClearcutLogger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.common.logging.nano.Vr;
import com.google.common.logging.nano.Vr.VREvent.Application;
import com.google.common.logging.nano.VrBaseOuterClass.VrBase;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.sdk.base.GvrViewerParams;
import com.google.vr.sdk.base.HeadMountedDisplayManager;

/** Logs events/performance metrics to the server. */
public final class ServerLogger {
	public static final Log.Tag TAG = new Log.Tag("ServerLogger");
	private static ServerLogger instance = null;

	private static String ACCOUNT_NAME = null;

	private HeadMountedDisplayManager hmdManager;
	private GoogleApiClient client;

	private ConnectionManager connectionManager;
	public boolean connected = false;

	private ClearcutLogger logger;
	private Context context;

	/**
	 * When the GMS check fails every field stays null and connected stays false, so log() returns
	 * before touching them.
	 */
	private ServerLogger(Context context) {
		// Only set up logging when the GMS check passes.
		GMSChecker checker = new GMSChecker(context);
		if (!checker.check()) {
			hmdManager = null;
			client = null;
			connectionManager = null;
			logger = null;
			connected = false;
			return;
		}

		hmdManager = new HeadMountedDisplayManager(context);

		client = new GoogleApiClient.Builder(context)
				.addApi(ClearcutLogger.API)
				.build();
		connectionManager = new ConnectionManager(client);
		// Connection is asynchronous; events logged before the callback reports success are
		// dropped.
		connectionManager.connect(new ConnectionManager.ConnectionManagerResult() {
			@Override
			public void onResult(boolean succeeded) {
				if (succeeded) {
					// A failed connection leaves connected false, and nothing here retries.
					connected = true;
				}
			}
		});

		logger = new ClearcutLogger(context, "VR", null);
		this.context = context;
	}

	// Thread safe getter for the singleton instance.
	public static synchronized ServerLogger getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to an activity.
			instance = new ServerLogger(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Starts an event for this app, with an empty cyclops part for the caller to fill; its start
	 * time lets finish(event) set its duration.
	 */
	public static Vr.VREvent create(Context context) {
		Vr.VREvent event = new Vr.VREvent();
		event.cyclops = new Vr.VREvent.Cyclops();
		event.startRealtimeMs = SystemClock.elapsedRealtime();
		return event;
	}

	/** Ends the event: sets its duration from its start until now, and returns it for logging. */
	public static Vr.VREvent finish(Vr.VREvent event) {
		event.durationMs = SystemClock.elapsedRealtime() - event.startRealtimeMs;
		return event;
	}

	/** Logs an event that carries no more than its code. */
	public static void logEvent(Context context, int logEventId) {
		getInstance(context).log(logEventId, finish(create(context)));
	}

	/**
	 * Logs an event. If the API is not connected, an error is logged and
	 * nothing is sent. If the given event is null, this method simply returns.
	 * Otherwise, metadata is always added to the given parameter before
	 * logging is performed.
	 *
	 * @param logEventId The type of event being logged.
	 * @param event A protobuffer containing event data.
	 */
	public void log(int logEventId, Vr.VREvent event) {
		if (!connected) {
			Log.e(TAG, "Could not log event, api is not connected");
			return;
		}

		// Nothing to log without an event.
		if (event == null) {
			return;
		}

		// Viewer model and vendor are read at each call, so the event reflects the viewer in use
		// when it is logged.
		GvrViewerParams params = hmdManager.getHeadMountedDisplay().getGvrViewerParams();

		event.headMount = new VrBase.HeadMount();
		event.headMount.model = params.getModel();
		event.headMount.vendor = params.getVendor();

		// Get metadata about application.
		PackageManager pm = context.getPackageManager();

		event.application = new Application();
		event.application.packageName = context.getPackageName();
		// If the package lookup fails, name and version stay unset while packageName is still
		// sent.
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			event.application.name = (String) pm.getApplicationLabel(applicationInfo);
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			event.application.version = pi.versionName;
		} catch (NameNotFoundException nnfe) {
			// no-op
		}

		// The event is serialized after the metadata is filled in; the caller's event object is
		// changed in place.
		logger.newEvent(MessageNano.toByteArray(event))
				.setEventCode(logEventId)
				.log()
				.setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						Log.d(TAG, String.format("ClearcutLogger log result: %s",
								status));
					}
				});
	}
}
