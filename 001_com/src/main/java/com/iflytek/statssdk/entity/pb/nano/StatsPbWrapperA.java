package com.iflytek.statssdk.entity.pb.nano;

/**
 * 日志上传（1002）的请求（DetailWrapper）与响应（ItemWrapper）。
 */
public interface StatsPbWrapperA {

    public static final class DetailWrapper extends com.google.protobuf.nano.MessageNano {
        private static volatile DetailWrapper[] cache;

        public static DetailWrapper[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new DetailWrapper[0];
                }
            }
            return cache;
        }

        public ReportPayload.Meta meta; // tag 1

        public DetailWrapper() {
            clear();
        }

        public DetailWrapper clear() {
            meta = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (meta != null) output.writeMessage(1, meta);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (meta != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, meta);
            return size;
        }

        @Override
        public DetailWrapper mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        if (meta == null) meta = new ReportPayload.Meta();
                        input.readMessage(meta);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static DetailWrapper parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DetailWrapper(), data);
        }

        public static DetailWrapper parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new DetailWrapper().mergeFrom(input);
        }
    }

    public static final class ItemWrapper extends com.google.protobuf.nano.MessageNano {
        private static volatile ItemWrapper[] cache;

        public static ItemWrapper[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new ItemWrapper[0];
                }
            }
            return cache;
        }

        public ReportPayload.Header2 item; // tag 1

        public ItemWrapper() {
            clear();
        }

        public ItemWrapper clear() {
            item = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (item != null) output.writeMessage(1, item);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (item != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, item);
            return size;
        }

        @Override
        public ItemWrapper mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        if (item == null) item = new ReportPayload.Header2();
                        input.readMessage(item);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static ItemWrapper parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemWrapper(), data);
        }

        public static ItemWrapper parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ItemWrapper().mergeFrom(input);
        }
    }
}
