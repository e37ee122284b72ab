/*
 * Sends warnings and errors to Android's logcat. Debug and info calls, including debug with a
 * throwable, are dropped, and format returns an empty string since nothing is kept.
 */
package com.google.android.apps.cyclops.common;

public final class LogcatLogger implements Logger {
    @Override
    public final void d(String tag, String msg) {}

    @Override
    public final void i(String tag, String msg) {}

    @Override
    public final void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    @Override
    public final void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    @Override
    public final void d(String tag, String msg, Throwable tr) {}

    @Override
    public final void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }

    @Override
    public final String format() {
        return "";
    }
}
