/*
 * Supplies an OmnistereoRendererFactory that builds a new OmnistereoRendererImpl per call, passing
 * internalFolder straight to its constructor.
 */
package com.google.android.apps.cyclops.processing;

import com.google.android.apps.cyclops.api.OmnistereoRenderer;
import com.google.android.apps.cyclops.api.OmnistereoRendererFactory;

/**
 * Creates OmnistereoRendererImpl instances.
 */
public final class OmnistereoRendererFactoryImpl implements OmnistereoRendererFactory {
  @Override
  public OmnistereoRenderer createInstance(String internalFolder) {
    return new OmnistereoRendererImpl(internalFolder);
  }
}
