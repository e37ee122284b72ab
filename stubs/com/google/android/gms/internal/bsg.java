// Stand-in for a nested message of the bsi log event. bsi keeps it in a private field that nothing
// in the project sets, so no fields of its own are known: it encodes to nothing, copies itself, and
// equal copies compare and hash alike.
package com.google.android.gms.internal;

public final class bsg extends brh implements Cloneable {
    public final Object clone() throws CloneNotSupportedException {
        return super.zzRU();
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof bsg)) {
            return false;
        }
        bsg other = (bsg) o;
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
