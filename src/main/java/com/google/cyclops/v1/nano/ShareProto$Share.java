package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A share with its key (6), full and shortened URLs (3, 4) and repeated file metadata (5).
 */
public final class ShareProto$Share
  extends ExtendableMessageNano<ShareProto$Share>
  implements Cloneable
{
  private static volatile ShareProto$Share[] _emptyArray;
  public String shareKey = null;
  public String shareUrlFull = null;
  public String shareUrlShortened = null;
  /**
   * Defaults to the shared empty array; a non-empty array is replaced, not changed in place, when
   * more entries are read.
   */
  public ShareProto$Share$FileMetadata[] fileMetadata = ShareProto$Share$FileMetadata.emptyArray();
  
  public final ShareProto$Share clone()
  {
    ShareProto$Share share;
    try
    {
      share = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
    // Metadata entries are cloned one by one, so changing the copy leaves the original untouched;
    // an empty array is still shared.
    if ((this.fileMetadata != null) && (this.fileMetadata.length > 0))
    {
      share.fileMetadata = new ShareProto$Share$FileMetadata[this.fileMetadata.length];
      for (int i = 0; i < this.fileMetadata.length; i++) {
        if (this.fileMetadata[i] != null) {
          share.fileMetadata[i] = this.fileMetadata[i].clone();
        }
      }
    }
    return share;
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
      // Tag 26 is field 3, 34 is field 4, 42 is field 5 and 50 is field 6, all length-delimited.
      case 26: 
        this.shareUrlFull = input.readString();
        break;
      case 34: 
        this.shareUrlShortened = input.readString();
        break;
      case 42: 
        // The count includes the current element plus every tag-42 element that directly follows
        // it.
        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
        int index = this.fileMetadata == null ? 0 : this.fileMetadata.length;
        ShareProto$Share$FileMetadata[] newMetadata = new ShareProto$Share$FileMetadata[arrayLength + index];
        if (index != 0) {
          System.arraycopy(this.fileMetadata, 0, newMetadata, 0, index);
        }
        // each element but the last is followed by the tag of the next one
        for (; index < newMetadata.length - 1; index++)
        {
          newMetadata[index] = new ShareProto$Share$FileMetadata();
          input.readMessage(newMetadata[index]);
          input.readTag();
        }
        // The final element is read without taking the next tag, which the outer loop reads.
        newMetadata[index] = new ShareProto$Share$FileMetadata();
        input.readMessage(newMetadata[index]);
        this.fileMetadata = newMetadata;
        break;
      case 50: 
        this.shareKey = input.readString();
      }
    }
  }
  
  public final void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.shareUrlFull != null) {
      output.writeString(3, this.shareUrlFull);
    }
    if (this.shareUrlShortened != null) {
      output.writeString(4, this.shareUrlShortened);
    }
    if ((this.fileMetadata != null) && (this.fileMetadata.length > 0))
    {
      for (int i = 0; i < this.fileMetadata.length; i++)
      {
        ShareProto$Share$FileMetadata metadata = this.fileMetadata[i];
        if (metadata != null) {
          output.writeMessage(5, metadata);
        }
      }
    }
    // The key is written last, in field-number order, even though it is declared first.
    if (this.shareKey != null) {
      output.writeString(6, this.shareKey);
    }
    super.writeTo(output);
  }
  
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.shareUrlFull != null) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.shareUrlFull);
    }
    if (this.shareUrlShortened != null) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.shareUrlShortened);
    }
    if ((this.fileMetadata != null) && (this.fileMetadata.length > 0))
    {
      for (int i = 0; i < this.fileMetadata.length; i++)
      {
        ShareProto$Share$FileMetadata metadata = this.fileMetadata[i];
        // Null entries add no bytes, just as writeTo writes none for them.
        if (metadata != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(5, metadata);
        }
      }
    }
    if (this.shareKey != null) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.shareKey);
    }
    return size;
  }
  
  public ShareProto$Share()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }
  
  public static ShareProto$Share[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ShareProto$Share[0];
        }
      }
    }
    return _emptyArray;
  }
}
