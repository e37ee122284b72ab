// Stand-in for the annotation of the outside ProGuard helper library: marks a member that is
// reached from native code, so that shrinking keeps it. It has no behaviour of its own.
package com.google.android.apps.common.proguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface UsedByNative {
}
