/*
 * One log entry, stamped when it is built with wall-clock milliseconds and the calling process and
 * thread ids; level is an android.util.Log constant.
 */
package com.google.android.apps.cyclops.common;

final class MemoryLoggerItem {
    public long timeMs;
    public int pid;
    public int tid;

    public int level;
    public String tag;
    public String msg;

    public MemoryLoggerItem(int level, String tag, String msg) {
        timeMs = System.currentTimeMillis();
        pid = android.os.Process.myPid();
        tid = android.os.Process.myTid();

        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }
}
