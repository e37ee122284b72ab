/*
 * Supplies Capture instances through a single creation method.
 */
package com.google.android.apps.cyclops.api;

/**
 * Creates Capture instances.
 */
public interface CaptureFactory {
  Capture createInstance();
}
