package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * A request naming one share by its key in field 2.
 */
public final class ShareProto$DeleteShareRequest
  extends ExtendableMessageNano
  implements Cloneable
{
  public String shareKey = null;
  
  public final ExtendableMessageNano clone()
    throws CloneNotSupportedException
  {
    // Nothing beyond the inherited clone is needed, since the only field is an immutable String.
    return deepClone();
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
      // Tag 18 is field 2 with the length-delimited wire type.
      case 18: 
        this.shareKey = input.readString();
      }
    }
  }
  
  private ShareProto$DeleteShareRequest deepClone()
  {
    try
    {
      return (ShareProto$DeleteShareRequest) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
  }
  
  public final void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // A null key writes nothing, so it reads back as null.
    if (this.shareKey != null) {
      output.writeString(2, this.shareKey);
    }
    super.writeTo(output);
  }
  
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.shareKey != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.shareKey);
    }
    return size;
  }
  
  public ShareProto$DeleteShareRequest()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
}
