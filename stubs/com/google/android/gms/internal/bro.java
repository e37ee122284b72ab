// Stand-in for the nano protocol buffer message base class (the counterpart of protobuf-javanano's
// MessageNano): a message counts its encoded size, writes itself to a brf buffer and makes shallow
// copies. It does not extend MessageNano because the messages of this project declare clone() with
// the return type Object, which MessageNano's clone() does not allow.
package com.google.android.gms.internal;

import java.io.IOException;

public abstract class bro {
    /** The size last computed by getSerializedSize, or -1 before any computation. */
    protected volatile int JH = -1;

    /** Size of the encoded fields; a message without fields encodes to nothing. */
    protected int computeSerializedSize() {
        return 0;
    }

    /** Computes the encoded size and keeps it in JH. */
    public int getSerializedSize() {
        int size = computeSerializedSize();
        this.JH = size;
        return size;
    }

    /** Writes the fields; a message without fields writes nothing. */
    public void writeTo(brf output) throws IOException {
    }

    /** Shallow copy of the message; subclasses must implement Cloneable. */
    public bro zzRV() throws CloneNotSupportedException {
        return (bro) super.clone();
    }
}
