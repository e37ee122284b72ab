// Stand-in for the VR logging protos' VrBase messages (nano): the head mount (viewer) that
// ServerLogger adds to each event. Field numbers are this stand-in's own.
package com.google.common.logging.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VrBaseOuterClass {
    private VrBaseOuterClass() {
    }

    /** Holds the base messages shared by the VR events. */
    public static final class VrBase {
        private VrBase() {
        }

        /** The viewer the event was logged with. */
        public static final class HeadMount extends MessageNano {
            public String vendor;
            public String model;

            public HeadMount() {
                this.vendor = "";
                this.model = "";
                this.cachedSize = -1;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.vendor != null && !this.vendor.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.vendor);
                }
                if (this.model != null && !this.model.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
                }
                return size;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.vendor != null && !this.vendor.equals("")) {
                    output.writeString(1, this.vendor);
                }
                if (this.model != null && !this.model.equals("")) {
                    output.writeString(2, this.model);
                }
                super.writeTo(output);
            }

            @Override
            public HeadMount mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            this.vendor = input.readString();
                            break;
                        case 18:
                            this.model = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }
    }
}
