// Stand-in for the VR logging protos' Vr messages (nano): the VREvent that the app fills and
// ServerLogger sends, with only the fields the app sets. Field numbers are this stand-in's own.
package com.google.common.logging.nano;

import com.google.common.logging.nano.VrBaseOuterClass.VrBase;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Vr {
    private Vr() {
    }

    /** One logged event: the viewer and app it came from, its span, and the Cyclops details. */
    public static final class VREvent extends MessageNano {
        public VrBase.HeadMount headMount;
        public Application application;
        public Cyclops cyclops;
        /** SystemClock.elapsedRealtime() when the event began. */
        public long startRealtimeMs;
        /** Time from the event's start until it was finished. */
        public long durationMs;

        public VREvent() {
            this.headMount = null;
            this.application = null;
            this.cyclops = null;
            this.startRealtimeMs = 0L;
            this.durationMs = 0L;
            this.cachedSize = -1;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.headMount != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.headMount);
            }
            if (this.application != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.application);
            }
            if (this.cyclops != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.cyclops);
            }
            if (this.startRealtimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.startRealtimeMs);
            }
            if (this.durationMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.durationMs);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.headMount != null) {
                output.writeMessage(1, this.headMount);
            }
            if (this.application != null) {
                output.writeMessage(2, this.application);
            }
            if (this.cyclops != null) {
                output.writeMessage(3, this.cyclops);
            }
            if (this.startRealtimeMs != 0L) {
                output.writeInt64(4, this.startRealtimeMs);
            }
            if (this.durationMs != 0L) {
                output.writeInt64(5, this.durationMs);
            }
            super.writeTo(output);
        }

        @Override
        public VREvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        if (this.headMount == null) {
                            this.headMount = new VrBase.HeadMount();
                        }
                        input.readMessage(this.headMount);
                        break;
                    case 18:
                        if (this.application == null) {
                            this.application = new Application();
                        }
                        input.readMessage(this.application);
                        break;
                    case 26:
                        if (this.cyclops == null) {
                            this.cyclops = new Cyclops();
                        }
                        input.readMessage(this.cyclops);
                        break;
                    case 32:
                        this.startRealtimeMs = input.readInt64();
                        break;
                    case 40:
                        this.durationMs = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /** The app that logged the event. */
        public static final class Application extends MessageNano {
            public String packageName;
            public String name;
            public String version;

            public Application() {
                this.packageName = "";
                this.name = "";
                this.version = "";
                this.cachedSize = -1;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.packageName != null && !this.packageName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.packageName);
                }
                if (this.name != null && !this.name.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
                }
                if (this.version != null && !this.version.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.version);
                }
                return size;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.packageName != null && !this.packageName.equals("")) {
                    output.writeString(1, this.packageName);
                }
                if (this.name != null && !this.name.equals("")) {
                    output.writeString(2, this.name);
                }
                if (this.version != null && !this.version.equals("")) {
                    output.writeString(3, this.version);
                }
                super.writeTo(output);
            }

            @Override
            public Application mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            this.packageName = input.readString();
                            break;
                        case 18:
                            this.name = input.readString();
                            break;
                        case 26:
                            this.version = input.readString();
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

        /** What the Cyclops app adds: one of a capture, a share, a share start or a view. */
        public static final class Cyclops extends MessageNano {
            public Capture capture;
            public Share share;
            public ShareStart shareStart;
            public View view;

            public Cyclops() {
                this.capture = null;
                this.share = null;
                this.shareStart = null;
                this.view = null;
                this.cachedSize = -1;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.capture != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.capture);
                }
                if (this.share != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.share);
                }
                if (this.shareStart != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.shareStart);
                }
                if (this.view != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, this.view);
                }
                return size;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.capture != null) {
                    output.writeMessage(1, this.capture);
                }
                if (this.share != null) {
                    output.writeMessage(2, this.share);
                }
                if (this.shareStart != null) {
                    output.writeMessage(3, this.shareStart);
                }
                if (this.view != null) {
                    output.writeMessage(4, this.view);
                }
                super.writeTo(output);
            }

            @Override
            public Cyclops mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            if (this.capture == null) {
                                this.capture = new Capture();
                            }
                            input.readMessage(this.capture);
                            break;
                        case 18:
                            if (this.share == null) {
                                this.share = new Share();
                            }
                            input.readMessage(this.share);
                            break;
                        case 26:
                            if (this.shareStart == null) {
                                this.shareStart = new ShareStart();
                            }
                            input.readMessage(this.shareStart);
                            break;
                        case 34:
                            if (this.view == null) {
                                this.view = new View();
                            }
                            input.readMessage(this.view);
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            /** A capture: its outcome and, when the stats were kept, how it went. */
            public static final class Capture extends MessageNano {
                public int outcome;
                public boolean withSound;
                public float angleDegrees;
                public long captureTimeMs;
                public long compositionTimeMs;
                public boolean captureWarnings;

                public Capture() {
                    this.outcome = 0;
                    this.withSound = false;
                    this.angleDegrees = 0.0f;
                    this.captureTimeMs = 0L;
                    this.compositionTimeMs = 0L;
                    this.captureWarnings = false;
                    this.cachedSize = -1;
                }

                @Override
                protected int computeSerializedSize() {
                    int size = super.computeSerializedSize();
                    if (this.outcome != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(1, this.outcome);
                    }
                    if (this.withSound) {
                        size += CodedOutputByteBufferNano.computeBoolSize(2, this.withSound);
                    }
                    if (Float.floatToIntBits(this.angleDegrees) != Float.floatToIntBits(0.0f)) {
                        size += CodedOutputByteBufferNano.computeFloatSize(3, this.angleDegrees);
                    }
                    if (this.captureTimeMs != 0L) {
                        size += CodedOutputByteBufferNano.computeInt64Size(4, this.captureTimeMs);
                    }
                    if (this.compositionTimeMs != 0L) {
                        size += CodedOutputByteBufferNano.computeInt64Size(5, this.compositionTimeMs);
                    }
                    if (this.captureWarnings) {
                        size += CodedOutputByteBufferNano.computeBoolSize(6, this.captureWarnings);
                    }
                    return size;
                }

                @Override
                public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                    if (this.outcome != 0) {
                        output.writeInt32(1, this.outcome);
                    }
                    if (this.withSound) {
                        output.writeBool(2, this.withSound);
                    }
                    if (Float.floatToIntBits(this.angleDegrees) != Float.floatToIntBits(0.0f)) {
                        output.writeFloat(3, this.angleDegrees);
                    }
                    if (this.captureTimeMs != 0L) {
                        output.writeInt64(4, this.captureTimeMs);
                    }
                    if (this.compositionTimeMs != 0L) {
                        output.writeInt64(5, this.compositionTimeMs);
                    }
                    if (this.captureWarnings) {
                        output.writeBool(6, this.captureWarnings);
                    }
                    super.writeTo(output);
                }

                @Override
                public Capture mergeFrom(CodedInputByteBufferNano input) throws IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 8:
                                this.outcome = input.readInt32();
                                break;
                            case 16:
                                this.withSound = input.readBool();
                                break;
                            case 29:
                                this.angleDegrees = input.readFloat();
                                break;
                            case 32:
                                this.captureTimeMs = input.readInt64();
                                break;
                            case 40:
                                this.compositionTimeMs = input.readInt64();
                                break;
                            case 48:
                                this.captureWarnings = input.readBool();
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

            /** A share: how many photos, and how it ended (the app sets 1 for a cancelled one). */
            public static final class Share extends MessageNano {
                public int numPhotos;
                public int type;

                public Share() {
                    this.numPhotos = 0;
                    this.type = 0;
                    this.cachedSize = -1;
                }

                @Override
                protected int computeSerializedSize() {
                    int size = super.computeSerializedSize();
                    if (this.numPhotos != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(1, this.numPhotos);
                    }
                    if (this.type != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
                    }
                    return size;
                }

                @Override
                public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                    if (this.numPhotos != 0) {
                        output.writeInt32(1, this.numPhotos);
                    }
                    if (this.type != 0) {
                        output.writeInt32(2, this.type);
                    }
                    super.writeTo(output);
                }

                @Override
                public Share mergeFrom(CodedInputByteBufferNano input) throws IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 8:
                                this.numPhotos = input.readInt32();
                                break;
                            case 16:
                                this.type = input.readInt32();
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

            /** The start of a share: how many photos, and the screen it began on. */
            public static final class ShareStart extends MessageNano {
                public int numPhotos;
                public int originScreen;

                public ShareStart() {
                    this.numPhotos = 0;
                    this.originScreen = 0;
                    this.cachedSize = -1;
                }

                @Override
                protected int computeSerializedSize() {
                    int size = super.computeSerializedSize();
                    if (this.numPhotos != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(1, this.numPhotos);
                    }
                    if (this.originScreen != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(2, this.originScreen);
                    }
                    return size;
                }

                @Override
                public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                    if (this.numPhotos != 0) {
                        output.writeInt32(1, this.numPhotos);
                    }
                    if (this.originScreen != 0) {
                        output.writeInt32(2, this.originScreen);
                    }
                    super.writeTo(output);
                }

                @Override
                public ShareStart mergeFrom(CodedInputByteBufferNano input) throws IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 8:
                                this.numPhotos = input.readInt32();
                                break;
                            case 16:
                                this.originScreen = input.readInt32();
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

            /** A viewing session in the VR viewer. */
            public static final class View extends MessageNano {
                public boolean interaction;
                public boolean withSound;
                public int orientation;
                public int numPanos;

                public View() {
                    this.interaction = false;
                    this.withSound = false;
                    this.orientation = 0;
                    this.numPanos = 0;
                    this.cachedSize = -1;
                }

                @Override
                protected int computeSerializedSize() {
                    int size = super.computeSerializedSize();
                    if (this.interaction) {
                        size += CodedOutputByteBufferNano.computeBoolSize(1, this.interaction);
                    }
                    if (this.withSound) {
                        size += CodedOutputByteBufferNano.computeBoolSize(2, this.withSound);
                    }
                    if (this.orientation != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(3, this.orientation);
                    }
                    if (this.numPanos != 0) {
                        size += CodedOutputByteBufferNano.computeInt32Size(4, this.numPanos);
                    }
                    return size;
                }

                @Override
                public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                    if (this.interaction) {
                        output.writeBool(1, this.interaction);
                    }
                    if (this.withSound) {
                        output.writeBool(2, this.withSound);
                    }
                    if (this.orientation != 0) {
                        output.writeInt32(3, this.orientation);
                    }
                    if (this.numPanos != 0) {
                        output.writeInt32(4, this.numPanos);
                    }
                    super.writeTo(output);
                }

                @Override
                public View mergeFrom(CodedInputByteBufferNano input) throws IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 8:
                                this.interaction = input.readBool();
                                break;
                            case 16:
                                this.withSound = input.readBool();
                                break;
                            case 24:
                                this.orientation = input.readInt32();
                                break;
                            case 32:
                                this.numPanos = input.readInt32();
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
}
