package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A response carrying repeated shares as field 1.
 */
public final class ShareProto$ListSharesResponse
  extends ExtendableMessageNano
  implements Cloneable
{
  private ShareProto$Share[] share = ShareProto$Share.emptyArray();
  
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
        // Tag 10 is field 1 with the length-delimited wire type; the count covers a run of that
        // tag, including the current one.
        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
        // Existing shares are kept and the new ones are appended after them, so three old shares
        // plus a run of two gives five.
        int index = this.share == null ? 0 : this.share.length;
        ShareProto$Share[] newShares = new ShareProto$Share[arrayLength + index];
        if (index != 0) {
          System.arraycopy(this.share, 0, newShares, 0, index);
        }
        // each element but the last is followed by the tag of the next one
        for (; index < newShares.length - 1; index++)
        {
          newShares[index] = new ShareProto$Share();
          input.readMessage(newShares[index]);
          input.readTag();
        }
        // The last element is read without consuming the tag after it, which the outer loop then
        // reads.
        newShares[index] = new ShareProto$Share();
        input.readMessage(newShares[index]);
        this.share = newShares;
        break;
      }
    }
  }
  
  private ShareProto$ListSharesResponse deepClone()
  {
    ShareProto$ListSharesResponse response;
    try
    {
      response = (ShareProto$ListSharesResponse) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
    // Each share is cloned so the copy and the original share no mutable elements.
    if ((this.share != null) && (this.share.length > 0))
    {
      response.share = new ShareProto$Share[this.share.length];
      for (int i = 0; i < this.share.length; i++) {
        if (this.share[i] != null) {
          response.share[i] = this.share[i].clone();
        }
      }
    }
    return response;
  }
  
  public final void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((this.share != null) && (this.share.length > 0))
    {
      for (int i = 0; i < this.share.length; i++)
      {
        ShareProto$Share entry = this.share[i];
        // Null entries are skipped here and in computeSerializedSize alike, keeping the computed
        // size consistent.
        if (entry != null) {
          output.writeMessage(1, entry);
        }
      }
    }
    super.writeTo(output);
  }
  
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if ((this.share != null) && (this.share.length > 0))
    {
      for (int i = 0; i < this.share.length; i++)
      {
        ShareProto$Share entry = this.share[i];
        if (entry != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, entry);
        }
      }
    }
    return size;
  }
  
  public ShareProto$ListSharesResponse()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
}
