package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * A message holding one file name and one share key, written as fields 1 and 2.
 */
public final class ShareProto$CreateShareRequest$Item
  extends ExtendableMessageNano<ShareProto$CreateShareRequest$Item>
  implements Cloneable
{
  /**
   * Shared zero-length array, built at most once and used as the default for repeated fields of
   * this type.
   */
  private static volatile ShareProto$CreateShareRequest$Item[] _emptyArray;
  public String fileName = null;
  public String shareKey = null;
  
  public final ShareProto$CreateShareRequest$Item clone()
  {
    try
    {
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
      // A tag is the field number shifted left by three, ORed with the wire type, so 10 is field 1
      // as a length-delimited string.
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        // Unknown tags are kept so they are written back out; a false return means an end-group
        // tag, which ends this message.
        if (!super.storeUnknownField(input, tag)) {
          return this;
        }
        break;
      // Tag 0 means the input has no more bytes.
      case 0: 
        return this;
      case 10: 
        this.fileName = input.readString();
        break;
      case 18: 
        this.shareKey = input.readString();
      }
    }
  }
  
  public final void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.fileName != null) {
      output.writeString(1, this.fileName);
    }
    if (this.shareKey != null) {
      output.writeString(2, this.shareKey);
    }
    super.writeTo(output);
  }
  
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.fileName != null) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.fileName);
    }
    if (this.shareKey != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.shareKey);
    }
    return size;
  }
  
  public ShareProto$CreateShareRequest$Item()
  {
    this.unknownFieldData = null;
    // -1 marks the size as not yet computed.
    this.cachedSize = -1;
  }
  
  public static ShareProto$CreateShareRequest$Item[] emptyArray()
  {
    // Double-checked lazy init; the volatile field makes the array visible to other threads once
    // assigned.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ShareProto$CreateShareRequest$Item[0];
        }
      }
    }
    return _emptyArray;
  }
}
