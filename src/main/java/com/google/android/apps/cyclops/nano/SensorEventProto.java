/*
 * Nano protobuf messages for recorded sensor events: SensorEvent holds an event type, a timestamp
 * and a float array, and SensorEvents holds a list of them. Each class pairs computeSerializedSize
 * with writeTo, and both must skip exactly the same default values. mergeFrom reads tags until 0,
 * appends repeated values after what is already present, and keeps unrecognized tags as unknown
 * fields. SensorEvents starts from the shared array that emptyArray supplies.
 */
package com.google.android.apps.cyclops.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Holds no state of its own; only the nested message classes are used.
 */
public final class SensorEventProto {
    /**
     * One sensor event: type is field 1 (an enum, 1 to 3), timestamp is field 2, and values is field 3
     * as repeated floats. The default type 1 is not written.
     */
    public static final class SensorEvent extends ExtendableMessageNano<SensorEvent>
    {
        /**
         * Shared by every new SensorEvents; being length zero, it has no slots to write into.
         */
        private static volatile SensorEvent[] _emptyArray;
        /**
         * Parsing keeps this within 1 to 3 and sends other values to unknown fields, but a value
         * assigned directly is written as it is.
         */
        public int type;
        public float[] values;
        public long timestamp;

        /**
         * values starts as the shared empty float array rather than null, so the size and write
         * checks see length 0.
         */
        public SensorEvent() {
            this.type = 1;
            this.timestamp = 0L;
            this.values = WireFormatNano.EMPTY_FLOAT_ARRAY;
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Double-checked lazy initialization; the volatile field makes the published array visible to
         * other threads.
         */
        public static SensorEvent[] emptyArray() {
            if (SensorEvent._emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (SensorEvent._emptyArray == null) {
                        SensorEvent._emptyArray = new SensorEvent[0];
                    }
                }
            }
            return SensorEvent._emptyArray;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            // The default type 1 costs nothing on the wire; type 2 adds one tag byte and one
            // varint byte.
            if (this.type != 1) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.timestamp != 0L) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
            }
            if (this.values != null && this.values.length > 0) {
                // Each float is written unpacked as a one-byte tag plus 4 bytes, so 3 values take 15
                // bytes. This matches writeTo, which writes each value with its own tag.
                return computeSerializedSize + this.values.length * 4 + this.values.length * 1;
            }
            return computeSerializedSize;
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            while (true) {
                // A tag of 0 means the input ended, and the loop returns through case 0.
                final int tag = codedInputByteBufferNano.readTag();
                switch (tag) {
                    default: {
                        if (super.storeUnknownField(codedInputByteBufferNano, tag)) {
                            continue;
                        }
                    }
                    case 0:
                        return this;
                    // An out-of-range enum value is rewound and stored as an unknown field instead of
                    // failing the whole parse.
                    case 8: {
                        // The position is taken before the value so the catch can rewind and let
                        // storeUnknownField read the whole value again under the tag already
                        // consumed.
                        final int position = codedInputByteBufferNano.getPosition();
                        try {
                            final int rawVarint32 = codedInputByteBufferNano.readRawVarint32();
                            switch (rawVarint32) {
                                case 1:
                                case 2:
                                case 3: {
                                    this.type = rawVarint32;
                                    // This continue targets the outer while loop, so reading goes on
                                    // with the next tag.
                                    continue;
                                }
                                default: {
                                    final StringBuilder sb = new StringBuilder(41);
                                    sb.append(rawVarint32);
                                    sb.append(" is not a valid enum EventType");
                                    // This throw exists only to reach the catch just below; the
                                    // exception never leaves mergeFrom.
                                    throw new IllegalArgumentException(sb.toString());
                                }
                            }
                        }
                        catch (IllegalArgumentException ex) {
                            codedInputByteBufferNano.rewindToPosition(position);
                            // The out-of-range value is kept as an unknown field, so the
                            // superclass writes it back out after the known fields.
                            this.storeUnknownField(codedInputByteBufferNano, tag);
                            continue;
                        }
                    }
                    case 16:
                        // This is read as a raw 64-bit varint, so any long written by writeInt64
                        // round-trips, negatives included.
                        this.timestamp = codedInputByteBufferNano.readRawVarint64();
                        continue;
                    // Tag 29 is (3 << 3) | 5, fixed32. The count counts consecutive identical tags;
                    // the loop reads the tag between values but not after the last one.
                    case 29: {
                        // Unpacked fixed32 floats, one tag per value
                        final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 29);
                        int length;
                        if (this.values == null) {
                            length = 0;
                        }
                        else {
                            length = this.values.length;
                        }
                        // New values are appended after any existing ones, so repeated merges
                        // accumulate.
                        final float[] values = new float[length + repeatedFieldArrayLength];
                        if (length != 0) {
                            System.arraycopy(this.values, 0, values, 0, length);
                        }
                        int i = length;
                        // This reads all but the last new value and consumes the tag that follows
                        // each one. With 2 existing and 3 new values, indexes 2 and 3 consume a
                        // tag and index 4, read after the loop, does not.
                        while (i < values.length - 1) {
                            values[i] = Float.intBitsToFloat(codedInputByteBufferNano.readRawLittleEndian32());
                            codedInputByteBufferNano.readTag();
                            ++i;
                        }
                        values[i] = Float.intBitsToFloat(codedInputByteBufferNano.readRawLittleEndian32());
                        this.values = values;
                        continue;
                    }
                    // Tag 26 is field 3 packed. The byte length is divided by 4, so 12 bytes give 3
                    // floats. Reading is bounded by the pushed limit.
                    case 26: {
                        // Packed floats, 4 bytes each
                        final int rawVarint32 = codedInputByteBufferNano.readRawVarint32();
                        // pushLimit returns the previous limit, which popLimit restores once the
                        // packed run has been read.
                        final int pushLimit = codedInputByteBufferNano.pushLimit(rawVarint32);
                        final int n = rawVarint32 / 4;
                        int length2;
                        if (this.values == null) {
                            length2 = 0;
                        }
                        else {
                            length2 = this.values.length;
                        }
                        // Packed values are appended after any already read, whether those came
                        // packed or unpacked.
                        final float[] values2 = new float[n + length2];
                        if (length2 != 0) {
                            System.arraycopy(this.values, 0, values2, 0, length2);
                        }
                        while (length2 < values2.length) {
                            values2[length2] = Float.intBitsToFloat(codedInputByteBufferNano.readRawLittleEndian32());
                            ++length2;
                        }
                        this.values = values2;
                        codedInputByteBufferNano.popLimit(pushLimit);
                        continue;
                    }
                }
            }
        }

        @Override
        public final void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            // These checks mirror computeSerializedSize: type 1 and timestamp 0 are skipped.
            if (this.type != 1) {
                codedOutputByteBufferNano.writeInt32(1, this.type);
            }
            if (this.timestamp != 0L) {
                codedOutputByteBufferNano.writeInt64(2, this.timestamp);
            }
            // Values are always written unpacked, one tag per value, which is the case 29 path on
            // reading.
            if (this.values != null && this.values.length > 0) {
                for (int i = 0; i < this.values.length; ++i) {
                    codedOutputByteBufferNano.writeFloat(3, this.values[i]);
                }
            }
            // Unknown fields, including out-of-range types kept during parsing, are written last.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    /**
     * A list of sensor events, each stored as field 1 and length-delimited. Null entries are skipped
     * when writing.
     */
    public static final class SensorEvents extends ExtendableMessageNano<SensorEvents>
    {
        /**
         * mergeFrom never grows this array in place; it builds a new one and assigns it.
         */
        public SensorEvent[] events;

        public SensorEvents() {
            this.events = SensorEvent.emptyArray();
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            // computeMessageSize includes each event's tag and length prefix. Null entries add
            // nothing, matching writeTo, which skips them too.
            if (this.events != null && this.events.length > 0) {
                for (int i = 0; i < this.events.length; ++i) {
                    final SensorEvent event = this.events[i];
                    if (event != null) {
                        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, event);
                    }
                }
            }
            return computeSerializedSize;
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            while (true) {
                final int tag = codedInputByteBufferNano.readTag();
                switch (tag) {
                    default: {
                        if (super.storeUnknownField(codedInputByteBufferNano, tag)) {
                            continue;
                        }
                    }
                    case 0:
                        return this;
                    // Consecutive field-1 messages are read in one batch and appended after existing
                    // events. A tag is read between messages but not after the last one, so the outer
                    // loop reads the next tag.
                    case 10:
                        // The count starts with the message whose tag was just read and includes
                        // each directly following tag-10 message.
                        final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                        int length;
                        if (this.events == null) {
                            length = 0;
                        }
                        else {
                            length = this.events.length;
                        }
                        // The array is sized to the existing events plus the run length counted ahead,
                        // so no resizing happens while reading.
                        final SensorEvent[] events = new SensorEvent[repeatedFieldArrayLength + length];
                        if (length != 0) {
                            System.arraycopy(this.events, 0, events, 0, length);
                        }
                        int i = length;
                        while (i < events.length - 1) {
                            events[i] = new SensorEvent();
                            // readMessage reads the length prefix and parses the event into the
                            // fresh object, bounded by that length.
                            codedInputByteBufferNano.readMessage(events[i]);
                            codedInputByteBufferNano.readTag();
                            ++i;
                        }
                        // The last event is read without a following readTag, so the outer loop
                        // sees the next tag.
                        events[i] = new SensorEvent();
                        codedInputByteBufferNano.readMessage(events[i]);
                        this.events = events;
                        continue;
                }
            }
        }

        @Override
        public final void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (this.events != null && this.events.length > 0) {
                for (int i = 0; i < this.events.length; ++i) {
                    final SensorEvent event = this.events[i];
                    if (event != null) {
                        // writeMessage writes the tag, the event's size and then its bytes, which
                        // is the form case 10 reads back.
                        codedOutputByteBufferNano.writeMessage(1, event);
                    }
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
