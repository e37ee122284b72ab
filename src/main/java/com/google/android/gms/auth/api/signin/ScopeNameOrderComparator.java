/*
 * Compares two Scope objects by the String order of their uri; a non-Scope argument throws
 * ClassCastException.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

final class ScopeNameOrderComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        Scope scope = (Scope) obj;
        return scope.uri.compareTo(((Scope) obj1).uri);
    }
}
