/*
 * An interface only: implementations take tagged messages at four levels, with debug and error
 * also taking a throwable, and can return what they kept as text.
 */
package com.google.android.apps.cyclops.common;

/**
 * A target for {@link Log}: logcat, or the in-memory queue that help reports attach.
 */
public interface Logger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);

    /** The kept entries as text, one line an entry. */
    String format();
}
