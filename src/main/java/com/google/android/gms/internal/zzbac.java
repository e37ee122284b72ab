/*
 * Thread-local whose value starts as false on every thread.
 */
package com.google.android.gms.internal;

final class zzbac extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return Boolean.valueOf(false);
    }
}
