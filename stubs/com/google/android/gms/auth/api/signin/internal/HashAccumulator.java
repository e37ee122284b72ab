// Stand-in for Play services' HashAccumulator: folds values one after another into a hash code,
// which GoogleSignInOptions.hashCode reads from the hash field.
package com.google.android.gms.auth.api.signin.internal;

public class HashAccumulator {
  public int hash = 1;

  /** Folds in the object's hash code, 0 for null. */
  public HashAccumulator addObject(Object object) {
    this.hash = 31 * this.hash + (object == null ? 0 : object.hashCode());
    return this;
  }

  /** Folds in 1 for true and 0 for false. */
  public HashAccumulator addBoolean(boolean value) {
    this.hash = 31 * this.hash + (value ? 1 : 0);
    return this;
  }
}
