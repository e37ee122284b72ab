package com.google.android.apps.cyclops.capture;

import com.google.android.apps.cyclops.common.Dataset;
import com.google.common.base.Function;

public interface ShutterListener {
  /** Starts capturing. */
  public void startCapture();

  /** 
     * Stop capturing.
     * @param messageId Message-id of the error-message to show.
     */
  public void stopCapture(final int messageId);

  /** Resets the processingEvent flag. */
  public void resetProcessingEvent();

  /** Get whether currently processing an event. */
  public boolean isProcessingEvent();

  /**
   * Delegate that performs the start and stop of a capture for a shutter listener.
   */
  interface ShutterListenerResourceDelegate {

    /** Starts a capture. */
    void startCapture(Function<Boolean, Void> onError, Dataset dataset);

    /** Stops a capture. */
    int stopCapture(Function<StoppingStatus, Void> onSuccess,
        Function<StoppingStatus, Void> onTimeout, Dataset dataset, int timeoutTimeMs);

    /** Sets the shutter-listener. */
    void setShutterListener(ShutterListener shutterListener);

  }
}
