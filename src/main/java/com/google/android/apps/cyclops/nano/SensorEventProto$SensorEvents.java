package com.google.android.apps.cyclops.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A list of sensor events, each stored as field 1 and length-delimited. Null entries are skipped
 * when writing.
 */
public final class SensorEventProto$SensorEvents extends ExtendableMessageNano<SensorEventProto$SensorEvents>
{
    public SensorEventProto$SensorEvent[] events;
    
    public SensorEventProto$SensorEvents() {
        this.events = SensorEventProto$SensorEvent.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }
    
    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.events != null && this.events.length > 0) {
            for (int i = 0; i < this.events.length; ++i) {
                final SensorEventProto$SensorEvent event = this.events[i];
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
                    final SensorEventProto$SensorEvent[] events = new SensorEventProto$SensorEvent[repeatedFieldArrayLength + length];
                    if (length != 0) {
                        System.arraycopy(this.events, 0, events, 0, length);
                    }
                    int i = length;
                    while (i < events.length - 1) {
                        events[i] = new SensorEventProto$SensorEvent();
                        codedInputByteBufferNano.readMessage(events[i]);
                        codedInputByteBufferNano.readTag();
                        ++i;
                    }
                    events[i] = new SensorEventProto$SensorEvent();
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
                final SensorEventProto$SensorEvent event = this.events[i];
                if (event != null) {
                    codedOutputByteBufferNano.writeMessage(1, event);
                }
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }
}
