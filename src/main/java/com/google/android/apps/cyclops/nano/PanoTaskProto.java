/*
 * Nano protobuf message carrying a task name and a sound flag. computeSerializedSize and writeTo
 * must skip exactly the same default values so the computed size matches the bytes written.
 * mergeFrom reads fields back by tag until the input ends and keeps unrecognized tags through the
 * superclass, which writeTo then emits after the known fields.
 */
package com.google.android.apps.cyclops.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Holds no state of its own; only the nested message class is used.
 */
public final class PanoTaskProto {
    /**
     * Task arguments: taskName is field 1, addSound is field 2. Default values are left off the wire.
     */
    public static final class PanoTaskArgs extends ExtendableMessageNano<PanoTaskArgs>
    {
        public boolean addSound;
        public String taskName;

        /**
         * Both defaults are never written, so a fresh message serializes to nothing but its
         * unknown fields. A cachedSize of -1 marks the size as not yet computed.
         */
        public PanoTaskArgs() {
            this.taskName = "";
            this.addSound = false;
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        @Override
        protected final int computeSerializedSize() {
            int n = super.computeSerializedSize();
            // An empty or null name is not written, so computeSerializedSize and writeTo must skip
            // exactly the same cases.
            if (this.taskName != null) {
                final String taskName = this.taskName;
                if (!taskName.equals("")) {
                    n += CodedOutputByteBufferNano.computeStringSize(1, taskName);
                }
            }
            // When the flag is false nothing is added, matching writeTo. When it is true, field
            // 2's tag fits in one byte, so this adds 2.
            if (this.addSound) {
                // A bool encodes as its tag plus a single byte.
                return n + (CodedOutputByteBufferNano.computeTagSize(2) + 1);
            }
            return n;
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            while (true) {
                // readTag returns 0 at the end of the input, which leaves the loop through case 0.
                final int tag = codedInputByteBufferNano.readTag();
                switch (tag) {
                    // Unknown tags are kept. If storeUnknownField returns false, the case falls
                    // through to case 0 and parsing stops.
                    default: {
                        if (super.storeUnknownField(codedInputByteBufferNano, tag)) {
                            continue;
                        }
                    }
                    case 0:
                        return this;
                    // Tag 10 is field 1 with length-delimited wire type: (1 << 3) | 2.
                    case 10:
                        // A later field 1 replaces an earlier one, so the last name read wins.
                        this.taskName = codedInputByteBufferNano.readString();
                        continue;
                    // Tag 16 is field 2 as a varint.
                    case 16:
                        // Like the name, a repeated field 2 overwrites the flag rather than
                        // combining with it.
                        this.addSound = codedInputByteBufferNano.readBool();
                        continue;
                }
            }
        }

        @Override
        public final void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (this.taskName != null) {
                final String taskName = this.taskName;
                if (!taskName.equals("")) {
                    codedOutputByteBufferNano.writeString(1, taskName);
                }
            }
            if (this.addSound) {
                codedOutputByteBufferNano.writeBool(2, this.addSound);
            }
            // Unknown fields kept by mergeFrom are written after the known ones.
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
