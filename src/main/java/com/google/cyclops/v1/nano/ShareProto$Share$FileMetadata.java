package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Metadata for one file in a share: strings, unsigned width and height, and an unsigned 64-bit
 * size, numbered 1 and 3 to 11.
 */
public final class ShareProto$Share$FileMetadata
  extends ExtendableMessageNano<ShareProto$Share$FileMetadata>
  implements Cloneable
{
  private static volatile ShareProto$Share$FileMetadata[] _emptyArray;
  public String fileName = null;
  public String downloadUrl = null;
  public String uploadUrl = null;
  public String fifeUrl = null;
  /**
   * Boxed types let null mean the field is absent, so it is not written.
   */
  private Integer width = null;
  private Integer height = null;
  public String ownerName = null;
  public String ownerAvatarUrl = null;
  public Long fileSize = null;
  public String shareKey = null;
  
  public final ShareProto$Share$FileMetadata clone()
  {
    try
    {
      // The inherited clone suffices, since every field is a String or an immutable boxed number.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
  }
  
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        if (!super.storeUnknownField(input, tag)) {
          return this;
        }
        break;
      case 0: 
        return this;
      case 10: 
        this.fileName = input.readString();
        break;
      case 26: 
        this.downloadUrl = input.readString();
        break;
      case 34: 
        this.uploadUrl = input.readString();
        break;
      case 42: 
        this.fifeUrl = input.readString();
        break;
      // Tag 48 is field 6 with the varint wire type, so it is read as a raw varint and not
      // length-delimited.
      case 48: 
        // Values above the signed int range come back negative, and writeUInt32 writes the same
        // bit pattern, so they round-trip.
        this.width = Integer.valueOf(input.readRawVarint32());
        break;
      case 56: 
        this.height = Integer.valueOf(input.readRawVarint32());
        break;
      case 66: 
        this.ownerName = input.readString();
        break;
      case 74: 
        this.ownerAvatarUrl = input.readString();
        break;
      case 80: 
        // Read as an unsigned 64-bit varint, so sizes beyond Long.MAX_VALUE appear negative.
        this.fileSize = Long.valueOf(input.readRawVarint64());
        break;
      // Tag 90 is field 11, length-delimited.
      case 90: 
        this.shareKey = input.readString();
      }
    }
  }
  
  public final void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Fields are written in ascending field-number order; 2 is not used in this message.
    if (this.fileName != null) {
      output.writeString(1, this.fileName);
    }
    if (this.downloadUrl != null) {
      output.writeString(3, this.downloadUrl);
    }
    if (this.uploadUrl != null) {
      output.writeString(4, this.uploadUrl);
    }
    if (this.fifeUrl != null) {
      output.writeString(5, this.fifeUrl);
    }
    if (this.width != null) {
      output.writeUInt32(6, this.width.intValue());
    }
    if (this.height != null) {
      output.writeUInt32(7, this.height.intValue());
    }
    if (this.ownerName != null) {
      output.writeString(8, this.ownerName);
    }
    if (this.ownerAvatarUrl != null) {
      output.writeString(9, this.ownerAvatarUrl);
    }
    if (this.fileSize != null) {
      output.writeUInt64(10, this.fileSize.longValue());
    }
    if (this.shareKey != null) {
      output.writeString(11, this.shareKey);
    }
    super.writeTo(output);
  }
  
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.fileName != null) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.fileName);
    }
    if (this.downloadUrl != null) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.downloadUrl);
    }
    if (this.uploadUrl != null) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.uploadUrl);
    }
    if (this.fifeUrl != null) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.fifeUrl);
    }
    if (this.width != null) {
      // This must use the same field numbers and null checks as writeTo, or the computed size will
      // not match the bytes written.
      size += CodedOutputByteBufferNano.computeUInt32Size(6, this.width.intValue());
    }
    if (this.height != null) {
      size += CodedOutputByteBufferNano.computeUInt32Size(7, this.height.intValue());
    }
    if (this.ownerName != null) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.ownerName);
    }
    if (this.ownerAvatarUrl != null) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.ownerAvatarUrl);
    }
    if (this.fileSize != null) {
      size += CodedOutputByteBufferNano.computeUInt64Size(10, this.fileSize.longValue());
    }
    if (this.shareKey != null) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.shareKey);
    }
    return size;
  }
  
  public ShareProto$Share$FileMetadata()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
  
  /**
   * Lazily built shared empty array, used as the default value of Share.fileMetadata.
   */
  public static ShareProto$Share$FileMetadata[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ShareProto$Share$FileMetadata[0];
        }
      }
    }
    return _emptyArray;
  }
}
