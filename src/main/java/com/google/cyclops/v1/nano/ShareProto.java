/*
 * Holds the protocol buffer (nano runtime) messages for creating, fetching, deleting and listing
 * shares, each made of string keys, names, links and nested file metadata. Every message parses
 * with mergeFrom by switching on each wire tag until tag 0, writes its set fields with writeTo,
 * and sizes them with computeSerializedSize. The base ExtendableMessageNano keeps unparsed fields
 * and writes them after the known ones. Repeated nested fields are plain arrays that grow when
 * parsed. clone copies nested messages, so a copy shares no mutable message with its source.
 * writeTo and computeSerializedSize must stay in step, because the runtime uses the computed size
 * to frame each nested message.
 */
package com.google.cyclops.v1.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Only a container for the message classes; it holds no state.
 */
public final class ShareProto {
  /**
   * Request carrying a list of items (file name plus share key) at field 6 and a folder name at
   * field 8.
   */
  public static final class CreateShareRequest
    extends ExtendableMessageNano
    implements Cloneable
  {
    /**
     * Starts as the shared zero-length array rather than null, but every reader below still checks
     * for null because callers may assign null directly.
     */
    public CreateShareRequest.Item[] item = CreateShareRequest.Item.emptyArray();
    /**
     * Null means absent: nothing is written for it and it adds nothing to the size.
     */
    public String sharedPhotosFolderName = null;

    /**
     * Goes through deepClone so the copy gets its own Item objects instead of sharing them with
     * this request.
     */
    public final ExtendableMessageNano clone()
      throws CloneNotSupportedException
    {
      return deepClone();
    }

    public final MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      // Each pass reads one tag and handles one field, looping until a case returns.
      for (;;)
      {
        int tag = input.readTag();
        switch (tag)
        {
        // Unrecognised tags go to the base class, which keeps them so they are written back out;
        // if it reports it can't handle the tag, parsing of this message stops there.
        default: 
          if (!super.storeUnknownField(input, tag)) {
            return this;
          }
          break;
        // readTag gives 0 at the end of the input or of the enclosing message's length limit.
        case 0: 
          return this;
        // 50 is field 6 shifted left by 3, ORed with wire type 2 (length-delimited): (6 << 3) | 2.
        case 50: 
          // Looks ahead and counts how many tag-50 entries follow in an unbroken run, so the array
          // can be sized once for the whole run.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
          // New items are appended after any already present, so merging twice concatenates the
          // lists instead of replacing them.
          int index = this.item == null ? 0 : this.item.length;
          // Example: with 2 existing items and a run of 3 in the input, arrayLength is 3, index
          // starts at 2 and the new array has 5 slots; the loop fills slots 2 and 3, and the lines
          // after it fill slot 4.
          CreateShareRequest.Item[] newItems = new CreateShareRequest.Item[arrayLength + index];
          if (index != 0) {
            System.arraycopy(this.item, 0, newItems, 0, index);
          }
          // each element but the last is followed by the tag of the next one
          for (; index < newItems.length - 1; index++)
          {
            newItems[index] = new CreateShareRequest.Item();
            input.readMessage(newItems[index]);
            input.readTag();
          }
          // The last item of the run is read without a following readTag, because the next pass of
          // the outer loop reads whatever tag comes next.
          newItems[index] = new CreateShareRequest.Item();
          input.readMessage(newItems[index]);
          // The field is replaced only after every item has parsed; if readMessage throws,
          // this.item still holds the old array.
          this.item = newItems;
          break;
        // 66 is (8 << 3) | 2; no break is needed because this is the last case and control leaves
        // the switch anyway.
        case 66: 
          this.sharedPhotosFolderName = input.readString();
        }
      }
    }

    /**
     * Copies the request, then replaces the copied reference to the item array with a new array of
     * cloned items.
     */
    private CreateShareRequest deepClone()
    {
      CreateShareRequest request;
      try
      {
        // After this the copy's item field still points at this request's array, which is why it
        // is replaced below.
        request = (CreateShareRequest) super.clone();
      }
      catch (CloneNotSupportedException e)
      {
        // Can't be reached while the class implements Cloneable, so it is turned into an unchecked
        // error rather than declared.
        throw new AssertionError(e);
      }
      // A null or empty array stays shared with the copy: it has no elements that could be changed
      // through either message.
      if ((this.item != null) && (this.item.length > 0))
      {
        request.item = new CreateShareRequest.Item[this.item.length];
        for (int i = 0; i < this.item.length; i++) {
          // Null slots stay null in the copy, and writeTo skips them.
          if (this.item[i] != null) {
            request.item[i] = this.item[i].clone();
          }
        }
      }
      return request;
    }

    /**
     * Writes set fields in ascending field-number order, skipping nulls, both null arrays and null
     * entries.
     */
    public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException
    {
      if ((this.item != null) && (this.item.length > 0))
      {
        for (int i = 0; i < this.item.length; i++)
        {
          CreateShareRequest.Item entry = this.item[i];
          if (entry != null) {
            output.writeMessage(6, entry);
          }
        }
      }
      if (this.sharedPhotosFolderName != null) {
        output.writeString(8, this.sharedPhotosFolderName);
      }
      // Unknown fields kept by the base class follow the known ones.
      super.writeTo(output);
    }

    /**
     * Must count exactly what writeTo writes; if one counts a field the other doesn't, any message
     * framing this one gets a wrong length prefix.
     */
    protected final int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if ((this.item != null) && (this.item.length > 0))
      {
        for (int i = 0; i < this.item.length; i++)
        {
          CreateShareRequest.Item entry = this.item[i];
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

    /**
     * A cachedSize of -1 marks the size as not yet computed.
     */
    public CreateShareRequest()
    {
      this.unknownFieldData = null;
      this.cachedSize = -1;
    }

    /**
     * One file in a create request: fileName at field 1 and shareKey at field 2, both strings.
     */
    public static final class Item
      extends ExtendableMessageNano<CreateShareRequest.Item>
      implements Cloneable
    {
      /**
       * Volatile so that the double-checked lazy setup in emptyArray publishes the array to other
       * threads.
       */
      private static volatile CreateShareRequest.Item[] _emptyArray;
      public String fileName = null;
      public String shareKey = null;

      /**
       * A shallow copy is enough here because both fields are Strings, which can't be changed in
       * place.
       */
      public final CreateShareRequest.Item clone()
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
          // 10 is (1 << 3) | 2, the fileName string.
          case 10: 
            this.fileName = input.readString();
            break;
          // 18 is (2 << 3) | 2, the shareKey string.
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

      public Item()
      {
        this.unknownFieldData = null;
        this.cachedSize = -1;
      }

      /**
       * Builds the zero-length array once under the runtime's shared lock; a zero-length array has
       * no contents to change, so one instance serves every request.
       */
      public static CreateShareRequest.Item[] emptyArray()
      {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK)
          {
            if (_emptyArray == null) {
              _emptyArray = new CreateShareRequest.Item[0];
            }
          }
        }
        return _emptyArray;
      }
    }
  }

  /**
   * Request naming one share by shareKey at field 2.
   */
  public static final class DeleteShareRequest
    extends ExtendableMessageNano
    implements Cloneable
  {
    public String shareKey = null;

    /**
     * The shallow base copy is all that is needed, since the only field is a String.
     */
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
        // 18 is (2 << 3) | 2.
        case 18: 
          this.shareKey = input.readString();
        }
      }
    }

    private DeleteShareRequest deepClone()
    {
      try
      {
        return (DeleteShareRequest) super.clone();
      }
      catch (CloneNotSupportedException e)
      {
        throw new AssertionError(e);
      }
    }

    public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException
    {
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

    public DeleteShareRequest()
    {
      this.unknownFieldData = null;
      this.cachedSize = -1;
    }
  }

  /**
   * Same wire layout as DeleteShareRequest (shareKey at field 2), so bytes written by one parse as
   * the other.
   */
  public static final class GetShareRequest
    extends ExtendableMessageNano
    implements Cloneable
  {
    public String shareKey = null;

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
        case 18: 
          this.shareKey = input.readString();
        }
      }
    }

    /**
     * Shallow copy only; shareKey is an immutable String.
     */
    private GetShareRequest deepClone()
    {
      try
      {
        return (GetShareRequest) super.clone();
      }
      catch (CloneNotSupportedException e)
      {
        throw new AssertionError(e);
      }
    }

    public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException
    {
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

    public GetShareRequest()
    {
      this.unknownFieldData = null;
      this.cachedSize = -1;
    }
  }

  /**
   * Declares no fields: mergeFrom keeps only unknown fields, and the inherited writeTo and
   * computeSerializedSize encode only those.
   */
  public static final class ListSharesRequest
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

    /**
     * With no fields of its own, the base copy is complete.
     */
    private ListSharesRequest deepClone()
    {
      try
      {
        return (ListSharesRequest) super.clone();
      }
      catch (CloneNotSupportedException e)
      {
        throw new AssertionError(e);
      }
    }

    public ListSharesRequest()
    {
      this.unknownFieldData = null;
      this.cachedSize = -1;
    }
  }

  /**
   * Response holding the repeated Share list at field 1.
   */
  public static final class ListSharesResponse
    extends ExtendableMessageNano
    implements Cloneable
  {
    /**
     * Defaults to the shared zero-length array, so an empty response writes no share entries.
     */
    public Share[] share = Share.emptyArray();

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
        // 10 is (1 << 3) | 2; parsed the same way as the items of CreateShareRequest, appending to
        // any shares already present.
        case 10: 
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int index = this.share == null ? 0 : this.share.length;
          Share[] newShares = new Share[arrayLength + index];
          if (index != 0) {
            System.arraycopy(this.share, 0, newShares, 0, index);
          }
          // each element but the last is followed by the tag of the next one
          for (; index < newShares.length - 1; index++)
          {
            newShares[index] = new Share();
            input.readMessage(newShares[index]);
            input.readTag();
          }
          newShares[index] = new Share();
          input.readMessage(newShares[index]);
          this.share = newShares;
          break;
        }
      }
    }

    /**
     * Each share is cloned with Share.clone, which in turn copies its file metadata, so the copy
     * shares no message at any depth.
     */
    private ListSharesResponse deepClone()
    {
      ListSharesResponse response;
      try
      {
        response = (ListSharesResponse) super.clone();
      }
      catch (CloneNotSupportedException e)
      {
        throw new AssertionError(e);
      }
      if ((this.share != null) && (this.share.length > 0))
      {
        response.share = new Share[this.share.length];
        for (int i = 0; i < this.share.length; i++) {
          if (this.share[i] != null) {
            response.share[i] = this.share[i].clone();
          }
        }
      }
      return response;
    }

    /**
     * Each non-null share is written as a length-delimited message under field 1.
     */
    public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException
    {
      if ((this.share != null) && (this.share.length > 0))
      {
        for (int i = 0; i < this.share.length; i++)
        {
          Share entry = this.share[i];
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
          Share entry = this.share[i];
          if (entry != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, entry);
          }
        }
      }
      return size;
    }

    public ListSharesResponse()
    {
      this.unknownFieldData = null;
      this.cachedSize = -1;
    }
  }

  /**
   * One share: its key, a full link and a shortened link, and per-file metadata.
   */
  public static final class Share
    extends ExtendableMessageNano<Share>
    implements Cloneable
  {
    private static volatile Share[] _emptyArray;
    public String shareKey = null;
    public String shareUrlFull = null;
    public String shareUrlShortened = null;
    /**
     * Parsed entries are appended to this array; writeTo emits each non-null entry under field 5.
     */
    public Share.FileMetadata[] fileMetadata = Share.FileMetadata.emptyArray();

    /**
     * Copies the share and gives the copy its own array of cloned metadata; the String fields may
     * be shared as they can't be changed.
     */
    public final Share clone()
    {
      Share share;
      try
      {
        share = super.clone();
      }
      catch (CloneNotSupportedException e)
      {
        throw new AssertionError(e);
      }
      if ((this.fileMetadata != null) && (this.fileMetadata.length > 0))
      {
        share.fileMetadata = new Share.FileMetadata[this.fileMetadata.length];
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
        // 26 is (3 << 3) | 2 and 34 is (4 << 3) | 2, the two link strings.
        case 26: 
          this.shareUrlFull = input.readString();
          break;
        case 34: 
          this.shareUrlShortened = input.readString();
          break;
        // 42 is (5 << 3) | 2, the repeated metadata; it grows the array as the other repeated
        // fields do.
        case 42: 
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
          int index = this.fileMetadata == null ? 0 : this.fileMetadata.length;
          Share.FileMetadata[] newMetadata = new Share.FileMetadata[arrayLength + index];
          if (index != 0) {
            System.arraycopy(this.fileMetadata, 0, newMetadata, 0, index);
          }
          // each element but the last is followed by the tag of the next one
          for (; index < newMetadata.length - 1; index++)
          {
            newMetadata[index] = new Share.FileMetadata();
            input.readMessage(newMetadata[index]);
            input.readTag();
          }
          newMetadata[index] = new Share.FileMetadata();
          input.readMessage(newMetadata[index]);
          this.fileMetadata = newMetadata;
          break;
        // 50 is (6 << 3) | 2; shareKey has field 6 even though it is declared first, and writeTo
        // writes it last to keep ascending order.
        case 50: 
          this.shareKey = input.readString();
        }
      }
    }

    /**
     * Writes fields 3, 4, 5 (once per non-null entry) and 6, then the unknown fields.
     */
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
          Share.FileMetadata metadata = this.fileMetadata[i];
          if (metadata != null) {
            output.writeMessage(5, metadata);
          }
        }
      }
      if (this.shareKey != null) {
        output.writeString(6, this.shareKey);
      }
      super.writeTo(output);
    }

    /**
     * Mirrors writeTo field by field, with the same null checks.
     */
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
          Share.FileMetadata metadata = this.fileMetadata[i];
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

    public Share()
    {
      this.unknownFieldData = null;
      this.cachedSize = -1;
    }

    /**
     * Same one-time lazy setup as the other emptyArray methods.
     */
    public static Share[] emptyArray()
    {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK)
        {
          if (_emptyArray == null) {
            _emptyArray = new Share[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Details of one shared file: names, several link strings, an owner, pixel sizes and a byte
     * count.
     */
    public static final class FileMetadata
      extends ExtendableMessageNano<Share.FileMetadata>
      implements Cloneable
    {
      private static volatile Share.FileMetadata[] _emptyArray;
      public String fileName = null;
      public String downloadUrl = null;
      public String uploadUrl = null;
      public String fifeUrl = null;
      /**
       * Set only by mergeFrom in the code here; null means absent, and the same holds for height.
       */
      private Integer width = null;
      private Integer height = null;
      public String ownerName = null;
      public String ownerAvatarUrl = null;
      /**
       * Boxed so that null can mean absent, distinct from a size of 0.
       */
      public Long fileSize = null;
      public String shareKey = null;

      /**
       * Every field is a String, Integer or Long, none of which can be changed in place, so the
       * shallow copy is complete.
       */
      public final Share.FileMetadata clone()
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
          // 48 is (6 << 3) | 0: wire type 0 is a varint, not a length-delimited value.
          case 48: 
            this.width = Integer.valueOf(input.readRawVarint32());
            break;
          // 56 is (7 << 3) | 0.
          case 56: 
            this.height = Integer.valueOf(input.readRawVarint32());
            break;
          case 66: 
            this.ownerName = input.readString();
            break;
          case 74: 
            this.ownerAvatarUrl = input.readString();
            break;
          // 80 is (10 << 3) | 0, read as a 64-bit varint into a Long.
          case 80: 
            this.fileSize = Long.valueOf(input.readRawVarint64());
            break;
          // 90 is (11 << 3) | 2; field 2 has no case, so a field-2 entry goes to the unknown-field
          // path.
          case 90: 
            this.shareKey = input.readString();
          }
        }
      }

      /**
       * Writes fields 1 and 3 to 11 in ascending order; the numeric fields use varint encoding to
       * match the wire type 0 tags read above.
       */
      public final void writeTo(CodedOutputByteBufferNano output)
        throws IOException
      {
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

      /**
       * Must match writeTo exactly; the unsigned varint sizes depend on the numeric values
       * themselves.
       */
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

      /**
       * As in the other messages, unknown data starts empty and the size as not computed.
       */
      public FileMetadata()
      {
        this.unknownFieldData = null;
        this.cachedSize = -1;
      }

      /**
       * One shared zero-length metadata array, used as the default for Share.fileMetadata.
       */
      public static Share.FileMetadata[] emptyArray()
      {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK)
          {
            if (_emptyArray == null) {
              _emptyArray = new Share.FileMetadata[0];
            }
          }
        }
        return _emptyArray;
      }
    }
  }
}
