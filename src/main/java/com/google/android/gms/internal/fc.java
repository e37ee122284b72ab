/*
 * Its static block builds one ey and one PersonListFactory when the class is initialized, and
 * discards both.
 */
package com.google.android.gms.internal;

import com.google.android.gms.people.identity.PersonListFactory;

public final class fc {
    static {
        new ey<>((byte) 0);
        new PersonListFactory<>((byte) 0);
    }
}
