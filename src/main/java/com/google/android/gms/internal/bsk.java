/*
 * A small message with one encoded int, networkType, written as field 1 only when it is not -1. It
 * follows the same pattern as bsi: matching size and write logic, clone through the base class,
 * and equals and hashCode that include the inherited Jy.
 */
package com.google.android.gms.internal;

import java.io.IOException;

public final class bsk extends brh
  implements Cloneable
{
  /**
   * -1 is both the default value and the value that removes field 1 from the size and the output.
   */
  private int networkType = -1;
  private int Lq = 0;

  public bsk()
  {
    this.Jy = null;
    this.JH = -1;
  }

  /**
   * There are no nested fields to copy, so the base class's copy is returned as it is; the checked
   * exception becomes an AssertionError.
   */
  private final bsk zzSn() {
    try {
      bsk copy = (bsk)super.zzRU();
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  public final Object clone()
    throws CloneNotSupportedException
  {
    return zzSn();
  }

  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.networkType != -1)
      size += brf.zzF(1, this.networkType);
    return size;
  }

  public final boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof bsk))
      return false;
    bsk other = (bsk)o;
    if (this.networkType != other.networkType)
      return false;
    // A null Jy and an empty Jy compare equal.
    if ((this.Jy == null) || (this.Jy.isEmpty())) {
      if ((other.Jy == null) || (other.Jy.isEmpty()))
        return true;
      return false;
    }
    return this.Jy.equals(other.Jy);
  }

  public final int hashCode() {
    // Expands the running 31-multiplier hash: the class name, then networkType, then a zero term,
    // then one more multiply before the Jy hash is added.
    int hash = 31 * 31 * (31 * (527 + getClass().getName().hashCode()) + this.networkType);
    int extensionHash = ((this.Jy == null) || (this.Jy.isEmpty())) ? 0 : this.Jy.hashCode();
    return extensionHash + hash;
  }

  public final void writeTo(brf output) throws IOException {
    if (this.networkType != -1)
      output.zzE(1, this.networkType);
    super.writeTo(output);
  }

  public final brh zzRU()
    throws CloneNotSupportedException
  {
    return (bsk)clone();
  }

  public final bro zzRV()
    throws CloneNotSupportedException
  {
    return (bsk)clone();
  }
}
