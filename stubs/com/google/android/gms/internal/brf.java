// Stand-in for the nano coded output buffer (protobuf-javanano's CodedOutputByteBufferNano): the
// static methods give the encoded size of a field, the instance methods write fields into a byte
// array. Everything except nested messages is handed to CodedOutputByteBufferNano; messages are bro
// here, so their tag, length and body are written by this class.
package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class brf {
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final CodedOutputByteBufferNano output;

    /** Writes into the whole of the given array. */
    public brf(byte[] buffer) {
        this.output = CodedOutputByteBufferNano.newInstance(buffer);
    }

    /** Size of an int64 field. */
    public static int zzf(int field, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(field, value);
    }

    /** Size of a string field. */
    public static int zzo(int field, String value) {
        return CodedOutputByteBufferNano.computeStringSize(field, value);
    }

    /** Size of a nested message field: tag, length varint and the message body. */
    public static int zzb(int field, bro message) {
        int size = message.getSerializedSize();
        return CodedOutputByteBufferNano.computeTagSize(field)
                + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }

    /** Size of a bytes field. */
    public static int zzc(int field, byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSize(field, value);
    }

    /** Size of an int32 field. */
    public static int zzF(int field, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(field, value);
    }

    /** Size of an int32 value without its tag. */
    public static int zzdW(int value) {
        return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
    }

    /** Size of a 32-bit varint, such as a tag. */
    public static int zzea(int value) {
        return CodedOutputByteBufferNano.computeRawVarint32Size(value);
    }

    /** Size of a 64-bit varint. */
    public static int zzbc(long value) {
        return CodedOutputByteBufferNano.computeRawVarint64Size(value);
    }

    /** ZigZag encoding of a signed 64-bit value, as sint64 fields use it. */
    public static long zzbe(long value) {
        return CodedOutputByteBufferNano.encodeZigZag64(value);
    }

    /** Writes an int64 field. */
    public final void zzc(int field, long value) throws IOException {
        output.writeInt64(field, value);
    }

    /** Writes a string field. */
    public final void zzn(int field, String value) throws IOException {
        output.writeString(field, value);
    }

    /** Writes a nested message field: tag, length varint and the message body. */
    public final void zza(int field, bro message) throws IOException {
        output.writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        output.writeRawVarint32(message.getSerializedSize());
        message.writeTo(this);
    }

    /** Writes a bytes field. */
    public final void zzb(int field, byte[] value) throws IOException {
        output.writeBytes(field, value);
    }

    /** Writes an int32 field. */
    public final void zzE(int field, int value) throws IOException {
        output.writeInt32(field, value);
    }

    /** Writes a field tag. */
    public final void zzG(int field, int wireType) throws IOException {
        output.writeTag(field, wireType);
    }

    /** Writes a 64-bit varint. */
    public final void zzbb(long value) throws IOException {
        output.writeRawVarint64(value);
    }
}
