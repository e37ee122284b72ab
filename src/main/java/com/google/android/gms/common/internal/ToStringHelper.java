/*
 * Builds a debug string of the form SimpleName{k1=v1, k2=v2}: each add call formats one key=value
 * entry and returns this for chaining, and toString joins the entries in insertion order.
 */
package com.google.android.gms.common.internal;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {
    private Object target;
    private List<String> values;

    public ToStringHelper(Object object) {
        this.target = TargetAppLoader.TargetAppPredicate.requireNonNull(object);
        this.values = new ArrayList<String>();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(100).append(this.target.getClass().getSimpleName()).append('{');
        int n = this.values.size();
        for (int i = 0; i < n; ++i) {
            stringBuilder.append(this.values.get(i));
            // The separator goes only between entries, so an object with no entries prints as
            // Foo{} and one given x=5 then y=null prints Foo{x=5, y=null}.
            if (i < n - 1) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.append('}').toString();
    }

    public final ToStringHelper add(String name, Object value) {
        List<String> values = this.values;
        String key = TargetAppLoader.TargetAppPredicate.requireNonNull(name);
        // String.valueOf turns a null value into the text null instead of failing, while a null
        // name is passed to requireNonNull first.
        String text = String.valueOf(String.valueOf(value));
        int capacity = String.valueOf(key).length() + 1 + String.valueOf(text).length();
        values.add(new StringBuilder(capacity).append(key).append("=").append(text).toString());
        return this;
    }
}
