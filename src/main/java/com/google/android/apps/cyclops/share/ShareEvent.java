/*
 * Holds the analytics event of one share session, created with the number of photos shared;
 * logCancellation marks it as cancelled and sends it finished through the ServerLogger.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.common.logging.nano.Vr;

public final class ShareEvent {
  public final ServerLogger logger;
  public Vr.VREvent event;
  
  public ShareEvent(Context context, int numPhotos) {
    this.logger = ServerLogger.getInstance(context);
    this.event = ServerLogger.create(context);
    this.event.cyclops.share = new Vr.VREvent.Cyclops.Share();
    this.event.cyclops.share.numPhotos = numPhotos;
  }

  public final void logCancellation() {
    // The share record exists because the constructor always creates it.
    Vr.VREvent.Cyclops.Share share = this.event.cyclops.share;
    share.type = 1;
    this.logger.log(1001, ServerLogger.finish(this.event));
  }
}
