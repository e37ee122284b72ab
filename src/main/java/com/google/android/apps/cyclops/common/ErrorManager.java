/*
 * A start and stop pair for components that watch for errors.
 */
package com.google.android.apps.cyclops.common;

public interface ErrorManager {
    void start();
    void stop();
}
