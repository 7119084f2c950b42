/*
 * Defines the protobuf messages for stats reporting: Batch carries a name, a value and repeated
 * Event entries, Group and TaggedResult wrap a Header2, a label and repeated Batches, and Tagged
 * pairs a Meta with a tag string. Every message follows one contract. The constructor resets all
 * fields to defaults, writeTo emits fields in tag order, computeSerializedSize returns the
 * matching byte count, and the read loop consumes tags until end of input or an end-group tag.
 * Zero-length arrays are shared per class and created lazily under the library's init lock.
 */
package com.iflytek.statssdk.entity.pb.nano;

public interface StatsProtos {

     final class Batch extends com.google.protobuf.nano.MessageNano {
        /**
         * Volatile so the double-checked creation in emptyArray publishes the zero-length array
         * safely to other threads; it is shared by every caller and, having no slots, cannot be
         * changed.
         */
        private static volatile Batch[] cache;
        public static Batch[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Batch[0];
                }
            }
            return cache;
        }

        /**
         * Unlike the other messages, Batch serializes name and value even when they are empty, so
         * an empty string still costs a tag byte and a zero length byte on the wire.
         */
        public String name;                              // tag 1 string
        public String value;                             // tag 2 string
        public ReportPayload.Event[] items; // tag 3 repeated Event

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return readFrom(input);
        }

        /**
         * The constructor resets the fields, so name and value start as empty strings and items as
         * the shared empty array, never null, unless a caller later assigns null.
         */
        public Batch() { reset(); }

        public final Batch reset() {
            name = "";
            value = "";
            items = ReportPayload.Event.emptyArray();
            // A value of -1 marks the cached size as unknown, so the next size query recomputes it
            // after the fields were reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // writeString is called with no empty check, which must stay in step with
            // computeSerializedSize adding both string sizes unconditionally.
            output.writeString(1, name);
            output.writeString(2, value);
            // Null entries are skipped here and in computeSerializedSize alike, so the written
            // length and the computed size agree even for sparse arrays.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    ReportPayload.Event e = items[i];
                    if (e != null) output.writeMessage(3, e);
                }
            }
            // Writes any unknown fields kept by the base class after the known ones.
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            // Starts from the base class size, which covers any unknown fields, then adds each
            // known field exactly as writeTo emits it.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, value);
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    ReportPayload.Event e = items[i];
                    if (e != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, e);
                }
            }
            return size;
        }

        public final Batch readFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                // Tags combine field number and wire type as (field << 3) | type. For example, 10
                // is field 1 length-delimited, 18 is field 2 and 26 is field 3, and 0 means the
                // input is exhausted.
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    // A repeated string tag overwrites the earlier value rather than merging.
                    case 10: name = input.readString(); break;
                    case 18: value = input.readString(); break;
                    case 26: {
                        // append the consecutive repeated entries to the existing array
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // Existing entries are kept, so reading into an already filled Batch
                        // appends. For example, 2 existing items plus 3 incoming gives an array of
                        // 5 with new entries at indices 2 to 4.
                        int i = (items == null) ? 0 : items.length;
                        ReportPayload.Event[] newArray = new ReportPayload.Event[i + arrayLength];
                        if (i != 0) System.arraycopy(items, 0, newArray, 0, i);
                        // Every entry except the last is followed by another tag 26, which readTag
                        // consumes here so the next readMessage starts on the payload.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ReportPayload.Event();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last entry is read without consuming a following tag, leaving that
                        // tag for the outer loop's readTag.
                        newArray[i] = new ReportPayload.Event();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    default:
                        // parseUnknownField skips fields it does not recognise and returns false
                        // on an end-group tag, which ends this message.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static Batch parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Wraps the bytes and calls mergeFrom, which delegates to readFrom; malformed input
            // surfaces as InvalidProtocolBufferNanoException.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Batch(), data);
        }
        public static Batch parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Reads from a stream the caller already positioned, starting from a fresh, reset
            // Batch.
            return new Batch().readFrom(input);
        }
    }

    //header2 + 一批 batches
     final class Group extends com.google.protobuf.nano.MessageNano {
        private static volatile Group[] cache;
        public static Group[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Group[0];
                }
            }
            return cache;
        }

        /**
         * Null means absent; writeTo and computeSerializedSize both skip the field then.
         */
        public ReportPayload.Header2 header; // tag 1
        public String label;                              // tag 2
        public Batch[] batches;                 // tag 3

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return readFrom(input);
        }

        public Group() { reset(); }

        public final Group reset() {
            // The header stays null until tag 10 is read, so callers must check for null before
            // using it.
            header = null;
            label = "";
            batches = Batch.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (header != null) output.writeMessage(1, header);
            // Empty labels are omitted from the output, so an empty label and a missing one read
            // back the same.
            if (!label.equals("")) output.writeString(2, label);
            if (batches != null && batches.length > 0) {
                for (int i = 0; i < batches.length; i++) {
                    Batch b = batches[i];
                    if (b != null) output.writeMessage(3, b);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (header != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, header);
            if (!label.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, label);
            if (batches != null && batches.length > 0) {
                for (int i = 0; i < batches.length; i++) {
                    Batch b = batches[i];
                    if (b != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, b);
                }
            }
            return size;
        }

        public final Group readFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 10:
                        // A repeated tag 10 merges into the existing header instead of replacing
                        // it.
                        if (header == null) header = new ReportPayload.Header2();
                        input.readMessage(header);
                        break;
                    case 18: label = input.readString(); break;
                    case 26: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // Same append scheme as Batch.items: the new batches go after any already
                        // present.
                        int i = (batches == null) ? 0 : batches.length;
                        Batch[] newArray = new Batch[i + arrayLength];
                        if (i != 0) System.arraycopy(batches, 0, newArray, 0, i);
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Batch();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Batch();
                        input.readMessage(newArray[i]);
                        batches = newArray;
                        break;
                    }
                    default:
                        // Unknown tags are skipped. An end-group tag stops parsing and returns
                        // what was read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static Group parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Group(), data);
        }
        public static Group parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Group().readFrom(input);
        }
    }

     final class Tagged extends com.google.protobuf.nano.MessageNano {
        private static volatile Tagged[] cache;
        public static Tagged[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Tagged[0];
                }
            }
            return cache;
        }

        /**
         * Null until set or read; a second tag 10 on the wire merges into the same instance.
         */
        public ReportPayload.Meta meta; // tag 1
        public String tag;                           // tag 2

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return readFrom(input);
        }

        public Tagged() { reset(); }

        public final Tagged reset() {
            // Unlike Group, Tagged has no repeated field, so only the two scalar fields and the
            // cached size need resetting.
            meta = null;
            tag = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (meta != null) output.writeMessage(1, meta);
            // tag is dereferenced without a null check, so callers must keep it non-null, and an
            // empty tag is not written.
            if (!tag.equals("")) output.writeString(2, tag);
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (meta != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, meta);
            if (!tag.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, tag);
            return size;
        }

        public final Tagged readFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                // The local is named t because the field tag is a string and would otherwise be
                // shadowed.
                int t = input.readTag();
                switch (t) {
                    case 0: return this;
                    case 10:
                        if (meta == null) meta = new ReportPayload.Meta();
                        input.readMessage(meta);
                        break;
                    case 18: tag = input.readString(); break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, t)) return this;
                }
            }
        }

        public static Tagged parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Tagged(), data);
        }
        public static Tagged parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Tagged().readFrom(input);
        }
    }

    /** 激活日志上传（1018）的响应：响应头、配置时间、配置批次 */
    final class TaggedResult extends com.google.protobuf.nano.MessageNano {
        private static volatile TaggedResult[] cache;

        public static TaggedResult[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new TaggedResult[0];
                }
            }
            return cache;
        }

        /**
         * Uses the same tags and types as Group's header, label and batches, so the same bytes
         * parse into either class.
         */
        public ReportPayload.Header2 item; // tag 1
        public String label; // tag 2
        public Batch[] payload; // tag 3, repeated

        public TaggedResult() {
            // Named clear here, unlike reset in the other messages, but it sets the same defaults,
            // including payload to the shared empty array.
            clear();
        }

        public TaggedResult clear() {
            item = null;
            label = "";
            payload = Batch.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (item != null) output.writeMessage(1, item);
            // Unlike Group, this checks the label for null, so a null label is simply omitted
            // instead of throwing.
            if (label != null && !label.equals("")) output.writeString(2, label);
            // Every non-null element is written; an empty array writes nothing, matching the size
            // computation below.
            if (payload != null) {
                for (Batch element : payload) {
                    if (element != null) output.writeMessage(3, element);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (item != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, item);
            if (label != null && !label.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, label);
            if (payload != null) {
                for (Batch element : payload) {
                    if (element != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
            return size;
        }

        /**
         * Parses directly in mergeFrom instead of delegating, so MessageNano.mergeFrom on a byte
         * array reaches this loop. String fields are overwritten, the header is merged, and
         * payload is appended to.
         */
        @Override
        public TaggedResult mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        if (item == null) item = new ReportPayload.Header2();
                        input.readMessage(item);
                        break;
                    case 18: label = input.readString(); break;
                    case 26: {
                        // The count comes from a look-ahead over consecutive tag-26 entries. For
                        // example, 4 back-to-back batches give 4, read as 3 loop iterations plus
                        // the final read.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = payload == null ? 0 : payload.length;
                        Batch[] newArray = new Batch[i + arrayLength];
                        if (i != 0) System.arraycopy(payload, 0, newArray, 0, i);
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Batch();
                            input.readMessage(newArray[i]);
                            // Consumes the tag-26 prefix of the next batch, which the look-ahead
                            // guaranteed is present.
                            input.readTag();
                        }
                        newArray[i] = new Batch();
                        input.readMessage(newArray[i]);
                        payload = newArray;
                        break;
                    }
                    default:
                        // Skips unrecognised fields and stops at an end-group tag.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static TaggedResult parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TaggedResult(), data);
        }

        public static TaggedResult parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Starts from a cleared instance, so nothing carries over from earlier parses.
            return new TaggedResult().mergeFrom(input);
        }
    }
}
