/*
 * Keeps the most recent log entries of every level in memory and can render them as one text
 * block. Every method is synchronized on the logger, so entries from several threads are added and
 * formatted one at a time.
 */
package com.google.android.apps.cyclops.common;

import com.google.common.collect.EvictingQueue;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A {@link Logger} which stores latest queue of items to be reported.
 */
public final class MemoryLogger implements Logger {
    /**
     * Indexed by android.util.Log level constants, so DEBUG (3) maps to "D" and ERROR (6) to "E".
     */
    public static final String[] LEVEL_NAMES = { "", "", "V", "D", "I", "W", "E" };
    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("MM-dd hh:mm:ss.SSS");

    /**
     * Holds at most 100 entries; adding the 101st evicts the oldest.
     */
    private EvictingQueue<MemoryLoggerItem> queue = EvictingQueue.create(100);

    public MemoryLogger() {}

    @Override
    public final synchronized String format() {
        StringBuilder s = new StringBuilder("");
        for (MemoryLoggerItem item : queue) {
            String timeString = timeFormatter.format(new Date(item.timeMs));
            String levelString = LEVEL_NAMES[item.level];
            // One line per entry, oldest first: time, pid, tid, level letter, then "tag: message".
            s.append(timeString + " " + item.pid + " " + item.tid + " " +
                levelString + " " + item.tag + ": " + item.msg + "\n");
        }
        return s.toString();
    }

    @Override
    public final synchronized void d(String tag, String msg) {
        queue.add(new MemoryLoggerItem(android.util.Log.DEBUG, tag, msg));
    }

    @Override
    public final synchronized void i(String tag, String msg) {
        queue.add(new MemoryLoggerItem(android.util.Log.INFO, tag, msg));
    }

    @Override
    public final synchronized void w(String tag, String msg) {
        queue.add(new MemoryLoggerItem(android.util.Log.WARN, tag, msg));
    }

    @Override
    public final synchronized void e(String tag, String msg) {
        queue.add(new MemoryLoggerItem(android.util.Log.ERROR, tag, msg));
    }

    @Override
    public final synchronized void d(String tag, String msg, Throwable tr) {
        // The stack trace is joined to the message, so it takes up a single queue slot.
        msg += '\n' + android.util.Log.getStackTraceString(tr);
        queue.add(new MemoryLoggerItem(android.util.Log.DEBUG, tag, msg));
    }

    @Override
    public final synchronized void e(String tag, String msg, Throwable tr) {
        msg += '\n' + android.util.Log.getStackTraceString(tr);
        queue.add(new MemoryLoggerItem(android.util.Log.ERROR, tag, msg));
    }
}
