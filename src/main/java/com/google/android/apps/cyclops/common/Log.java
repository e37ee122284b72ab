/*
 * Routes every log call through one static Logger, which is LogcatLogger unless setLogger replaces
 * it, and prefixes each Tag with tagPrefix.
 */
package com.google.android.apps.cyclops.common;

/**
 * Simple logging class that can be redirected to different kind of loggers.
 */
public final class Log {
    public static String tagPrefix = "CYC_";
    public static Logger logger = new LogcatLogger();

    /**
     * Takes effect for all later calls, since every method reads the static field.
     */
    public static void setLogger(Logger loggerDelegate) {
        logger = loggerDelegate;
    }

    public static void d(Tag tag, String msg) {
        logger.d(tag.toString(), msg);
    }

    public static void i(Tag tag, String msg) {
        logger.i(tag.toString(), msg);
    }

    public static void w(Tag tag, String msg) {
        logger.w(tag.toString(), msg);
    }

    public static void e(Tag tag, String msg) {
        logger.e(tag.toString(), msg);
    }

    public static void e(Tag tag, String msg, Throwable tr) {
        logger.e(tag.toString(), msg, tr);
    }

    public static final class Tag {
        private String tag;

        public Tag(String tag) {
            this.tag = tag;
        }

        @Override
        public final String toString() {
            // The prefix is read on each call, so changing tagPrefix renames all tags at once;
            // Tag("DatasetFactory") prints as "CYC_DatasetFactory".
            return Log.tagPrefix + tag;
        }
    }
}
