/*
 * Orders Scope objects by the String order of their uri field; a non-Scope argument fails the
 * cast.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

final class ScopeNameComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Scope scope = (Scope) obj1;
        return scope.uri.compareTo(((Scope) obj2).uri);
    }
}
