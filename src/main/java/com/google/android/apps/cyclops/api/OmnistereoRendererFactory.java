/*
 * Builds a renderer tied to one capture's internal folder of results.
 */
package com.google.android.apps.cyclops.api;

/**
 * Creates an OmnistereoRenderer for the capture in an internal folder.
 */
public interface OmnistereoRendererFactory {
  OmnistereoRenderer createInstance(String internalFolder);
}
