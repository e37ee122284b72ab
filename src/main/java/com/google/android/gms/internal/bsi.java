/*
 * Holds one record of numbered fields and encodes it as a tagged binary message through brf.
 * computeSerializedSize and writeTo walk the same fields in the same ascending field order, and
 * each skips a field still at its default (zero, null, empty, or Li at 180000), so the two must
 * change together. clone deep-copies the nested messages and the int array. equals and hashCode
 * compare field by field plus the inherited Jy, and zzRU and zzRV both route copying through
 * clone.
 */
package com.google.android.gms.internal;

import java.io.IOException;
import java.util.Arrays;

public final class bsi extends brh implements Cloneable {
  public long KX = 0;
  public long KY = 0;
  private long KZ = 0;
  private String tag = "";
  public int eventCode = 0;
  private int zzrB = 0;
  private boolean tH = false;
  private bsj[] La = bsj.zzSl();
  private byte[] Lb = brr.zzaMB;
  private bsg Lc = null;
  public byte[] Ld = brr.zzaMB;
  private String Le = "";
  private String Lf = "";
  private bsf Lg = null;
  private String Lh = "";
  /**
   * Li defaults to 180000 rather than 0, so only that value is left out of the output; setting it
   * to 0 still writes field 15.
   */
  public long Li = 180000;
  private bsh Lj = null;
  public byte[] Lk = brr.zzaMB;
  private String Ll = "";
  private int Lm = 0;
  private int[] Ln = brr.JM;
  private long Lo = 0;
  private bsk Dl = null;

  public bsi() {
    this.Jy = null;
    this.JH = -1;
  }

  /**
   * Starts from super.zzRU's result, then replaces La, the nested messages and Ln with their own
   * clones so the copy holds separate instances of them; the byte arrays Lb, Ld and Lk are not
   * replaced here.
   */
  private final bsi zzSk() throws CloneNotSupportedException {
    bsi object;
    try {
      object = (bsi) super.zzRU();
    } catch (CloneNotSupportedException e) {
      // Wrapping the exception in AssertionError means clone never passes
      // CloneNotSupportedException on from here, even though its signature declares it.
      throw new AssertionError(e);
    }
    if (this.La != null && this.La.length > 0) {
      object.La = new bsj[this.La.length];
      for (int i = 0; i < this.La.length; ++i) {
        // Null slots stay null in the new array.
        if (this.La[i] != null)
          object.La[i] = (bsj) this.La[i].clone();
      }
    }
    if (this.Lc != null)
      object.Lc = ((bsg) this.Lc.clone());
    if (this.Lg != null)
      object.Lg = ((bsf) this.Lg.clone());
    if (this.Lj != null)
      object.Lj = ((bsh) this.Lj.clone());
    // An empty Ln is left as it is rather than cloned.
    if (this.Ln != null && this.Ln.length > 0)
      object.Ln = ((int[]) this.Ln.clone());
    if (this.Dl != null)
      object.Dl = ((bsk) this.Dl.clone());
    return object;
  }

  public final Object clone()
    throws CloneNotSupportedException
  {
    return zzSk();
  }

  /**
   * Adds to the base size the encoded length of every field writeTo emits, using the same skip
   * tests, so the length matches the bytes written.
   */
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.KX != 0L)
      size += brf.zzf(1, this.KX);
    if ((this.tag != null) && (!this.tag.equals("")))
      size += brf.zzo(2, this.tag);
    if ((this.La != null) && (this.La.length > 0))
      for (int i = 0; i < this.La.length; ++i) {
        bsj element = this.La[i];
        if (element != null)
          size += brf.zzb(3, element);
      }
    // Contents are compared with Arrays.equals, so any array whose contents equal brr.zzaMB also
    // counts as default and is skipped.
    if (!Arrays.equals(this.Lb, brr.zzaMB))
      size += brf.zzc(4, this.Lb);
    if (!Arrays.equals(this.Ld, brr.zzaMB))
      size += brf.zzc(6, this.Ld);
    if (this.Lg != null)
      size += brf.zzb(7, this.Lg);
    if ((this.Le != null) && (!this.Le.equals("")))
      size += brf.zzo(8, this.Le);
    if (this.Lc != null)
      size += brf.zzb(9, this.Lc);
    if (this.eventCode != 0)
      size += brf.zzF(11, this.eventCode);
    if ((this.Lf != null) && (!this.Lf.equals("")))
      size += brf.zzo(13, this.Lf);
    if ((this.Lh != null) && (!this.Lh.equals("")))
      size += brf.zzo(14, this.Lh);
    // field 15: tag 120 followed by the encoded value
    if (this.Li != 180000L)
      size += brf.zzea(120) + brf.zzbc(brf.zzbe(this.Li));
    if (this.Lj != null)
      size += brf.zzb(16, this.Lj);
    if (this.KY != 0L)
      size += brf.zzf(17, this.KY);
    if (!Arrays.equals(this.Lk, brr.zzaMB))
      size += brf.zzc(18, this.Lk);
    // Worked example: Ln = {1, 2, 3} adds zzdW of each value plus 2 * 3 = 6 bytes of tags, one tag
    // per value, as in writeTo.
    if ((this.Ln != null) && (this.Ln.length > 0)) {
      int dataSize = 0;
      for (int i = 0; i < this.Ln.length; ++i) {
        int j = this.Ln[i];
        dataSize += brf.zzdW(j);
      }
      // each field-20 tag takes two bytes
      size += dataSize + 2 * this.Ln.length;
    }
    if (this.KZ != 0L)
      size += brf.zzf(21, this.KZ);
    if (this.Lo != 0L)
      size += brf.zzf(22, this.Lo);
    if (this.Dl != null)
      size += brf.zzb(23, this.Dl);
    if ((this.Ll != null) && (!this.Ll.equals("")))
      size += brf.zzo(24, this.Ll);
    return size;
  }

  /**
   * Compares every field that writeTo can emit, nested and string fields null-safely, and then the
   * inherited Jy.
   */
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof bsi)) {
      return false;
    }
    bsi object = (bsi) o;
    if (this.KX != object.KX) {
      return false;
    }
    if (this.KY != object.KY) {
      return false;
    }
    if (this.KZ != object.KZ) {
      return false;
    }
    // A null string and "" are unequal here, even though both are left out of the output.
    if (this.tag == null) {
      if (object.tag != null)
        return false;
    } else if (!this.tag.equals(object.tag)) {
      return false;
    }
    if (this.eventCode != object.eventCode) {
      return false;
    }
    if (!brm.equals(this.La, object.La)) {
      return false;
    }
    if (!Arrays.equals(this.Lb, object.Lb)) {
      return false;
    }
    if (this.Lc == null) {
      if (object.Lc != null)
        return false;
    } else {
      if (!this.Lc.equals(object.Lc))
        return false;
    }
    if (!Arrays.equals(this.Ld, object.Ld)) {
      return false;
    }
    if (this.Le == null) {
      if (object.Le != null)
        return false;
    } else if (!this.Le.equals(object.Le)) {
      return false;
    }
    if (this.Lf == null) {
      if (object.Lf != null)
        return false;
    } else if (!this.Lf.equals(object.Lf)) {
      return false;
    }
    if (this.Lg == null) {
      if (object.Lg != null)
        return false;
    } else {
      if (!this.Lg.equals(object.Lg))
        return false;
    }
    if (this.Lh == null) {
      if (object.Lh != null)
        return false;
    } else if (!this.Lh.equals(object.Lh)) {
      return false;
    }
    if (this.Li != object.Li) {
      return false;
    }
    if (this.Lj == null) {
      if (object.Lj != null)
        return false;
    } else {
      if (!this.Lj.equals(object.Lj))
        return false;
    }
    if (!Arrays.equals(this.Lk, object.Lk)) {
      return false;
    }
    if (this.Ll == null) {
      if (object.Ll != null)
        return false;
    } else if (!this.Ll.equals(object.Ll)) {
      return false;
    }
    if (!brm.equals(this.Ln, object.Ln)) {
      return false;
    }
    if (this.Lo != object.Lo) {
      return false;
    }
    if (this.Dl == null) {
      if (object.Dl != null)
        return false;
    } else {
      if (!this.Dl.equals(object.Dl))
        return false;
    }
    // A null Jy and an empty Jy count as equal; Jy.equals is called only when this side has
    // entries.
    if ((this.Jy == null) || (this.Jy.isEmpty())) {
      if ((object.Jy == null) || (object.Jy.isEmpty())) {
        return true;
      }
      return false;
    }
    return this.Jy.equals(object.Jy);
  }

  public final int hashCode() {
    // Uses the usual 31-multiplier chain seeded with the class name, and folds each long into an
    // int by XOR of its high and low halves.
    int hash = (getClass().getName().hashCode() + 527) * 31 + (int) (this.KX ^ this.KX >>> 32);
    hash = hash * 31 + (int) (this.KY ^ this.KY >>> 32);
    // This term and the other constant terms below read no field, so KZ and Lo never change the
    // hash even though equals compares them; equal objects still hash alike.
    hash = hash * 31 + (int) (0L ^ 0L >>> 32);
    hash = hash * 31 + (this.tag == null ? 0 : this.tag.hashCode());
    hash = hash * 31 + this.eventCode;
    hash = hash * 31 + 0;
    hash = hash * 31 + 1237;
    hash = hash * 31 + brm.hashCode(this.La);
    hash = hash * 31 + Arrays.hashCode(this.Lb);
    hash = hash * 31 + (this.Lc == null ? 0 : this.Lc.hashCode());
    hash = hash * 31 + Arrays.hashCode(this.Ld);
    hash = hash * 31 + (this.Le == null ? 0 : this.Le.hashCode());
    hash = hash * 31 + (this.Lf == null ? 0 : this.Lf.hashCode());
    hash = hash * 31 + (this.Lg == null ? 0 : this.Lg.hashCode());
    hash = hash * 31 + (this.Lh == null ? 0 : this.Lh.hashCode());
    hash = hash * 31 + (int) (this.Li ^ this.Li >>> 32);
    hash = hash * 31 + (this.Lj == null ? 0 : this.Lj.hashCode());
    hash = hash * 31 + Arrays.hashCode(this.Lk);
    hash = hash * 31 + (this.Ll == null ? 0 : this.Ll.hashCode());
    hash = hash * 31 + 0;
    hash = hash * 31 + brm.hashCode(this.Ln);
    hash = hash * 31 + (int) (0L ^ 0L >>> 32);
    hash = hash * 31 + (this.Dl == null ? 0 : this.Dl.hashCode());
    // The final multiply happens even when Jy adds nothing, so a null Jy and an empty Jy give the
    // same hash, as equals requires.
    hash *= 31;
    if ((this.Jy != null) && (!this.Jy.isEmpty()))
      hash += this.Jy.hashCode();
    return hash;
  }

  /**
   * Emits the fields in ascending field number, each only when it is not at its default, and calls
   * the base writeTo last.
   */
  public final void writeTo(brf output) throws IOException {
    if (this.KX != 0L)
      output.zzc(1, this.KX);
    if ((this.tag != null) && (!this.tag.equals("")))
      output.zzn(2, this.tag);
    if ((this.La != null) && (this.La.length > 0))
      for (int i = 0; i < this.La.length; ++i) {
        bsj element = this.La[i];
        if (element != null)
          output.zza(3, element);
      }
    if (!Arrays.equals(this.Lb, brr.zzaMB))
      output.zzb(4, this.Lb);
    if (!Arrays.equals(this.Ld, brr.zzaMB))
      output.zzb(6, this.Ld);
    if (this.Lg != null)
      output.zza(7, this.Lg);
    if ((this.Le != null) && (!this.Le.equals("")))
      output.zzn(8, this.Le);
    if (this.Lc != null)
      output.zza(9, this.Lc);
    if (this.eventCode != 0)
      output.zzE(11, this.eventCode);
    if ((this.Lf != null) && (!this.Lf.equals("")))
      output.zzn(13, this.Lf);
    if ((this.Lh != null) && (!this.Lh.equals("")))
      output.zzn(14, this.Lh);
    // Li is written as a raw header for field 15 with 0 as its second argument, then zzbb of
    // zzbe(Li). These are the same pieces that computeSerializedSize sizes as tag 120 (15 * 8 + 0)
    // plus the encoded value.
    if (this.Li != 180000L) {
      long interval = this.Li;
      output.zzG(15, 0);
      output.zzbb(brf.zzbe(interval));
    }
    if (this.Lj != null)
      output.zza(16, this.Lj);
    if (this.KY != 0L)
      output.zzc(17, this.KY);
    if (!Arrays.equals(this.Lk, brr.zzaMB))
      output.zzb(18, this.Lk);
    // Each Ln value gets its own field-20 tag; the values are not packed together.
    if ((this.Ln != null) && (this.Ln.length > 0))
      for (int i = 0; i < this.Ln.length; ++i)
        output.zzE(20, this.Ln[i]);
    if (this.KZ != 0L)
      output.zzc(21, this.KZ);
    if (this.Lo != 0L)
      output.zzc(22, this.Lo);
    if (this.Dl != null)
      output.zza(23, this.Dl);
    if ((this.Ll != null) && (!this.Ll.equals("")))
      output.zzn(24, this.Ll);
    super.writeTo(output);
  }

  /**
   * Both this method and zzRV go through clone, which reaches the base class's zzRU by way of zzSk
   * rather than this override, so there is no loop.
   */
  public final brh zzRU()
    throws CloneNotSupportedException
  {
    return (bsi) clone();
  }

  public final bro zzRV()
    throws CloneNotSupportedException
  {
    return (bsi) clone();
  }
}
