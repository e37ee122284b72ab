/*
 * Supplies a CaptureFactory whose createInstance returns a new NativeCaptureImpl on every call,
 * never a shared one.
 */
package com.google.android.apps.cyclops.processing;

import com.google.android.apps.cyclops.api.Capture;
import com.google.android.apps.cyclops.api.CaptureFactory;

/**
 * Creates native Capture instances.
 */
public final class NativeCaptureFactoryImpl implements CaptureFactory {
  @Override
  public Capture createInstance() {
    return new NativeCaptureImpl();
  }
}
