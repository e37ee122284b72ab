// Stand-in for a nested message of the bsi log event. bsi keeps it in a private field that nothing
// in the project sets, so no fields of its own are known: it encodes to nothing, copies itself, and
// equal copies compare and hash alike.
package com.google.android.gms.internal;

public final class bsj extends brh implements Cloneable {
    private static final bsj[] EMPTY_ARRAY = new bsj[0];

    /** The shared empty array that a repeated field of this message starts with. */
    public static bsj[] zzSl() {
        return EMPTY_ARRAY;
    }

    public final Object clone() throws CloneNotSupportedException {
        return super.zzRU();
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof bsj)) {
            return false;
        }
        bsj other = (bsj) o;
        if ((this.Jy == null) || (this.Jy.isEmpty())) {
            return (other.Jy == null) || (other.Jy.isEmpty());
        }
        return this.Jy.equals(other.Jy);
    }

    public final int hashCode() {
        int hash = 527 + getClass().getName().hashCode();
        return 31 * hash + (((this.Jy == null) || (this.Jy.isEmpty())) ? 0 : this.Jy.hashCode());
    }
}
