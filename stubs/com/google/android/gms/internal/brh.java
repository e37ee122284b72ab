// Stand-in for the nano message base that also keeps extension and unknown fields (the counterpart
// of protobuf-javanano's ExtendableMessageNano). Jy is that holder, protobuf-javanano's FieldArray.
// A FieldArray can only be made inside protobuf-javanano (when it parses a message or sets an
// extension), and this project does neither with these messages, so Jy stays null and there is
// nothing extra to count or write; a copy gets its own holder.
package com.google.android.gms.internal;

import com.google.protobuf.nano.FieldArray;

public abstract class brh extends bro {
    /** Extension and unknown fields; null when there are none. */
    protected FieldArray Jy;

    /** Copy of the message that does not share the extension holder with this one. */
    public brh zzRU() throws CloneNotSupportedException {
        brh copy = (brh) super.zzRV();
        if (this.Jy != null) {
            copy.Jy = this.Jy.clone();
        }
        return copy;
    }
}
