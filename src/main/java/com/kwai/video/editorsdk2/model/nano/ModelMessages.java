/*
 * Holds message classes that encode and decode payloads with the nano protobuf runtime. Six of
 * them pair one nested EditorSdk2 object in field 1 with an int in field 2, and StringArrayMessage
 * carries a repeated string, a string and two ints. Every class follows the same cycle: the
 * constructor calls clear to set defaults, writeTo and computeSerializedSize skip any field still
 * at its default, and readFrom consumes tags until end of input. mergeFrom hands off to readFrom,
 * so MessageNano's static mergeFrom(message, bytes), which each parseFrom here uses, fills a fresh
 * instance from a byte array.
 */
package com.kwai.video.editorsdk2.model.nano;

/**
 * The interface only groups the classes; nested classes of an interface are implicitly public and
 * static, so callers create them as ModelMessages.ProbedFileMessage and so on without an outer
 * instance.
 */
public interface ModelMessages {
  /**
   * Wraps an EditorSdk2.ProbedFile as length-delimited field 1 and an int as varint field 2; the
   * five classes after it repeat this code with a different payload type.
   */
  final class ProbedFileMessage extends com.google.protobuf.nano.MessageNano {

    /**
     * Null means absent: writeTo and the size count leave it out, and readFrom merges into an
     * existing instance instead of replacing it.
     */
    public EditorSdk2.ProbedFile asset;

    /**
     * Zero is the default and is not written, so a message that holds 0 and one that never set the
     * field decode the same way.
     */
    public int value;

    /**
     * The base class's parsing entry points call this override, so all decoding runs through
     * readFrom below.
     */
    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public ProbedFileMessage() {
      // Creating the object through clear keeps the defaults of a new message and of a reset
      // message the same.
      clear();
    }

    public final ProbedFileMessage clear() {
      asset = null;
      value = 0;
      // Setting -1 marks the cached serialized size as stale, so the next size request recomputes
      // it instead of reusing a figure taken before the fields changed.
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields go out in field-number order, and each uses the same null or non-zero test that
      // computeSerializedSize uses.
      if (this.asset != null) {
        output.writeMessage(1, this.asset);
      }
      if (this.value != 0) {
        output.writeInt32(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // The result must match exactly what writeTo emits, because it sets the length prefix when
      // this message is nested inside another; a test that differs between the two methods would
      // corrupt the framing.
      int size = super.computeSerializedSize();
      if (this.asset != null) {
        // computeMessageSize counts the one-byte tag, the varint length and the nested message's
        // own size.
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, this.asset);
      }
      if (this.value != 0) {
        // Negative ints are sign-extended to ten varint bytes. For example, value 5 costs 1 tag
        // byte plus 1 data byte, which is 2, while value -1 costs 1 plus 10, which is 11.
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.value);
      }
      return size;
    }

    public final ProbedFileMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        // readTag returns 0 at the end of the input, which case 0 turns into a normal return.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown fields are skipped instead of failing, so data from a newer schema still
            // decodes. A false result means an end-group tag was hit, and that ends this message.
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2, which is (1 << 3) | 2, a length-delimited nested
          // message.
          case 10: {
            // An existing asset is reused, so if field 1 appears twice, the second copy merges
            // into the first instead of discarding it.
            if (this.asset == null) {
              this.asset = new EditorSdk2.ProbedFile();
            }
            input.readMessage(this.asset);
            break;
          }
          // Tag 16 is field 2 with wire type 0, which is (2 << 3) | 0, a varint. If it appears
          // more than once, the last value wins.
          case 16: {
            this.value = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * Malformed bytes surface as an IOException from the runtime. A successful parse returns the
     * new object already filled.
     */
    public static ProbedFileMessage parseFrom(byte[] data)
            throws java.io.IOException {
      return com.google.protobuf.nano.MessageNano
        .mergeFrom(new ProbedFileMessage(), data);
    }
  }

  /**
   * Same wire layout and rules as ProbedFileMessage, with an EditorSdk2.TrackAsset in field 1.
   */
  final class TrackAssetMessage extends com.google.protobuf.nano.MessageNano {

    public EditorSdk2.TrackAsset asset;

    public int value;

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public TrackAssetMessage() {
      clear();
    }

    public final TrackAssetMessage clear() {
      asset = null;
      value = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.asset != null) {
        output.writeMessage(1, this.asset);
      }
      if (this.value != 0) {
        output.writeInt32(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.asset != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, this.asset);
      }
      if (this.value != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.value);
      }
      return size;
    }

    public final TrackAssetMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (this.asset == null) {
              // The nested TrackAsset is created on first sight only, so earlier decoded content
              // survives a repeated field 1.
              this.asset = new EditorSdk2.TrackAsset();
            }
            input.readMessage(this.asset);
            break;
          }
          case 16: {
            this.value = input.readInt32();
            break;
          }
        }
      }
    }

    public static TrackAssetMessage parseFrom(byte[] data)
            throws java.io.IOException {
      return com.google.protobuf.nano.MessageNano
        .mergeFrom(new TrackAssetMessage(), data);
    }
  }

  /**
   * Same layout again, carrying an EditorSdk2.AudioAsset in field 1 and the int in field 2.
   */
  final class AudioAssetMessage extends com.google.protobuf.nano.MessageNano {

    public EditorSdk2.AudioAsset asset;

    public int value;

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public AudioAssetMessage() {
      clear();
    }

    public final AudioAssetMessage clear() {
      asset = null;
      value = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.asset != null) {
        output.writeMessage(1, this.asset);
      }
      if (this.value != 0) {
        output.writeInt32(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.asset != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, this.asset);
      }
      if (this.value != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.value);
      }
      return size;
    }

    public final AudioAssetMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (this.asset == null) {
              this.asset = new EditorSdk2.AudioAsset();
            }
            input.readMessage(this.asset);
            break;
          }
          case 16: {
            this.value = input.readInt32();
            break;
          }
        }
      }
    }

    public static AudioAssetMessage parseFrom(byte[] data)
            throws java.io.IOException {
      return com.google.protobuf.nano.MessageNano
        .mergeFrom(new AudioAssetMessage(), data);
    }
  }

  /**
   * Same two-field layout, carrying an EditorSdk2.SubAsset.
   */
  final class SubAssetMessage extends com.google.protobuf.nano.MessageNano {

    public EditorSdk2.SubAsset asset;

    public int value;

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public SubAssetMessage() {
      clear();
    }

    public final SubAssetMessage clear() {
      asset = null;
      value = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.asset != null) {
        output.writeMessage(1, this.asset);
      }
      if (this.value != 0) {
        output.writeInt32(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.asset != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, this.asset);
      }
      if (this.value != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.value);
      }
      return size;
    }

    public final SubAssetMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (this.asset == null) {
              this.asset = new EditorSdk2.SubAsset();
            }
            input.readMessage(this.asset);
            break;
          }
          case 16: {
            this.value = input.readInt32();
            break;
          }
        }
      }
    }

    public static SubAssetMessage parseFrom(byte[] data)
            throws java.io.IOException {
      return com.google.protobuf.nano.MessageNano
        .mergeFrom(new SubAssetMessage(), data);
    }
  }

  /**
   * Same two-field layout, carrying an EditorSdk2.AnimatedSubAsset.
   */
  final class AnimatedSubAssetMessage extends com.google.protobuf.nano.MessageNano {

    public EditorSdk2.AnimatedSubAsset asset;

    public int value;

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public AnimatedSubAssetMessage() {
      clear();
    }

    public final AnimatedSubAssetMessage clear() {
      asset = null;
      value = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.asset != null) {
        output.writeMessage(1, this.asset);
      }
      if (this.value != 0) {
        output.writeInt32(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.asset != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, this.asset);
      }
      if (this.value != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.value);
      }
      return size;
    }

    public final AnimatedSubAssetMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (this.asset == null) {
              this.asset = new EditorSdk2.AnimatedSubAsset();
            }
            input.readMessage(this.asset);
            break;
          }
          case 16: {
            this.value = input.readInt32();
            break;
          }
        }
      }
    }

    public static AnimatedSubAssetMessage parseFrom(byte[] data)
            throws java.io.IOException {
      return com.google.protobuf.nano.MessageNano
        .mergeFrom(new AnimatedSubAssetMessage(), data);
    }
  }

  /**
   * Same layout, but field 1 is named project and holds an EditorSdk2.VideoEditorProject.
   */
  final class VideoProjectMessage extends com.google.protobuf.nano.MessageNano {

    public EditorSdk2.VideoEditorProject project;

    public int value;

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public VideoProjectMessage() {
      clear();
    }

    public final VideoProjectMessage clear() {
      project = null;
      value = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.project != null) {
        output.writeMessage(1, this.project);
      }
      if (this.value != 0) {
        output.writeInt32(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.project != null) {
        // The nested project's full size is counted here, so a large project costs its whole
        // encoded length on each fresh size computation.
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(1, this.project);
      }
      if (this.value != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.value);
      }
      return size;
    }

    public final VideoProjectMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (this.project == null) {
              this.project = new EditorSdk2.VideoEditorProject();
            }
            input.readMessage(this.project);
            break;
          }
          case 16: {
            this.value = input.readInt32();
            break;
          }
        }
      }
    }

    public static VideoProjectMessage parseFrom(byte[] data)
            throws java.io.IOException {
      return com.google.protobuf.nano.MessageNano
        .mergeFrom(new VideoProjectMessage(), data);
    }
  }

  /**
   * Four fields: repeated string 1, string 2, and ints 3 and 4. It has no static parseFrom, so
   * callers decode with MessageNano.mergeFrom(new StringArrayMessage(), bytes).
   */
  final class StringArrayMessage extends com.google.protobuf.nano.MessageNano {

    /**
     * After clear this is never null. readFrom replaces the array with a longer copy instead of
     * writing into it.
     */
    public String[] stringValues;

    /**
     * The default is the empty string, not null. writeTo and computeSerializedSize call equals on
     * it, so a null here throws NullPointerException when the message is serialized.
     */
    public String stringValue;

    public int index;

    public int type;

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public StringArrayMessage() {
      clear();
    }

    public final StringArrayMessage clear() {
      // The shared empty-array constant avoids allocating a new array on each clear; readFrom's
      // copy step never writes into it.
      stringValues = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
      stringValue = "";
      index = 0;
      type = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each non-null element becomes its own tag-10 entry, and null elements are dropped. For
      // example, {"a", null, "b"} reads back as {"a", "b"}.
      if (this.stringValues != null && this.stringValues.length > 0) {
        for (int i = 0; i < this.stringValues.length; i++) {
          String element = this.stringValues[i];
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      // An empty string is the default and is not written, so "" and an unset value decode the
      // same way.
      if (!this.stringValue.equals("")) {
        output.writeString(2, this.stringValue);
      }
      if (this.index != 0) {
        output.writeInt32(3, this.index);
      }
      if (this.type != 0) {
        output.writeInt32(4, this.type);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.stringValues != null && this.stringValues.length > 0) {
        // dataSize sums each element's length prefix plus its UTF-8 bytes, without tags. dataCount
        // counts only the non-null elements that writeTo will emit.
        int dataSize = 0;
        int dataCount = 0;
        for (int i = 0; i < this.stringValues.length; i++) {
          String element = this.stringValues[i];
          if (element != null) {
            dataCount++;
            dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeStringSizeNoTag(element);
          }
        }
        // Example: {"ab", null} gives a dataSize of 3 (1 length byte plus 2 bytes) and a dataCount
        // of 1, so the field adds 4 bytes.
        size += dataSize;
        // one tag byte per non-null element
        size += 1 * dataCount;
      }
      if (!this.stringValue.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.stringValue);
      }
      if (this.index != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, this.index);
      }
      if (this.type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, this.type);
      }
      return size;
    }

    public final StringArrayMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // append the run of consecutive tag-10 entries to the existing array
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 10);
            // getRepeatedFieldArrayLength counts the current tag-10 entry and any directly
            // following ones, then rewinds. For example, with 2 strings held and 3 incoming, the
            // new array has length 5 and is filled from index 2.
            int i = this.stringValues == null ? 0 : this.stringValues.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.stringValues, 0, newArray, 0, i);
            }
            // Each string before the last is followed by a readTag that consumes the next tag 10.
            // Tracing the example, indexes 2 and 3 are read here.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            // The last string is read without consuming a tag, so the outer loop's readTag sees
            // whatever field comes next. In the example, this is index 4.
            newArray[i] = input.readString();
            this.stringValues = newArray;
            break;
          }
          // Tag 18 is field 2, length-delimited. A repeated occurrence overwrites the earlier
          // string.
          case 18: {
            this.stringValue = input.readString();
            break;
          }
          // Tags 24 and 32 are fields 3 and 4 as varints. Negative values decode correctly because
          // readInt32 truncates the sign-extended varint.
          case 24: {
            this.index = input.readInt32();
            break;
          }
          case 32: {
            this.type = input.readInt32();
            break;
          }
        }
      }
    }
  }
}
