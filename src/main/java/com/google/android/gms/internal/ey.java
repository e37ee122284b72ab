/*
 * Generic holder whose byte constructor only delegates to the no-argument one.
 */
package com.google.android.gms.internal;

public class ey<PersonType> {
    public ey() {
    }

    public ey(byte b) {
        this();
    }
}
