package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A request carrying repeated items as field 6 and a folder name as field 8.
 */
public final class ShareProto$CreateShareRequest
  extends ExtendableMessageNano
  implements Cloneable
{
  /**
   * Starts as the shared empty array, so writers skip it until items are added.
   */
  public ShareProto$CreateShareRequest$Item[] item = ShareProto$CreateShareRequest$Item.emptyArray();
  public String sharedPhotosFolderName = null;
  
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
      case 50: 
        // Counts how many consecutive copies of tag 50 (field 6, length-delimited) follow, so the
        // array grows once per run and not once per element.
        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
        // New elements are appended to any read earlier, so repeated runs of the field accumulate.
        int index = this.item == null ? 0 : this.item.length;
        ShareProto$CreateShareRequest$Item[] newItems = new ShareProto$CreateShareRequest$Item[arrayLength + index];
        if (index != 0) {
          System.arraycopy(this.item, 0, newItems, 0, index);
        }
        // each element but the last is followed by the tag of the next one
        for (; index < newItems.length - 1; index++)
        {
          newItems[index] = new ShareProto$CreateShareRequest$Item();
          input.readMessage(newItems[index]);
          input.readTag();
        }
        // The last element is read outside the loop so that the tag after it is left for the outer
        // switch.
        newItems[index] = new ShareProto$CreateShareRequest$Item();
        input.readMessage(newItems[index]);
        this.item = newItems;
        break;
      case 66: 
        this.sharedPhotosFolderName = input.readString();
      }
    }
  }
  
  private ShareProto$CreateShareRequest deepClone()
  {
    ShareProto$CreateShareRequest request;
    try
    {
      request = (ShareProto$CreateShareRequest) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
    // Empty or null arrays are left shared with the original; only non-empty ones get a fresh
    // array of cloned items.
    if ((this.item != null) && (this.item.length > 0))
    {
      request.item = new ShareProto$CreateShareRequest$Item[this.item.length];
      for (int i = 0; i < this.item.length; i++) {
        // Null slots stay null in the copy, and writers skip them as well.
        if (this.item[i] != null) {
          request.item[i] = this.item[i].clone();
        }
      }
    }
    return request;
  }
  
  public final void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((this.item != null) && (this.item.length > 0))
    {
      for (int i = 0; i < this.item.length; i++)
      {
        ShareProto$CreateShareRequest$Item entry = this.item[i];
        // Null entries are skipped, and computeSerializedSize skips the same ones so the two stay
        // in step.
        if (entry != null) {
          output.writeMessage(6, entry);
        }
      }
    }
    if (this.sharedPhotosFolderName != null) {
      output.writeString(8, this.sharedPhotosFolderName);
    }
    super.writeTo(output);
  }
  
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if ((this.item != null) && (this.item.length > 0))
    {
      for (int i = 0; i < this.item.length; i++)
      {
        ShareProto$CreateShareRequest$Item entry = this.item[i];
        if (entry != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(6, entry);
        }
      }
    }
    if (this.sharedPhotosFolderName != null) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.sharedPhotosFolderName);
    }
    return size;
  }
  
  public ShareProto$CreateShareRequest()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
}
