package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * A request with no fields of its own; any data it holds is unknown fields or extensions.
 */
public final class ShareProto$ListSharesRequest
  extends ExtendableMessageNano
  implements Cloneable
{
  public final ExtendableMessageNano clone()
    throws CloneNotSupportedException
  {
    return deepClone();
  }
  
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      // Every nonzero tag goes to unknown-field storage, and reading stops at tag 0 or an
      // end-group tag.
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
      }
    }
  }
  
  private ShareProto$ListSharesRequest deepClone()
  {
    try
    {
      // Only the inherited clone is needed, since there are no fields to copy.
      return (ShareProto$ListSharesRequest) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
  }
  
  public ShareProto$ListSharesRequest()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
}
